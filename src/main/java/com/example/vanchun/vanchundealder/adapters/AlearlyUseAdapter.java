/*
 * A thin subclass: all row building is inherited from NoUseAdapter, and only the label and gray
 * color passed up are specific to it.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;

import com.example.vanchun.vanchundealder.ConEvent.MyCoupon.MyCouponItemEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

/**
 * 已使用的优惠券 (Coupon/inquireCoupon inquireType 2)
 */
public class AlearlyUseAdapter extends NoUseAdapter {
    public AlearlyUseAdapter(Context context, List<MyCouponItemEntity> list) {
        super(context, list, "已使用", R.color.orders_text_gray);
    }
}
