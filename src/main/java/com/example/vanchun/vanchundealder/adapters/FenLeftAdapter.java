/*
 * Lists the parent categories and highlights the row at curIndex with a white background, red text
 * and a visible marker line. Rows are recycled through a tagged ViewHolder.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.fenlei.ParentType;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

/**
 * Left list of the category tab: the parent categories, the selected one highlighted.
 */
public class FenLeftAdapter extends BaseAdapter {

    private Context context;
    private List<ParentType> mDatas;
    private LayoutInflater layoutInflater;
    /**
     * Starts at 0, so the first category is highlighted before any pick is made.
     */
    private int curIndex = 0;

    public FenLeftAdapter(Context context, List<ParentType> data) {
        this.context = context;
        this.mDatas = data;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 改变当前选中的项
     */
    public void setCurSelectedIndex(int pos) {
        // Only stores the index, so the caller must call notifyDataSetChanged to repaint.
        curIndex = pos;
    }

    @Override
    public int getCount() {
        // Calls size() with no null check, so the list passed to the constructor must not be null.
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
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated only when there is nothing to recycle, and is attached to the
            // parent later by the ListView.
            convertView = layoutInflater.inflate(R.layout.item_fen_left, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_fen_left_name);
            holder.line = convertView.findViewById(R.id.view_fen_left_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mDatas.get(position).getTitle());
        // Both branches set the background, text color and line visibility. A recycled row would
        // otherwise keep the previous highlight.
        if (curIndex == position) {
            convertView.setBackgroundColor(Color.WHITE);
            holder.tvName.setTextColor(Color.parseColor("#E31436"));
            holder.line.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            // INVISIBLE rather than GONE keeps the line's space, so highlighted and plain rows
            // keep the same layout.
            holder.line.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        View line;
    }
}
