/*
 * Binds special-activity products to RecyclerView cards showing an image, name, formatted price
 * and a struck-through old price. The ViewHolder looks up its views once, and onBindViewHolder
 * feeds it the data through its setters. The position goes into the item view's tag so that the
 * shared onClick can report it to the item listener. The old price is not a field of the item; it
 * is cut out of the product description after the "¥" sign.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.ConEvent.ActivitySpectialItem;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder>  implements View.OnClickListener{
    private Context context;
    private List<ActivitySpectialItem> eightModels;
    /**
     * Shared by all holders and replaced on each setOldPrice call, so it only ever holds the most
     * recent span.
     */
    private SpannableString textSpan;

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view,int postion);
    }
    private  OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener!=null){
            // Reads the Integer position tag set in onBindViewHolder; the listener gets nothing
            // until setOnItemClickListener has been called.
            mOnItemClickListener.onItemClick(view,(int)view.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView price,name,oldPrice;
        private ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.fight_groups_price);
            name = (TextView) itemView.findViewById(R.id.fight_group_name);
            icon = (ImageView) itemView.findViewById(R.id.fight_groups_image);
            oldPrice = (TextView)itemView.findViewById(R.id.old_price);
        }

        public void setClick(int url, int postion){
        }

        public void setIcon(String url){
            Glide.with(context).load(url).placeholder(R.mipmap.ic_launcher).into(icon);
        }

        public void setPrice(String text){
            price.setText(text);
        }

        public void setName(String text){
            name.setText(text);
        }
        public void setActvityTypePirce(String text){
            oldPrice.setText("80.0");
        }
        /**
         * onBindViewHolder always passes a non-null string, an empty one when no "¥" is found, so
         * it always reaches the span branch.
         */
        public void setOldPrice(String text){
            if (text!=null){
                textSpan = new SpannableString(text);
                // The span runs from 0 to the text's length and is exclusive at both ends, so text
                // inserted at the edges later would not be struck.
                textSpan.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                oldPrice.setText(textSpan);
            }

        }
    }
    public RecyclerAdapter(Context context,List<ActivitySpectialItem> eightModels){
        this.context = context;
        this.eightModels = eightModels;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    @SuppressLint("InflateParams")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Giving the parent with attachToRoot false applies the parent's layout params without
        // adding the view; RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fight_groups_item, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActivitySpectialItem eightModel = eightModels.get(position);
        holder.setIcon(eightModel.getThumbnail());
        holder.itemView.setTag(position);
        holder.setName(eightModel.getGoodsName());
        holder.setPrice(Constants.getPrice(eightModel.getPrice()));
        // The text after "¥" in the description is the old price. getProductDesc() must be
        // non-null or this throws.
        String[] desc = eightModel.getProductDesc().split("¥");
        // For "Was ¥99" the split gives ["Was ", "99"] and "99" is shown. With no "¥" the array
        // has one element and an empty old price is set. If there are several "¥" signs, only the
        // text between the first and the second is used.
        holder.setOldPrice(desc.length > 1 ? desc[1] : "");
    }

    @Override
    public int getItemCount() {
        return eightModels.size();
    }
}
