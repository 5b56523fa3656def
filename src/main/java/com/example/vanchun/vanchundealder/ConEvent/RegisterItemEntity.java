/*
 * Three Strings with plain accessors; token and member_key_id are stored as given, with no format
 * or length check, and all three stay null until set.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 注册成功后的登录信息
 */
public class RegisterItemEntity {

    private String token;
    private String member_name;
    private String member_key_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_key_id() {
        return member_key_id;
    }

    public void setMember_key_id(String member_key_id) {
        this.member_key_id = member_key_id;
    }
}
