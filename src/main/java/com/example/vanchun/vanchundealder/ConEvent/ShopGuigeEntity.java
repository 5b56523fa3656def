/*
 * Holds the spec reply's code, message and a ShopGuigeDataEntity payload. No logic here, so a
 * caller decides success from code before walking data.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * Reply of Good/format: the specifications (sku, attr) of one goods item.
 */
public class ShopGuigeEntity {
    private String code;
    private String message;
    private ShopGuigeDataEntity data;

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
     * Returns null until filled; check before reading the sku or attr lists.
     */
    public ShopGuigeDataEntity getData() {
        return data;
    }

    public void setData(ShopGuigeDataEntity data) {
        this.data = data;
    }
}
