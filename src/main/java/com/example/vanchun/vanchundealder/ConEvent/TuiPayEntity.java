/*
 * Holds the refund detail reply: code, message and a TuiPayItemEntity payload. Reading code and
 * guarding data are left to the caller.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * Reply of Order/refundsDetail: the refund/return of one order.
 */
public class TuiPayEntity {
    private String code;
    private String message;
    private TuiPayItemEntity data;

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
     * Returns null until set, so check it before reading the refund fields.
     */
    public TuiPayItemEntity getData() {
        return data;
    }

    public void setData(TuiPayItemEntity data) {
        this.data = data;
    }
}
