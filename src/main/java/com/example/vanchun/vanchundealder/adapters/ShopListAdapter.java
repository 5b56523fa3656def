/*
 * Fills a store list where each row shows a thumbnail, the name, the address and the business
 * hours. Tapping the phone icon opens a confirmation dialog, and confirming it places or prepares
 * a call to the store's number.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.ConEvent.LocationStoreEntity.StroeItemEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ui.dialog.BaseDialog;
import com.example.vanchun.vanchundealder.ui.dialog.WarnDialog;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {

    private Context context;
    private List<StroeItemEntity> mDatas;
    private LayoutInflater layoutInflater;
    public ShopListAdapter(Context context, List<StroeItemEntity> data1) {
        this.context=context;
        this.mDatas=data1;
        layoutInflater = LayoutInflater.from(context);// 获取布局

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is only created for a new view, yet the findViewById calls below run on every
        // bind.
        if (convertView == null){
            holder =new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shoplistview, parent, false);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        holder.image= (ImageView) convertView.findViewById(R.id.item_shoplist_img);
        holder.tv_name= (TextView) convertView.findViewById(R.id.store_name);
        holder.tv_address= (TextView) convertView.findViewById(R.id.item_tv_shoplist_address);
        holder.tv_dateTime= (TextView) convertView.findViewById(R.id.item_tv_shoplist_time);
        holder.phone= (ImageView) convertView.findViewById(R.id.item_shoplist_phone);
        // Only the exact text "&nbsp" is removed, so "9:00&nbsp-18:00" becomes "9:00-18:00".
        holder.tv_dateTime.setText(mDatas.get(position).getBus_hours().replace("&nbsp",""));
        holder.tv_address.setText(mDatas.get(position).getStore_addr());
        holder.tv_name.setText(mDatas.get(position).getStore_name());
        Glide.with(context).load("http://www.shop.example"+mDatas.get(position).getStore_thumb()).placeholder(R.mipmap.ic_launcher).into(holder.image);
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tel = mDatas.get(position).getStore_tel();
                // An empty number shows a toast and no dialog. Otherwise confirming the dialog
                // calls refreshPriorityUI, which dials the number captured in tel.
                if (!tel.equals("")) {
                    WarnDialog warnDialog = new WarnDialog(context, R.style.Common_Dialog, 6, tel, new BaseDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI(Object obj) {
                            telService(tel);
                        }
                    });
                    warnDialog.show();
                } else {
                    Toast.makeText(context, "客服号码错误", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }
    private void telService(String telNo) {
        Intent intent = new Intent();
        // With CALL_PHONE granted, ACTION_CALL places the call directly; without it, ACTION_DIAL
        // opens the dialer with the number filled in and needs no permission.
        intent.setAction(ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + telNo));
        context.startActivity(intent);
    }

    /**
     * Caches one row's views between binds through the view tag.
     */
    class ViewHolder{
        ImageView  image,phone;
        TextView tv_address,tv_name,tv_dateTime;

    }
}
