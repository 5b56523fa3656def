package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

/**
 * One entry of the guest cart kept on the device (SPUtils ShopCarData) and posted as cart_info,
 * e.g. {"goods_id":"7","goods_number":"2","sku_id":"31"}.
 */
public class CartIteminfo {

    private String goods_id;
    private String goods_number;
    private String sku_id;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }
}
