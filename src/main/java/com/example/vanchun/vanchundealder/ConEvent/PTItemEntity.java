/*
 * Serializable goods entry with seven String fields and plain accessors; PanicBuyItemEntity and
 * SearchItemDataEntity extend it without adding fields, so all three share this layout.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import java.io.Serializable;

/**
 * 首页商品列表的一项（拼团、好物推荐、猜你喜欢）：dz 为详情接口地址，x_price 现价，y_price 原价
 */
public class PTItemEntity implements Serializable {
    private String id;
    private String dz;
    private String goods_name;
    /**
     * Kept as text, and nothing here checks whether it is empty or a full URL.
     */
    private String subscript;
    private String thumb;
    /**
     * Prices are text, so "19.90" must be parsed before any sum or comparison; compared as
     * Strings, "9.00" sorts after "19.90".
     */
    private String x_price;
    private String y_price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getX_price() {
        return x_price;
    }

    public void setX_price(String x_price) {
        this.x_price = x_price;
    }

    public String getY_price() {
        return y_price;
    }

    public void setY_price(String y_price) {
        this.y_price = y_price;
    }
}
