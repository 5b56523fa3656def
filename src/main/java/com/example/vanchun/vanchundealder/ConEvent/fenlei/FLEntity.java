package com.example.vanchun.vanchundealder.ConEvent.fenlei;

/**
 * Reply of Type/type and Type/typePage: the category lists and the advertisement in data.
 */
public class FLEntity {

    private String code;
    private String message;
    private fenleiData data;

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

    public fenleiData getData() {
        return data;
    }

    public void setData(fenleiData data) {
        this.data = data;
    }
}
