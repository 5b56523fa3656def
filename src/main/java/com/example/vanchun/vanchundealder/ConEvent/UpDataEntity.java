/*
 * Unlike the other reply beans, this one has no message field, so only code and data are available
 * to the caller.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 版本检查（Index/versionCheck）的返回
 */
public class UpDataEntity {
    private String code;
    private UpDataList data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public UpDataList getData() {
        return data;
    }

    public void setData(UpDataList data) {
        this.data = data;
    }
}
