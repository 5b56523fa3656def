/*
 * Supplies list or grid rows for a list of products, each with an image, name and current price.
 * The dz flag picks the row style: "0" shows no badge and an empty old price, while "1" shows a
 * struck-through original price and, if one is set, a badge image. getView inflates a fresh row on
 * every call and ignores the recycled view, so nothing carries over from one item to the next.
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
import com.example.vanchun.vanchundealder.ConEvent.PaySuccessItemEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

public class PaySuccessAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater layoutInflater;
    private List<PaySuccessItemEntity>mData;
    public PaySuccessAdapter(Context context,List<PaySuccessItemEntity>mDatas){
        this.context = context;
        this.mData = mDatas;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The passed-in view is overwritten, so rows are never reused. Inflating with a null root
        // also means the parent's layout params are not applied to the row.
        view = layoutInflater.inflate(R.layout.item_spical_like, null);
        ImageView image = (ImageView) view.findViewById(R.id.item_special_like_image);
        TextView item_name = (TextView) view.findViewById(R.id.item_special_like_name);
        TextView item_Newprice = (TextView) view.findViewById(R.id.item_special_like_price);
        TextView item_oldPrice = (TextView) view.findViewById(R.id.item_special_old_like_price);
        ImageView imgSubscript = (ImageView)view.findViewById(R.id.img_subscript);
        Glide.with(context).load("http://www.shop.example"+mData.get(i).getThumb()).placeholder(R.mipmap.ic_launcher).into(image);
        // getDz() must not be null or equals throws. A value other than "0" or "1" leaves the
        // badge and old price as the layout defines them.
        if (mData.get(i).getDz().equals("0")){
            imgSubscript.setVisibility(View.GONE);
            // For "0" the old price text is cleared but its view is left visible.
            item_oldPrice.setText("");
        }else if (mData.get(i).getDz().equals("1")){
            item_oldPrice.setVisibility(View.VISIBLE);
            item_oldPrice.setText("¥ "+mData.get(i).getY_price());
            // setFlags replaces the paint's existing flags rather than adding to them; that cannot
            // leak into other rows because every row is freshly inflated.
            item_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (mData.get(i).getSubscript()!=null){
                imgSubscript.setVisibility(View.VISIBLE);
                // The badge is loaded from its value as a full address, unlike the thumbnail,
                // which is prefixed with the host.
                Glide.with(context).load(mData.get(i).getSubscript()).placeholder(R.mipmap.ic_launcher).into(imgSubscript);
            }else {
                imgSubscript.setVisibility(View.GONE);
            }
        }
        item_Newprice.setText(mData.get(i).getX_price());
        item_name.setText(mData.get(i).getGoods_name());
        return view;
    }
}
