/*
 * Holds the order list reply: code, message and an OrderDataEntity carrying the paging data.
 * Callers check code first.
 */
package com.example.vanchun.vanchundealder.ConEvent.orderevent;

/**
 * Reply of OrderManagement/orderClassify.
 */
public class OrderEntity {
    private String code;
    private String message;
    private OrderDataEntity data;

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
     * Null until set, so check it before reading getOrders or getPage_count.
     */
    public OrderDataEntity getData() {
        return data;
    }

    public void setData(OrderDataEntity data) {
        this.data = data;
    }
}
