/*
 * Seven String fields with plain accessors for one coupon; MyCouponItemEntity extends it without
 * new fields, so the member's coupons share this layout.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 下单时可用的优惠券：coupon_type "1"/"2"，coupon_min 为满多少可用，起止时间为时间戳
 */
public class ShopCouponEntity {
    private String id;
    private String coupon_name;
    /**
     * coupon_amount and coupon_min are text, so parse both before comparing; for example, with
     * "100" as coupon_min, an order total of 99.5 does not reach it.
     */
    private String coupon_amount;
    private String coupon_type;
    private String coupon_min;
    /**
     * Start and end times are kept as Strings, so parse them to numbers before comparing, since as
     * text "999" sorts after "1000".
     */
    private String coupon_start_time;
    private String coupon_end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_min() {
        return coupon_min;
    }

    public void setCoupon_min(String coupon_min) {
        this.coupon_min = coupon_min;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public void setCoupon_start_time(String coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }
}
