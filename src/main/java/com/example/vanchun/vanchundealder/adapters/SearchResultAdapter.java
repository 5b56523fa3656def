/*
 * Renders search results as list rows with an image, name, current price, an optional
 * struck-through original price, a corner badge and a buy button whose label and background depend
 * on the dz flag. Rows reuse convertView through a ViewHolder kept in the view's tag. Because of
 * that reuse, the old price and badge are explicitly shown or hidden on every bind, so a recycled
 * row does not keep the previous item's state. The thumbnail path is prefixed with a fixed host,
 * while the badge value is loaded as it is.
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
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchItemDataEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

import org.json.JSONArray;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private JSONArray jsonArray ;
    private List<SearchItemDataEntity>mData;
    private boolean isNullDz = false;

    public SearchResultAdapter(Context context, List<SearchItemDataEntity>mDate) {
        this.context = context;
        mData = mDate;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the parent's layout params are not applied to the
            // row; this only happens when there is no recycled view.
            view = layoutInflater.inflate(R.layout.item_srarch, null);
            holder.image = (ImageView) view.findViewById(R.id.item_search_image);
            holder.item_name = (TextView) view.findViewById(R.id.item_search_name);
            holder.tv_newPrice = (TextView) view.findViewById(R.id.item_search_price);
            holder.tv_oldPrice = (TextView) view.findViewById(R.id.text);
            holder.tvQianggou = (TextView)view.findViewById(R.id.tv_shop_qianggou);
            holder.imgSubscript = (ImageView)view.findViewById(R.id.img_subscript);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
            holder.tv_newPrice.setText(mData.get(i).getX_price());
            holder.item_name.setText(mData.get(i).getGoods_name());
            // A null original price hides the field. The visibility must be set in both branches
            // because the row may have shown a price before.
            if (mData.get(i).getY_price()!=null){
                holder.tv_oldPrice.setVisibility(View.VISIBLE);
                holder.tv_oldPrice.setText("¥ "+mData.get(i).getY_price());
                // setFlags replaces the paint's flags rather than adding to them, and the
                // strikethrough stays on the paint when the row is reused, but the view is visible
                // only in this branch.
                holder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else {
                holder.tv_oldPrice.setVisibility(View.GONE);
            }
        // A dz of "1" gives the "去抢购" label on the red background, and "0" or null gives "立即购买" on
        // the normal one. Any other value keeps whatever label and background the recycled row
        // last had.
        if (mData.get(i).getDz()!=null){
            if (mData.get(i).getDz().equals("1")){
                holder.tvQianggou.setText("去抢购");
                holder.tvQianggou.setBackground(context.getResources().getDrawable(R.drawable.login_button_bac_red));
            }else if (mData.get(i).getDz().equals("0")){
                holder.tvQianggou.setText("立即购买");
                holder.tvQianggou.setBackground(context.getResources().getDrawable(R.drawable.login_button_bac));
            }
        }else{
            holder.tvQianggou.setText("立即购买");
            holder.tvQianggou.setBackground(context.getResources().getDrawable(R.drawable.login_button_bac));
        }
        // A null badge hides the image view. Otherwise the value is loaded by Glide as a full
        // address with the launcher icon as placeholder.
        if (mData.get(i).getSubscript()!=null){
            holder.imgSubscript.setVisibility(View.VISIBLE);
            Glide.with(context).load(mData.get(i).getSubscript()).placeholder(R.mipmap.ic_launcher).into(holder.imgSubscript);
        }else {
            holder.imgSubscript.setVisibility(View.GONE);
        }
            // Glide clears any earlier request on the same ImageView when into() is called again,
            // so a reused row does not end up showing an older item's picture.
            Glide.with(context).load("http://www.shop.example"+mData.get(i).getThumb()).placeholder(R.mipmap.ic_launcher).into(holder.image);
        return view;
    }


    /**
     * Holds the row's views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView item_name, tv_newPrice, tv_oldPrice,tvQianggou;
        ImageView image,imgSubscript;
    }
}
