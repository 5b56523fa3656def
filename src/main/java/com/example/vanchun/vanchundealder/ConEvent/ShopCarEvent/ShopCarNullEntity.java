/*
 * Reply wrapper with code, message and one ShopCarNullItemEntity in data, whose only field is the
 * count String; data stays null until set.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent;

/**
 * Reply of Cart/modifyCart.
 */
public class ShopCarNullEntity {

    private String code;
    private String message;
    private ShopCarNullItemEntity data;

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

    public ShopCarNullItemEntity getData() {
        return data;
    }

    public void setData(ShopCarNullItemEntity data) {
        this.data = data;
    }
}
