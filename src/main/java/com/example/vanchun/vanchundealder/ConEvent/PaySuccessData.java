/*
 * Payload of the pay-success reply: seven String fields describing the order and its delivery,
 * plus fines, a list of PaySuccessItemEntity. Every field is null until its setter runs, and no
 * setter checks its input.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import java.util.List;

/**
 * The paid order: who picks it up, the amount, how it travels ("1" delivery to full_address,
 * "2" self-pickup at full_address on pick_date), and the "guess you like" goods in fines.
 */
public class PaySuccessData {

    private String order_id;
    private String pick_name;
    private String tel;
    /**
     * distribution_type is a String code, so compare it with equals; nothing here limits it to
     * known values, so treat any other value as unknown.
     */
    private String distribution_type;
    private String full_address;
    /**
     * Kept as text; this class neither parses nor formats it.
     */
    private String pick_date;
    /**
     * pay_money is a String, so "25.50" must be parsed before arithmetic; BigDecimal keeps the
     * cents exact where double would not.
     */
    private String pay_money;
    private List<PaySuccessItemEntity> fines;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPick_name() {
        return pick_name;
    }

    public void setPick_name(String pick_name) {
        this.pick_name = pick_name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDistribution_type() {
        return distribution_type;
    }

    public void setDistribution_type(String distribution_type) {
        this.distribution_type = distribution_type;
    }

    public String getFull_address() {
        return full_address;
    }

    public void setFull_address(String full_address) {
        this.full_address = full_address;
    }

    public String getPick_date() {
        return pick_date;
    }

    public void setPick_date(String pick_date) {
        this.pick_date = pick_date;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public List<PaySuccessItemEntity> getFines() {
        return fines;
    }

    public void setFines(List<PaySuccessItemEntity> fines) {
        this.fines = fines;
    }
}
