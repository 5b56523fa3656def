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
 * 活动动态列表: one activity news per row (time, title, picture, content).
 */
public class MessageListAdapter extends BaseAdapter {
    private Context context;
    private List<SysMsgItemEntity> mDatas;

    public MessageListAdapter(Context context, List<SysMsgItemEntity> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false);
            holder.tvTime = (TextView) convertView.findViewById(R.id.item_message_time);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_message_title);
            holder.img = (ImageView) convertView.findViewById(R.id.item_message_img);
            holder.tvContent = (TextView) convertView.findViewById(R.id.item_message_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SysMsgItemEntity entity = mDatas.get(position);
        holder.tvTime.setText(entity.getTime());
        holder.tvTitle.setText(entity.getTitle());
        Glide.with(context).load("http://www.shop.example" + entity.getThumb()).placeholder(R.mipmap.ic_launcher).into(holder.img);
        holder.tvContent.setText(entity.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView tvTime, tvTitle, tvContent;
        ImageView img;
    }
}
