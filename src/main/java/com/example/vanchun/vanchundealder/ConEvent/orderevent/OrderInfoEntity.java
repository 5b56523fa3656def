/*
 * One goods line of an order, with six text fields: id, name, thumb, spec combination, price and
 * quantity. It must stay Serializable, because OrderItemEntity keeps a list of these and is itself
 * passed through a Bundle.
 */
package com.example.vanchun.vanchundealder.ConEvent.orderevent;

import java.io.Serializable;

/**
 * 订单里的一件商品（order_info 的一项）；在 Intent/Bundle 里传递
 */
public class OrderInfoEntity implements Serializable {
    private String goods_id;
    private String goods_name;
    private String thumb;
    /**
     * Kept as one text value exactly as received, and not split into individual spec values here.
     */
    private String combination;
    /**
     * The unit price as text; totals need a parse, for example "12.50" with goods_number "2" gives
     * 25.00.
     */
    private String x_price;
    private String goods_number;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCombination() {
        return combination;
    }

    public void setCombination(String combination) {
        this.combination = combination;
    }

    public String getX_price() {
        return x_price;
    }

    public void setX_price(String x_price) {
        this.x_price = x_price;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }
}
