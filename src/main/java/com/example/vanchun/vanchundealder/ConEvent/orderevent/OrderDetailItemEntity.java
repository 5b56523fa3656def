/*
 * Holds one order's detail as plain values: amounts, counts, times, buyer and pickup contact,
 * store name and phone, and a list of OrderInfoEntity items under order_info. Every scalar is a
 * String, so any arithmetic or date handling is left to whoever reads it. Each getter and setter
 * reads or writes its field directly, with no conversion, validation or default, so a field that
 * is never set stays null.
 */
package com.example.vanchun.vanchundealder.ConEvent.orderevent;

import java.util.List;

public class OrderDetailItemEntity {

    /**
     * The money fields (goods_money, pay_money, offer_money, coupon_amount, order_freight) and
     * goods_number are Strings, not numbers; a caller must parse them itself, and a null or
     * non-numeric value reaches the caller unchanged.
     */
    private String order_id;
    private String order_number;
    private String order_treat;
    private String order_freight;
    private String goods_number;
    private String goods_money;
    private String create_time;
    private String receipt_time;
    private String pay_money;
    private String distribution_type;
    private String pay_time;
    private String offer_money;
    private String coupon_amount;
    private String pick_name;
    private String tel;
    private String full_address;
    private String buyer_message;
    private String strong_state;
    /**
     * The only field that starts with a capital letter; its setter parameter is the lowercase
     * logistics, so the plain assignment there writes this field without needing this.
     */
    private String Logistics;
    private String pick_date;
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so a change made through either side is visible to the other.
     */
    private List<OrderInfoEntity> order_info;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_tel() {
        return store_tel;
    }

    public void setStore_tel(String store_tel) {
        this.store_tel = store_tel;
    }

    /**
     * Declared below their accessors; Java resolves fields anywhere in the class, so this
     * placement has no effect on behavior.
     */
    private String store_name;
    private String store_tel;

    public String getPick_date() {
        return pick_date;
    }

    public void setPick_date(String pick_date) {
        this.pick_date = pick_date;
    }
    public String getLogistics() {
        return Logistics;
    }

    public void setLogistics(String logistics) {
        Logistics = logistics;
    }

    public List<OrderInfoEntity> getOrder_info() {
        return order_info;
    }

    public void setOrder_info(List<OrderInfoEntity> order_info) {
        this.order_info = order_info;
    }

    public String getReceipt_time() {
        return receipt_time;
    }

    public void setReceipt_time(String receipt_time) {
        this.receipt_time = receipt_time;
    }

    /**
     * Separate from create_time, pay_time and receipt_time; nothing in this class keeps it in step
     * with them.
     */
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * No relation among goods_money, order_freight, offer_money, coupon_amount and pay_money is
     * computed or checked here; each holds whatever was last set.
     */
    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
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

    public String getOffer_money() {
        return offer_money;
    }

    public void setOffer_money(String offer_money) {
        this.offer_money = offer_money;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getOrder_freight() {
        return order_freight;
    }

    public void setOrder_freight(String order_freight) {
        this.order_freight = order_freight;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }



    public String getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(String goods_money) {
        this.goods_money = goods_money;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPick_name() {
        return pick_name;
    }

    public void setPick_name(String pick_name) {
        this.pick_name = pick_name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFull_address() {
        return full_address;
    }

    public void setFull_address(String full_address) {
        this.full_address = full_address;
    }

    public String getBuyer_message() {
        return buyer_message;
    }

    public void setBuyer_message(String buyer_message) {
        this.buyer_message = buyer_message;
    }

    public String getStrong_state() {
        return strong_state;
    }

    public void setStrong_state(String strong_state) {
        this.strong_state = strong_state;
    }

}
