/*
 * Carries four profile fields as plain Strings with matching getters and setters, and nothing is
 * parsed or checked here, so a missing field stays null.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 个人信息: 昵称、手机号、性别、头像
 */
public class EditParentItemEntity {

    private String member_nickname;
    private String member_name;
    /**
     * Held as a String, and its coding is not defined in this class, so every reader must agree on
     * the values.
     */
    private String member_sex;
    private String member_avatar;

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

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }
}
