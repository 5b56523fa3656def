/*
 * Shows a list of system messages in a RecyclerView, one row per entry, with a title, content,
 * time and a thumbnail loaded by Glide. Each row view is inflated once per holder, and this
 * adapter is its click listener. onBindViewHolder stores the row's position in the view's tag, and
 * onClick reads that tag to tell the registered item listener which row was tapped. The list is
 * kept by reference, so the caller's changes to it are what the rows show.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.ConEvent.SysMsgItemEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

public class MsgRecycleAdapter extends RecyclerView.Adapter<MsgRecycleAdapter.ViewHolder>implements View.OnClickListener{
    private Context context;
    private LayoutInflater mInflater;
    private List<SysMsgItemEntity>mDatas;
    public MsgRecycleAdapter(Context context,List<SysMsgItemEntity>mDatas){
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener!=null){
            // The tag is an Integer set in onBindViewHolder; the cast unboxes it, so this depends
            // on the view having been bound before it can be clicked.
            mOnItemClickListener.onItemClick(view,(int)view.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view,int position);
    }
    /**
     * Stays null until setOnItemClickListener is called, and taps before then are ignored by
     * onClick.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.system_msg_item,viewGroup,false);
        // One listener, this adapter, serves every row; rows are told apart only by the position
        // tag.
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTxt_date = (TextView)view.findViewById(R.id.item_system_date);
        viewHolder.mTxt_content = (TextView)view.findViewById(R.id.item_msg_content);
        viewHolder.imgHead = (ImageView)view.findViewById(R.id.img_head);
        viewHolder.tvTitle = (TextView)view.findViewById(R.id.tv_title);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The tag is rewritten on every bind because a holder is reused for other positions as the
        // list scrolls.
        viewHolder.itemView.setTag(i);
        viewHolder.mTxt_content.setText(mDatas.get(i).getContent());
        viewHolder.mTxt_date.setText(mDatas.get(i).getTime());
        // getThumb() is appended to a fixed host, so it must be a path starting at the site root;
        // the launcher icon shows while the image loads.
        Glide.with(context).load("http://www.shop.example"+mDatas.get(i).getThumb()).placeholder(R.mipmap.ic_launcher).into(viewHolder.imgHead);
        viewHolder.tvTitle.setText(mDatas.get(i).getTitle());

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public  class ViewHolder extends RecyclerView.ViewHolder{
        TextView mTxt_date,mTxt_content,tvTitle;
        ImageView imgHead;
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
