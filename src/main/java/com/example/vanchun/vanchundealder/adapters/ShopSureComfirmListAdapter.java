/*
 * Read-only list for order confirmation: each cart item shows its thumbnail, name, spec, price
 * string, a quantity such as "x 3", and an optional badge image.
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
import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarItemNewEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

public class ShopSureComfirmListAdapter extends BaseAdapter{
    private List<ShopCarItemNewEntity> mData;
    private Context context;


    public ShopSureComfirmListAdapter(Context context,List<ShopCarItemNewEntity> list) {
        mData=list;
        this.context=context;
    }

    @Override
    public int getCount() {
        return mData.size() ;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once, when the row is inflated, and reused from the tag when
        // the row is recycled. Inflating with a null parent means the layout params of the row's
        // root are ignored.
        if (convertView==null){
            holder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comfirm_list, null);
            holder.img= (ImageView) convertView.findViewById(R.id.item_img_comfirm);
            holder.tvName= (TextView) convertView.findViewById(R.id.item_comfirm_tvName);
            holder.tvGuige= (TextView) convertView.findViewById(R.id.item_comfirm_tvSku);
            holder.tvPrice= (TextView) convertView.findViewById(R.id.item_comfirm_price);
            holder.tvNum= (TextView) convertView.findViewById(R.id.item_comfirm_num);
            holder.imgSubscript= (ImageView) convertView.findViewById(R.id.img_subscript);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();

        }

        Glide.with(context).load("http://www.shop.example"+mData.get(position).getThumb()).placeholder(R.mipmap.ic_launcher).into(holder.img);
        holder.tvName.setText(mData.get(position).getGoods_name());
        holder.tvGuige.setText(mData.get(position).getCombination());
        // The price string is shown unformatted, unlike the cart list, which formats it through
        // Constants.getPrice.
        holder.tvPrice.setText(mData.get(position).getPrice());
        holder.tvNum.setText("x "+mData.get(position).getGoods_number());
        // Visibility is set in both branches because a recycled row keeps the badge state of its
        // last item.
        if (mData.get(position).getSubscript()!=null){
            holder.imgSubscript.setVisibility(View.VISIBLE);
            Glide.with(context).load( mData.get(position).getSubscript()).placeholder(R.mipmap.ic_launcher).into(holder.imgSubscript);
        }else {
            holder.imgSubscript.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * Holds the row's views so recycled rows skip findViewById.
     */
    class ViewHolder{
        private ImageView img,imgSubscript;
        private TextView tvName,tvGuige,tvPrice,tvNum;
    }
}
