/*
 * Builds one row per saved address, reusing recycled rows through a tagged ViewHolder.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ChoiceAdsItemEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

/**
 * Saved addresses in the address chooser: name, phone and full address per row. It keeps the
 * caller's list, so the caller refills that list and calls notifyDataSetChanged.
 */
public class ChoiceMapAdapter extends BaseAdapter {

    private Context context;
    private List<ChoiceAdsItemEntity> list;

    public ChoiceMapAdapter(Context context, List<ChoiceAdsItemEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getView is never
        // reached with a null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list; otherwise an index outside the list throws, as List.get
        // does.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is nothing to recycle. Passing false attaches it
        // later to the ListView rather than now, which lets the parent's layout params apply.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_map_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.item_choiceMap_name);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.item_choiceMap_phone);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.item_choiceMap_address);
            // Storing the holder as the tag lets recycled rows skip findViewById on each later
            // call.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly; this is safe only because getCount returned the list's size, so
        // the position is always in range.
        ChoiceAdsItemEntity entity = list.get(position);
        viewHolder.tvName.setText(entity.getAddr_name());
        viewHolder.tvPhone.setText(entity.getContact_phone());
        viewHolder.tvAddress.setText(entity.getFull_address());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvPhone;
        TextView tvAddress;
    }
}
