/*
 * Reply wrapper holding a String code, a message and a list of MyCouponItemEntity in data.
 */
package com.example.vanchun.vanchundealder.ConEvent.MyCoupon;

import java.util.List;

/**
 * Reply of Coupon/inquireCoupon: code "200" with the coupons, "201" when there are none.
 */
public class MyCouponEntity {
    private String code;
    private String message;
    /**
     * Null until set, so guard it before calling size or iterating.
     */
    private List<MyCouponItemEntity> data;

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

    public List<MyCouponItemEntity> getData() {
        return data;
    }

    public void setData(List<MyCouponItemEntity> data) {
        this.data = data;
    }
}
