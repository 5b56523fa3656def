/*
 * Shows panic-buy goods in a RecyclerView, each card with a thumbnail, a badge image, a name, the
 * current price and a struck-through old price. Every item view uses this adapter as its click
 * listener. onBindViewHolder stores the bound position in the view's tag, and onClick reads it
 * back to pass it to the registered OnRecyclerViewItemClickListener. The listener field is read at
 * click time, so it can be set before or after binding. The data list is kept by reference, so
 * later changes by the caller show up once the adapter is notified.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.ConEvent.PanicBuyItemEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

/**
 * Name:GalleryAdapter
 * Package:com.example.vanchun.vanchundealder.adapters
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<PanicBuyItemEntity> mDatas;
    private Context mcontext;
    public GalleryAdapter(Context context, List<PanicBuyItemEntity> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mcontext=context;
    }
    /**
     * Called with the clicked item view and the adapter position saved in its tag at bind time.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int data);
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        // Without a registered listener, clicks are ignored.
        if (mOnItemClickListener != null) {
            //Tag中保存的是条目位置
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.fight_groups_item,viewGroup, false);
        // One shared listener serves every card; the tag set in onBindViewHolder tells the cards
        // apart.
        view.setOnClickListener(this);
        ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.mImg=(ImageView)view.findViewById(R.id.fight_groups_image);
        // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
        viewHolder.mImg.setScaleType(ImageView.ScaleType.FIT_XY);
        viewHolder.tv_oldPrice=(TextView)view.findViewById(R.id.old_price);
        // Set once per holder; recycled holders keep the strike-through because the same TextView
        // is reused.
        viewHolder.tv_oldPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);//删除线
        viewHolder.tv_newPrice=(TextView)view.findViewById(R.id.fight_groups_price);
        viewHolder.mTxtName=(TextView)view.findViewById(R.id.fight_group_name);
        viewHolder.imgSubscript=(ImageView)view.findViewById(R.id.img_subscript);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Must run on every bind, because a reused holder may have carried another position's tag.
        viewHolder.itemView.setTag(i);
        // Both prices get a "¥ " prefix, so an x price of "59" shows as "¥ 59".
        viewHolder.tv_newPrice.setText("¥ "+mDatas.get(i).getX_price());
        viewHolder.tv_oldPrice.setText("¥ "+mDatas.get(i).getY_price());
        viewHolder.mTxtName.setText(mDatas.get(i).getGoods_name());
        // The thumbnail path is appended to a fixed host prefix, and the launcher icon shows while
        // it loads.
        Glide.with(mcontext).load("http://www.mall.example"+mDatas.get(i).getThumb()).placeholder(R.mipmap.ic_launcher).into(viewHolder.mImg);
        // The subscript value is loaded as given, with no host prefix added.
        Glide.with(mcontext).load(mDatas.get(i).getSubscript()).placeholder(R.mipmap.ic_launcher).into(viewHolder.imgSubscript);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg,imgSubscript;
        TextView mTxtName,tv_oldPrice,tv_newPrice;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
