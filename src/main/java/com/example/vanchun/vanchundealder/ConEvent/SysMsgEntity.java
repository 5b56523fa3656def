/*
 * Holds the code, message and SysListEntity payload of the message list reply. The page count and
 * messages are reached through getData().
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * Reply of News/user_newsList.
 */
public class SysMsgEntity {
    private String code;
    private String message;
    private SysListEntity data;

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
     * Null until set, so check it before reading getNews().
     */
    public SysListEntity getData() {
        return data;
    }

    public void setData(SysListEntity data) {
        this.data = data;
    }
}
