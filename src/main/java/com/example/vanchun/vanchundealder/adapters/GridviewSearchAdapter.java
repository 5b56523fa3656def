/*
 * Fills the search screen's grid of hot search words, one TextView cell per SearchHotItemEntity
 * showing its title. The caller's list is kept by reference, so later changes to it appear only
 * after notifyDataSetChanged.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchHotItemEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

/**
 * Hot search words of the search screen, one word per grid cell.
 */
public class GridviewSearchAdapter extends BaseAdapter {

    private Context context;
    private List<SearchHotItemEntity> mDatas;
    private LayoutInflater layoutInflater;

    public GridviewSearchAdapter(Context context, List<SearchHotItemEntity> data) {
        this.context = context;
        this.mDatas = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands in as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled through a ViewHolder kept in the view's tag; the TextView is looked
        // up only once per inflated cell.
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_search_hot, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_search_hot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is set on every bind because a recycled cell may still show the word of
        // another position.
        holder.tvTitle.setText(mDatas.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
    }
}
