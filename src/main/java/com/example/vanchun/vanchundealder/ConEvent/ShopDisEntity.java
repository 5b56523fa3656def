package com.example.vanchun.vanchundealder.ConEvent;

/**
 * Reply of Order/freightCount: the freight of the order and the coupons it may use.
 */
public class ShopDisEntity {

    private String code;
    private String message;
    private ShopDisItemEntity data;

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

    public ShopDisItemEntity getData() {
        return data;
    }

    public void setData(ShopDisItemEntity data) {
        this.data = data;
    }
}
