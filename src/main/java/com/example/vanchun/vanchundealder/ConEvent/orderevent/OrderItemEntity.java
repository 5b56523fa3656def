/*
 * One order with its summary fields and the goods lines in order_info. Serializing it also
 * serializes every OrderInfoEntity in that list, so the list object itself must be serializable,
 * as an ArrayList is.
 */
package com.example.vanchun.vanchundealder.ConEvent.orderevent;

import java.io.Serializable;
import java.util.List;

/**
 * One order of the order lists (OrderManagement/orderClassify data.orders); the loaded list travels in a Bundle.
 */
public class OrderItemEntity implements Serializable {
    private String order_id;
    private String order_number;
    private String order_treat;
    private String distribution_type;
    private String goods_number;
    /**
     * The paid amount is text; parse it before doing any arithmetic with it.
     */
    private String pay_money;
    private String strong_state;
    /**
     * This field starts with a capital letter, so a parser that maps JSON keys by field name
     * expects the key "Logistics".
     */
    private String Logistics;
    /**
     * Null until set, so check it before iterating or counting the goods lines.
     */
    private List<OrderInfoEntity> order_info;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getOrder_treat() {
        return order_treat;
    }

    public void setOrder_treat(String order_treat) {
        this.order_treat = order_treat;
    }

    public String getDistribution_type() {
        return distribution_type;
    }

    public void setDistribution_type(String distribution_type) {
        this.distribution_type = distribution_type;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getStrong_state() {
        return strong_state;
    }

    public void setStrong_state(String strong_state) {
        this.strong_state = strong_state;
    }

    public String getLogistics() {
        return Logistics;
    }

    /**
     * The parameter keeps the capitalised name and is assigned through this. so it does not shadow
     * the field by mistake.
     */
    public void setLogistics(String Logistics) {
        this.Logistics = Logistics;
    }

    public List<OrderInfoEntity> getOrder_info() {
        return order_info;
    }

    public void setOrder_info(List<OrderInfoEntity> order_info) {
        this.order_info = order_info;
    }
}
