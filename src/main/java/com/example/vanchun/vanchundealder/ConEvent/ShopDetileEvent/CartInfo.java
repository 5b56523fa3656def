/*
 * Wraps a single list of cart items. The setter keeps the given list reference, so changes made
 * through either side show in both.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

import java.util.List;

public class CartInfo {
    private List<CartIteminfo> cart_info;

    public List<CartIteminfo> getCart_info() {
        return cart_info;
    }

    public void setCart_info(List<CartIteminfo> cart_info) {
        this.cart_info = cart_info;
    }
}
