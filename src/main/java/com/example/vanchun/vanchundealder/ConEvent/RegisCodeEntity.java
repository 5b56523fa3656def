/*
 * Holds only a RegisterItemEntity in data, with no code or message field.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 注册返回 (Login/registerHander)
 */
public class RegisCodeEntity {

    private RegisterItemEntity data;

    public RegisterItemEntity getData() {
        return data;
    }

    public void setData(RegisterItemEntity data) {
        this.data = data;
    }
}
