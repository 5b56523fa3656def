/*
 * Three profile Strings with plain accessors, using the same names as EditParentItemEntity but
 * without member_sex, so the two types are not interchangeable.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 我的：头像地址、昵称、账号（手机号）
 */
public class PersonalInfo {
    /**
     * Stored as given; nothing here checks whether it is a full URL or a relative path.
     */
    private String member_avatar;
    private String member_nickname;
    private String member_name;

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }
}
