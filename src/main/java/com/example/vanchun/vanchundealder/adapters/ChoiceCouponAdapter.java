/*
 * Binds a list of shop coupons to list rows, each showing the coupon's amount, name and validity
 * range. Coupons of type "2" also show a minimum-spend line. Each inflated row keeps its four text
 * views in a ViewHolder stored as the view tag, so a recycled row is rebound without further
 * lookups. getCount and getItem return 0 and null for a null list, but getView reads the list
 * directly.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.ShopCouponEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.DateUtils;

import java.util.List;

/**
 * Name:ChoiceCouponAdapter
 * Package:com.example.vanchun.vanchundealder.adapters
 */

public class ChoiceCouponAdapter extends BaseAdapter {

    private Context context;
    private List<ShopCouponEntity> list;

    public ChoiceCouponAdapter(Context context, List<ShopCouponEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopCouponEntity entity = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tvPrice = convertView.findViewById(R.id.item_coupon_price);
            viewHolder.tvCouponMin = convertView.findViewById(R.id.item_coupon_allPrice);
            viewHolder.tvTime = convertView.findViewById(R.id.item_coupon_time);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvPrice.setText(entity.getCoupon_amount());

        // Type "1" hides the minimum-spend line. Type "2" shows it: a minimum of 100 gives
        // "满100元可用".
        if (entity.getCoupon_type().equals("1")) {
            viewHolder.tvCouponMin.setVisibility(View.GONE);
        } else if (entity.getCoupon_type().equals("2")) {
            viewHolder.tvCouponMin.setVisibility(View.VISIBLE);
            viewHolder.tvCouponMin.setText("满" + entity.getCoupon_min() + "元可用");
        }
        // Start and end times go through the same DateUtils conversion and are joined with "到"
        // into one range string.
        String start = DateUtils.timeslashData(entity.getCoupon_start_time());
        String end = DateUtils.timeslashData(entity.getCoupon_end_time());
        viewHolder.tvTime.setText(start + "到" + end);
        viewHolder.tvName.setText(entity.getCoupon_name());
        return convertView;
    }

    /**
     * Holds the views found once per inflated row and is reused with that row.
     */
    static class ViewHolder {
        TextView tvPrice;
        TextView tvTime;
        TextView tvCouponMin;
        TextView tvName;
    }
}
