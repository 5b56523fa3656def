/*
 * Fills the category tab's right grid from a list of TypeInfos, showing each entry's title and an
 * icon that Glide loads from its thumb path. The adapter keeps the caller's list by reference, so
 * a caller that changes that list must call notifyDataSetChanged for the grid to follow. Positions
 * double as item ids.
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
import com.example.vanchun.vanchundealder.ConEvent.fenlei.TypeInfos;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

/**
 * Right grid of the category tab: the sub-categories, each an icon and a name.
 */
public class FenRightAdapter extends BaseAdapter {

    private Context context;
    private List<TypeInfos> mDatas;
    private LayoutInflater layoutInflater;

    public FenRightAdapter(Context context, List<TypeInfos> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each cell keeps its views in a ViewHolder stored as the view's tag, so findViewById runs
        // only when a cell is first inflated.
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_fen_right, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img_fen_right);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_fen_right_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both the title and the image are set on every bind, because a recycled cell still holds
        // the values of its earlier position.
        holder.tvName.setText(mDatas.get(position).getTitle());
        // The thumb is a path relative to the host, so it is appended to the fixed host prefix.
        // The launcher icon shows until the download ends.
        Glide.with(context).load("http://www.store.example" + mDatas.get(position).getThumb())
                .placeholder(R.mipmap.ic_launcher).into(holder.image);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView tvName;
    }
}
