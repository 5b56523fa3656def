/*
 * Fills a grid with PTItemEntity goods, each cell showing a thumbnail, name, current price, a
 * struck-through old-price view and an optional badge image. getView inflates a new cell on every
 * call and ignores convertView, so no state carries over between positions and nothing needs
 * resetting. Item ids are the positions themselves.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.ConEvent.PTItemEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

/**
 * Name:GridViewLikeAdapter
 * Package:com.example.vanchun.vanchundealder.adapters
 */

public class GridViewLikeAdapter extends BaseAdapter {
    private List<PTItemEntity> mDatas;
    private LayoutInflater layoutInflater;
    //上下文
    private Context context;

    public GridViewLikeAdapter(Context context, List<PTItemEntity> data1) {
        this.context = context;
        this.mDatas = data1;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Row count follows the list passed in, which is kept by reference.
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
        // A fresh view is inflated each time, with a null parent, so recycled views are never
        // reused here.
        convertView = layoutInflater.inflate(R.layout.item_spical_like, null);
        ImageView image = convertView.findViewById(R.id.item_special_like_image);
        TextView item_name = convertView.findViewById(R.id.item_special_like_name);
        TextView item_Newprice = convertView.findViewById(R.id.item_special_like_price);
        TextView item_oldPrice = convertView.findViewById(R.id.item_special_old_like_price);
        ImageView imgSubscript=convertView.findViewById(R.id.img_subscript);
        // The thumbnail path is appended to a fixed host prefix; the launcher icon is the
        // placeholder.
        Glide.with(context).load("http://www.mall.example"+mDatas.get(position).getThumb()).placeholder(R.mipmap.ic_launcher).into(image);
        // The current price is shown as given, with no currency prefix added.
        item_Newprice.setText(mDatas.get(position).getX_price());
        if (mDatas.get(position).getY_price() == null) {
            item_oldPrice.setText("");
        } else {
            item_oldPrice.setText("");
        }
        // A null subscript hides the badge. Any other value shows the badge and loads that value
        // as the image source.
        if (mDatas.get(position).getSubscript()!=null){
            imgSubscript.setVisibility(View.VISIBLE);
            Glide.with(context).load(mDatas.get(position).getSubscript()).placeholder(R.mipmap.ic_launcher).into(imgSubscript);
        }else {
            imgSubscript.setVisibility(View.GONE);
        }
        item_name.setText(mDatas.get(position).getGoods_name());
        // Applied on every call because each cell is newly inflated.
        item_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
        return convertView;
    }

}
