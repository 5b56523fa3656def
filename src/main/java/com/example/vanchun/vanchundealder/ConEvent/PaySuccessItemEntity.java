/*
 * Carries eight String fields (subscript, dz, id, goods_name, thumb, combination, x_price and
 * y_price), each stored and returned unchanged and null until set. Even the two price fields are
 * text, so any sum, comparison or formatting needs the caller to parse them first.
 */
package com.example.vanchun.vanchundealder.ConEvent;

public class PaySuccessItemEntity {
    private String subscript;
    private String dz;
    private String id;
    private String goods_name;
    private String thumb;
    private String combination;
    /**
     * x_price and y_price are independent text values: setting "9.9" and "12.5" stores both as
     * given, and nothing here orders or checks them.
     */
    private String x_price;
    private String y_price;

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public String getDz() {
        return dz;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCombination() {
        return combination;
    }

    public void setCombination(String combination) {
        this.combination = combination;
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
