/*
 * Three order counts kept as Strings, not ints, so any arithmetic or comparison must parse them
 * first; for example, Integer.parseInt on "3" gives 3, and null or non-digit text must be handled.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 我的：待付款、待发货、待收货订单数
 */
public class OrderCount {
    private String daifukuai;
    private String daifahuo;
    private String daishouhuo;

    public String getDaifukuai() {
        return daifukuai;
    }

    public void setDaifukuai(String daifukuai) {
        this.daifukuai = daifukuai;
    }

    public String getDaifahuo() {
        return daifahuo;
    }

    public void setDaifahuo(String daifahuo) {
        this.daifahuo = daifahuo;
    }

    public String getDaishouhuo() {
        return daishouhuo;
    }

    public void setDaishouhuo(String daishouhuo) {
        this.daishouhuo = daishouhuo;
    }
}
