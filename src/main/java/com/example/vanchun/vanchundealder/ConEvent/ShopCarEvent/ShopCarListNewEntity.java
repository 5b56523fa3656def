/*
 * Reply wrapper with a String code, a message and the cart rows in data as ShopCarItemNewEntity
 * objects.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent;

import java.util.List;

/**
 * Reply of Cart/cart: the cart rows in data; code "200" or "201" counts as success.
 */
public class ShopCarListNewEntity {

    private String code;
    private String message;
    /**
     * Null until set, so check it before iterating or reading its size.
     */
    private List<ShopCarItemNewEntity> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ShopCarItemNewEntity> getData() {
        return data;
    }

    public void setData(List<ShopCarItemNewEntity> data) {
        this.data = data;
    }
}
