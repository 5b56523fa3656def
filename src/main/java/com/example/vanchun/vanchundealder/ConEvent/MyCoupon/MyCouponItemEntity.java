package com.example.vanchun.vanchundealder.ConEvent.MyCoupon;

import com.example.vanchun.vanchundealder.ConEvent.ShopCouponEntity;

/**
 * One coupon of the member (Coupon/inquireCoupon data[]): the same fields as a coupon offered at checkout.
 */
public class MyCouponItemEntity extends ShopCouponEntity {
}
