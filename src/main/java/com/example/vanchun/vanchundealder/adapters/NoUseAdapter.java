/*
 * Shows the member's coupons, one row each with the amount, an optional minimum-spend line, the
 * name, the validity period and a state word in its own color. The public constructor fixes the
 * state word and color. The package-level constructor takes any other word and color resource, so
 * the same row binding serves several coupon lists.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.MyCoupon.MyCouponItemEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.DateUtils;

import java.util.List;

/**
 * 未使用的优惠券 (Coupon/inquireCoupon inquireType 1)
 */
public class NoUseAdapter extends BaseAdapter {
    private Context context;
    private List<MyCouponItemEntity> mData;
    /**
     * The state word and color are shared by every row of this adapter, and only the data list
     * differs between instances.
     */
    private final String state;
    /**
     * This is a color resource id, not a color value; it is resolved through the Resources on each
     * bind.
     */
    private final int stateColor;

    public NoUseAdapter(Context context, List<MyCouponItemEntity> list) {
        this(context, list, "未使用", R.color.FE584c);
    }

    /** The used and expired lists show the same rows with their own state word. */
    NoUseAdapter(Context context, List<MyCouponItemEntity> list, String state, int stateColor) {
        this.context = context;
        this.mData = list;
        this.state = state;
        this.stateColor = stateColor;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_coupon, parent, false);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.item_my_coupon_price);
            holder.tvMin = (TextView) convertView.findViewById(R.id.item_my_coupon_min);
            holder.tvName = (TextView) convertView.findViewById(R.id.item_my_coupon_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.item_my_coupon_time);
            holder.tvState = (TextView) convertView.findViewById(R.id.item_my_coupon_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCouponItemEntity entity = mData.get(position);
        // The amount is shown after a yuan sign, e.g. coupon_amount "20" becomes ¥20.
        holder.tvPrice.setText("¥" + entity.getCoupon_amount());
        // Only coupon_type "2" has a minimum spend, e.g. coupon_min "100" shows 满100元可用. Every
        // other type hides the line. GONE is set explicitly because a recycled row may still show
        // the line left by a type-2 coupon.
        if ("2".equals(entity.getCoupon_type())) {
            holder.tvMin.setVisibility(View.VISIBLE);
            holder.tvMin.setText("满" + entity.getCoupon_min() + "元可用");
        } else {
            holder.tvMin.setVisibility(View.GONE);
        }
        holder.tvName.setText(entity.getCoupon_name());
        // The validity reads start 到 end, with each time formatted by DateUtils.timeslashData.
        holder.tvTime.setText(DateUtils.timeslashData(entity.getCoupon_start_time()) + "到" + DateUtils.timeslashData(entity.getCoupon_end_time()));
        holder.tvState.setText(state);
        holder.tvState.setTextColor(context.getResources().getColor(stateColor));
        return convertView;
    }

    class ViewHolder {
        TextView tvPrice, tvMin, tvName, tvTime, tvState;
    }
}
