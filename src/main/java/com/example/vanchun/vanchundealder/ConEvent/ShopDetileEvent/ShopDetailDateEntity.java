/*
 * Groups the data for one goods detail: a cart sum as text, a single ShoPDetailDateItem, a list of
 * album strings and a list of PTItemEntity entries. Each setter stores the given reference as is,
 * and each getter returns that same object, which is null until set.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

import com.example.vanchun.vanchundealder.ConEvent.PTItemEntity;

import java.util.List;

public class ShopDetailDateEntity {

    private String cart_sum;
    /**
     * A nested object, so reading its fields needs a null check on getGoods first.
     */
    private ShoPDetailDateItem goods;
    private List<String> album;
    private List<PTItemEntity> fines;

    public String getCart_sum() {
        return cart_sum;
    }

    public void setCart_sum(String cart_sum) {
        this.cart_sum = cart_sum;
    }

    public ShoPDetailDateItem getGoods() {
        return goods;
    }

    public void setGoods(ShoPDetailDateItem goods) {
        this.goods = goods;
    }

    public List<String> getAlbum() {
        return album;
    }

    public void setAlbum(List<String> album) {
        this.album = album;
    }

    public List<PTItemEntity> getFines() {
        return fines;
    }

    public void setFines(List<PTItemEntity> fines) {
        this.fines = fines;
    }


}
