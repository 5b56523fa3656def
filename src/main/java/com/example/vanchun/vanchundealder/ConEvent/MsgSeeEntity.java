/*
 * Reply wrapper with code, message and one MsgSeeDataEntity in data; all three are null until set,
 * and code is a String, so compare it with equals.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * Reply of News/viewNews: the newest system and activity message.
 */
public class MsgSeeEntity {
    private String code;
    private String message;
    private MsgSeeDataEntity data;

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

    public MsgSeeDataEntity getData() {
        return data;
    }

    public void setData(MsgSeeDataEntity data) {
        this.data = data;
    }
}
