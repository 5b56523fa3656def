/*
 * Reply wrapper with a String code, a message and one PaySuccessData in data; data stays null
 * until set, so reading its fields needs a null check first.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * Reply of PayProcess/paySuccessDetail: the paid order shown on the pay-success screen.
 */
public class PaySuccessEntity {

    private String code;
    private String message;
    private PaySuccessData data;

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

    public PaySuccessData getData() {
        return data;
    }

    public void setData(PaySuccessData data) {
        this.data = data;
    }
}
