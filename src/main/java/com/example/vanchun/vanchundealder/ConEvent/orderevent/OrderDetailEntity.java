/*
 * Holds the order detail reply: code, message and an OrderDetailItemEntity. No logic here, so
 * callers check code first.
 */
package com.example.vanchun.vanchundealder.ConEvent.orderevent;

/**
 * 订单详情（Order/orderDetails）的返回
 */
public class OrderDetailEntity {
    private String code;
    private String message;
    private OrderDetailItemEntity data;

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
     * Returns null until set, so guard before reading the order's fields.
     */
    public OrderDetailItemEntity getData() {
        return data;
    }

    public void setData(OrderDetailItemEntity data) {
        this.data = data;
    }
}
