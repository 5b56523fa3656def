/*
 * Carries the three top-level keys of the goods info reply as plain fields. Interpreting code is
 * left entirely to the caller.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

/**
 * Reply of Good/goodInfo: code "200" means success, otherwise message says why.
 */
public class ShopDetileEntity {

    private String code;
    private String message;
    private ShopDetailDateEntity data;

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

    /**
     * Returns null until a parser or setter fills data, so check for null before use even when the
     * code is "200".
     */
    public ShopDetailDateEntity getData() {
        return data;
    }

    public void setData(ShopDetailDateEntity data) {
        this.data = data;
    }
}
