/*
 * Plain holder for the add-to-cart reply, with code, message and a ShopCarLoginItemEntity payload
 * behind getters and setters. No check happens here, so callers must test code before reading
 * data.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

/**
 * Reply of Cart/addCart for a logged-in user.
 */
public class ShopCarLoginEntity {

    private String code;
    private String message;
    /**
     * The payload stays null until something sets it, so a reply without data leaves this null.
     */
    private ShopCarLoginItemEntity data;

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

    public ShopCarLoginItemEntity getData() {
        return data;
    }

    public void setData(ShopCarLoginItemEntity data) {
        this.data = data;
    }
}
