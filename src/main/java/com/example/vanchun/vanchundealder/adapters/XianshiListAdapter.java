/*
 * Feeds a ListView with SearchItemDataEntity rows, inflating item_xianshi_list only when no
 * recycled row is offered and caching its child views in a ViewHolder kept as the row's tag. Each
 * getView call rewrites the name, the new price, the struck-through old price, an optional corner
 * image and a thumbnail, and Glide loads both images with the launcher icon as placeholder.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchItemDataEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

public class XianshiListAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes to the caller's list show on the next getCount or getView; a
     * null list makes getCount throw.
     */
    private List<SearchItemDataEntity> mData;
    private Context context;

    public XianshiListAdapter(Context context, List<SearchItemDataEntity> mData) {
        this.context = context;
        this.mData = mData;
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
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means the ListView has no row to recycle, so a new one is inflated
        // and its child lookups are cached once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xianshi_list, null);
            viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_xianshi_name);
            viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tv_xianshi_num);
            viewHolder.tvShengyuNum = (TextView) convertView.findViewById(R.id.tv_xianshi_shengyuNum);
            viewHolder.tvNewPrice = (TextView) convertView.findViewById(R.id.tv_xianshi_newPrice);
            viewHolder.tvOldPrice = (TextView) convertView.findViewById(R.id.tv_xianshi_oldPrice);
            viewHolder.tvQianggou = (TextView) convertView.findViewById(R.id.tv_xianshi_qianggou);

            viewHolder.imgView = (ImageView) convertView.findViewById(R.id.img_xianshi);
            viewHolder.imgSubscript = (ImageView) convertView.findViewById(R.id.img_subscript);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(mData.get(position).getGoods_name());
        viewHolder.tvNewPrice.setText("¥ " + mData.get(position).getX_price());
        viewHolder.tvOldPrice.setText("¥ " + mData.get(position).getY_price());
        // setFlags replaces the paint's whole flag set with strike-through alone, and this is
        // repeated on every bind.
        viewHolder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Visibility is set in both branches because rows are recycled; otherwise a row that once
        // showed a corner image would keep it for an item without one.
        if (mData.get(position).getSubscript() != null) {
            viewHolder.imgSubscript.setVisibility(View.VISIBLE);
            Glide.with(context).load(mData.get(position).getSubscript())
                    .placeholder(R.mipmap.ic_launcher).into(viewHolder.imgSubscript);
        } else {
            viewHolder.imgSubscript.setVisibility(View.GONE);
        }
        Glide.with(context).load("http://www.store.example" + mData.get(position).getThumb())
                .placeholder(R.mipmap.ic_launcher).into(viewHolder.imgView);

        return convertView;
    }

    /**
     * Holds the per-row child views so a recycled row skips findViewById; getView stores it with
     * setTag and reads it back with getTag.
     */
    class ViewHolder {
        TextView tvHour;
        TextView tvMin;
        TextView tvMiao;
        TextView tvDay;
        TextView tvName;
        TextView tvNum; //多少件
        TextView tvShengyuNum; //剩余多少件
        TextView tvNewPrice;
        TextView tvOldPrice;
        TextView tvQianggou;

        ImageView imgView;
        ImageView imgSubscript; //角标
    }
}
