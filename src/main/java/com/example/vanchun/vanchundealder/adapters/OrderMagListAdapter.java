/*
 * Lists the goods lines of one order, showing per row the picture, the name, the chosen spec text,
 * the current price and the quantity. A null list counts as zero rows, so the adapter can be
 * attached before the order data arrives. TuiPayMentAdapter reuses these rows unchanged by
 * subclassing.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderInfoEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

/**
 * 订单中的商品列表 (the goods lines of one order, shown inside an order row and on the order detail)
 */
public class OrderMagListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderInfoEntity> mData;

    public OrderMagListAdapter(Context context, List<OrderInfoEntity> list) {
        this.context = context;
        this.mData = list;
    }

    @Override
    public int getCount() {
        // Both null and an empty list give zero rows. The ListView then never calls getItem or
        // getView, so those two methods read the list without a null check.
        return mData == null ? 0 : mData.size();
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
        // The ViewHolder is made only when a row is inflated. Recycled rows bring theirs back
        // through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // The order row measures each line with measure(0,0), so the row is inflated without a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
            holder.img = (ImageView) convertView.findViewById(R.id.item_order_goods_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.item_order_goods_name);
            holder.tvGuige = (TextView) convertView.findViewById(R.id.item_order_goods_sku);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.item_order_goods_price);
            holder.tvNum = (TextView) convertView.findViewById(R.id.item_order_goods_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderInfoEntity entity = mData.get(position);
        // The thumb is relative to the shop host, so it is prefixed with that host, and the
        // launcher icon shows until the load ends.
        Glide.with(context).load("http://www.shop.example" + entity.getThumb()).placeholder(R.mipmap.ic_launcher).into(holder.img);
        holder.tvName.setText(entity.getGoods_name());
        holder.tvGuige.setText(entity.getCombination());
        // The price is the order's current price x_price, e.g. "59.00" shows as ¥ 59.00. The
        // quantity shows as x 2 for goods_number "2".
        holder.tvPrice.setText("¥ " + entity.getX_price());
        holder.tvNum.setText("x " + entity.getGoods_number());
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView tvName, tvGuige, tvPrice, tvNum;
    }
}
