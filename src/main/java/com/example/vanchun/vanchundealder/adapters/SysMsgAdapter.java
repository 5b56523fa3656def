/*
 * Fills a ListView with system messages, each row showing the time, the title, the content and a
 * picture loaded by Glide from the message's thumb path. MessageListAdapter subclasses it without
 * changes, so both lists bind the same fields the same way. The caller's list is held by
 * reference.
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
import com.example.vanchun.vanchundealder.ConEvent.SysMsgItemEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

/**
 * 系统消息列表 (the ListView twin of MsgRecycleAdapter, same row layout)
 */
public class SysMsgAdapter extends BaseAdapter {
    private Context context;
    private List<SysMsgItemEntity> mDatas;

    public SysMsgAdapter(Context context, List<SysMsgItemEntity> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // The list must be non-null when the adapter is attached, since its size is read directly.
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
        // Recycled rows keep their four views in a ViewHolder under the view's tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.system_msg_item, parent, false);
            holder.mTxt_date = (TextView) convertView.findViewById(R.id.item_system_date);
            holder.mTxt_content = (TextView) convertView.findViewById(R.id.item_msg_content);
            holder.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four fields are set on every bind, because a recycled row still holds the previous
        // message's text and picture.
        holder.mTxt_content.setText(mDatas.get(position).getContent());
        holder.mTxt_date.setText(mDatas.get(position).getTime());
        // The thumb path is relative, so it is appended to the shop host. The launcher icon shows
        // until the picture arrives.
        Glide.with(context).load("http://www.shop.example" + mDatas.get(position).getThumb()).placeholder(R.mipmap.ic_launcher).into(holder.imgHead);
        holder.tvTitle.setText(mDatas.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView mTxt_date, mTxt_content, tvTitle;
        ImageView imgHead;
    }
}
