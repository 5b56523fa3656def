/*
 * Only a String code and message with plain accessors; SetTypeNullDataNewEntity extends it and
 * adds nothing, so both share these two fields.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * Reply that carries only code and message (e.g. OrderManagement/canceRefunds).
 */
public class NullSuccessEntity {
    private String code;
    private String message;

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
}
