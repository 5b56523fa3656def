/*
 * Shows the region names for one column and paints exactly one row, at curSelectedIndex, in the
 * selected colors. Each row is recycled through a tagged ViewHolder.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ChoiceCityItemEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

/**
 * One column of the province / city / area picker: the region names, with the picked row
 * highlighted. -1 means nothing is picked yet.
 */
public class ChoicePriveAdapter extends BaseAdapter {

    private Context context;
    private List<ChoiceCityItemEntity> list;
    /**
     * Starts at -1, which matches no position, so no row is highlighted until a pick is made.
     */
    private int curSelectedIndex = -1;

    public ChoicePriveAdapter(Context context, List<ChoiceCityItemEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the index without refreshing, so the caller must call notifyDataSetChanged for
     * the new highlight to appear.
     */
    public void setCurSelectedIndex(int curSelectedIndex) {
        this.curSelectedIndex = curSelectedIndex;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, which keeps getView from running against it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_city, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.item_choiceCity_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Safe without a null check, because getView only receives positions below getCount.
        viewHolder.tvName.setText(list.get(position).getName());
        // Both branches set the text and background colors. A recycled row keeps its old colors
        // otherwise, so a stale highlight could show; for example, with index 2 picked, only row 2
        // gets the selected colors.
        if (position == curSelectedIndex) {
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.address_city_selected_text));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.address_city_selected_bg));
        } else {
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.address_city_text));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.address_city_bg));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
    }
}
