/*
 * One priced, stocked spec combination of a goods item, with every value kept as text.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

/**
 * 商品规格组合（SKU）：attr_symbol_path 为所选规格值 id 的组合，count 为库存
 */
public class ShopGuigeSKU {
    private String sku_id;
    private String attr_symbol_path;
    /**
     * The price is text, so a caller that computes with it must parse it first.
     */
    private String price;
    /**
     * The stock is also text; a caller comparing it with zero must convert it, and a non-numeric
     * value would make that conversion fail.
     */
    private String count;

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getAttr_symbol_path() {
        return attr_symbol_path;
    }

    public void setAttr_symbol_path(String attr_symbol_path) {
        this.attr_symbol_path = attr_symbol_path;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
