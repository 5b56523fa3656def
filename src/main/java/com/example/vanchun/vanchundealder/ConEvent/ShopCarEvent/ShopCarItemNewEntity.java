package com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent;

import java.io.Serializable;

/**
 * One cart row (Cart/cart), also the goods line handed to the order confirmation under "arg".
 * Numbers are Strings: goods_number, count (stock) and purchase (per-person limit, "0" = none)
 * hold integers, price a decimal.
 */
public class ShopCarItemNewEntity implements Serializable {

    private String cart_key_id;
    private String goods_id;
    private String sku_id;
    private String goods_name;
    /**
     * Path relative to the shop host.
     */
    private String thumb;
    /**
     * Absolute image URL of the corner mark; null when the goods has none.
     */
    private String subscript;
    /**
     * The chosen spec values as text.
     */
    private String combination;
    private String price;
    private String goods_number;
    private String count;
    private String purchase;
    /**
     * Client-only: the row is ticked in the cart.
     */
    private boolean select;
    /**
     * Client-only: the cart is in edit (delete) mode.
     */
    private boolean editStatus;

    public String getCart_key_id() {
        return cart_key_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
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

    public String getSubscript() {
        return subscript;
    }

    public String getCombination() {
        return combination;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getCount() {
        return count;
    }

    public String getPurchase() {
        return purchase;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isEditStatus() {
        return editStatus;
    }

    public void setEditStatus(boolean editStatus) {
        this.editStatus = editStatus;
    }
}
