/*
 * Binds an array of reason texts to a list, one TextView row per entry. The array is kept by
 * reference, getItem returns the string itself, and the position serves as the id.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.R;

/**
 * 原因列表: one row per reason, in the order of the array (TuiPayWhyDialog reads data[position]).
 */
public class TuiPatWhyAdapter extends BaseAdapter {
    private Context context;
    private String[] data;

    public TuiPatWhyAdapter(Context context, String[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no ViewHolder here. A recycled row is reused as it is, but its TextView is
        // looked up again on every bind, and only the text changes between positions.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tuipay_why, parent, false);
        }
        TextView tvContent = (TextView) convertView.findViewById(R.id.item_tuipay_why_content);
        tvContent.setText(data[position]);
        return convertView;
    }
}
