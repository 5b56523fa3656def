/*
 * Plain holder for the HTML detail reply: code, message and a ShopHtmlItemEntity. Callers read the
 * fragment through getData().getDetail() after checking code.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

/**
 * Reply of Good/goodDetail: the goods' HTML detail in data.
 */
public class ShopHtmlEntity {

    private String code;
    private String message;
    private ShopHtmlItemEntity data;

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
     * Null until set, so guard before calling getDetail on it.
     */
    public ShopHtmlItemEntity getData() {
        return data;
    }

    public void setData(ShopHtmlItemEntity data) {
        this.data = data;
    }
}
