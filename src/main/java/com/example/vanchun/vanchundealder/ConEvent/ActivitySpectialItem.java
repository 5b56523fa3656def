/*
 * Holds one list entry in four private fields, each reached only through a plain getter and setter
 * with no checks, so a new instance starts with null strings and a price of 0.0.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * One goods item of an activity (special offer) list, shown by RecyclerAdapter.
 */
public class ActivitySpectialItem {
    private String thumbnail;
    private String goodsName;
    /**
     * A double rather than a String as in the other goods types, so it is never null and reads 0.0
     * until set.
     */
    private double price;
    private String productDesc;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
}
