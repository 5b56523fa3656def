/*
 * Pairs a freight total, held as a String, with a list of ShopCouponEntity. The accessors store
 * and return the references as given, and both are null until set.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import java.util.List;

public class ShopDisItemEntity {


    private String freightSum;
    private List<ShopCouponEntity> coupons;


    public List<ShopCouponEntity> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<ShopCouponEntity> coupons) {
        this.coupons = coupons;
    }

    public String getFreightSum() {
        return freightSum;
    }

    public void setFreightSum(String freightSum) {
        this.freightSum = freightSum;
    }
}
