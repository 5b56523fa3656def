/*
 * Binds AMap input-tip results to a list, one row per Tip showing its name and address. A null
 * list is treated as empty, so the list can be shown before the first tip query returns.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

/**
 * Input tips of the map picker's search box: the tip's name and its address per row.
 */
public class editPoiAdapter extends BaseAdapter {

    private Context mContext;
    private List<Tip> mData;

    public editPoiAdapter(Context mContext, List<Tip> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // Zero rows when no tips have been set.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing when the list is null, although the ListView asks for
        // items only below getCount.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_edit_poi, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_poi_name);
            holder.tvAds = (TextView) convertView.findViewById(R.id.tv_item_poi_ads);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Name and address come straight from the Tip, and both are set on each bind so a recycled
        // row drops the previous tip's text.
        Tip tip = mData.get(position);
        holder.tvName.setText(tip.getName());
        holder.tvAds.setText(tip.getAddress());
        return convertView;
    }

    /**
     * Static, so each holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvAds;
    }
}
