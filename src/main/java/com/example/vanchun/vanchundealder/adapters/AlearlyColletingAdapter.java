/*
 * Adds no behaviour of its own. It only passes a fixed label and a gray color up to NoUseAdapter,
 * which builds every row.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;

import com.example.vanchun.vanchundealder.ConEvent.MyCoupon.MyCouponItemEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

/**
 * 已过期的优惠券 (Coupon/inquireCoupon inquireType 3)
 */
public class AlearlyColletingAdapter extends NoUseAdapter {
    public AlearlyColletingAdapter(Context context, List<MyCouponItemEntity> list) {
        super(context, list, "已过期", R.color.orders_text_gray);
    }
}
