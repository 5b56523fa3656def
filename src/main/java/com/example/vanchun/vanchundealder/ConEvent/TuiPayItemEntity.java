/*
 * Holds eleven String fields and one list of strings for a record identified by order_id and
 * after_number. The fields cover two money amounts, the kuaidi_number and kuaidi_name pair,
 * trial_time, origin, state text and a reply. Every value, money and time included, is kept as
 * text and passed through unchanged, so callers parse and format it themselves. All fields start
 * as null.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import java.util.List;

public class TuiPayItemEntity {
    private String order_id;
    /**
     * pay_money and refunds_money are both text. To check, for example, that "30.00" refunded does
     * not exceed "25.00" paid, a caller must parse both, because nothing here keeps them
     * consistent.
     */
    private String pay_money;
    private String order_treat;
    private String refunds_money;
    private String kuaidi_number;
    private String kuaidi_name;
    private String trial_time;
    private String origin;
    private String after_number;
    /**
     * strong_state and order_treat are free text, and this class defines no allowed values for
     * either.
     */
    private String strong_state;
    private String reply;
    /**
     * img is the only list field. It is null until set, and getImg returns the stored list, so
     * adding to the returned list changes this object.
     */
    private List<String> img;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getOrder_treat() {
        return order_treat;
    }

    public void setOrder_treat(String order_treat) {
        this.order_treat = order_treat;
    }

    public String getRefunds_money() {
        return refunds_money;
    }

    public void setRefunds_money(String refunds_money) {
        this.refunds_money = refunds_money;
    }

    public String getKuaidi_number() {
        return kuaidi_number;
    }

    public void setKuaidi_number(String kuaidi_number) {
        this.kuaidi_number = kuaidi_number;
    }

    public String getKuaidi_name() {
        return kuaidi_name;
    }

    public void setKuaidi_name(String kuaidi_name) {
        this.kuaidi_name = kuaidi_name;
    }

    public String getTrial_time() {
        return trial_time;
    }

    public void setTrial_time(String trial_time) {
        this.trial_time = trial_time;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getAfter_number() {
        return after_number;
    }

    public void setAfter_number(String after_number) {
        this.after_number = after_number;
    }

    public String getStrong_state() {
        return strong_state;
    }

    public void setStrong_state(String strong_state) {
        this.strong_state = strong_state;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
