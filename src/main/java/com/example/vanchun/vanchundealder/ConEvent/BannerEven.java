package com.example.vanchun.vanchundealder.ConEvent;

/**
 * Reply of Index/index (home page) and Index/homeTypeInfo (one category page): code "200" on
 * success, message for the toast, and the banners, goods lists and category types in data.
 */
public class BannerEven {
    private String code;
    private String message;
    private BannerEntity data;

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

    public BannerEntity getData() {
        return data;
    }

    public void setData(BannerEntity data) {
        this.data = data;
    }
}
