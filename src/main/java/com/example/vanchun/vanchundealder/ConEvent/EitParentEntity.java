/*
 * Wraps one profile record with the usual code and message pair, and data holds an
 * EditParentItemEntity that stays null until setData is called.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 个人信息返回 (MineInfo/personalInfoSet)
 */
public class EitParentEntity {

    /**
     * code is a String, so compare it with equals, not ==.
     */
    private String code;
    private String message;
    private EditParentItemEntity data;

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

    public EditParentItemEntity getData() {
        return data;
    }

    public void setData(EditParentItemEntity data) {
        this.data = data;
    }
}
