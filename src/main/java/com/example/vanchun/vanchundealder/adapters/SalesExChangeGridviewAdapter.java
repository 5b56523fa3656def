/*
 * Feeds a grid of chosen images. An entry flagged as plus is drawn as an "add" tile, and every
 * other entry is decoded from its file path. Rows reuse convertView, with the ViewHolder kept in
 * the view's tag. Each row's delete icon passes that row's position to an OnItemDelOnListener,
 * which must be set before any delete tap. The list is kept by reference, not copied.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.vanchun.vanchundealder.ConEvent.UploadImageNewEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.ArrayList;

public class SalesExChangeGridviewAdapter extends BaseAdapter {
    private ArrayList<UploadImageNewEntity> list;
    private Context context;
    /**
     * Only a scratch value for getView; it keeps whichever bitmap was decoded last.
     */
    private Bitmap bmp = null;
    private OnItemDelOnListener itemDelOnListener = null;

    public void setItemDelOnListener(OnItemDelOnListener itemDelOnListener) {
        this.itemDelOnListener = itemDelOnListener;
    }

    public SalesExChangeGridviewAdapter(ArrayList<UploadImageNewEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.salesgridviewitem, parent, false);
            holder.imageView_cancle = (ImageView) convertView.findViewById(R.id.item_SalesExChange_float);
            holder.imageView_pic = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UploadImageNewEntity itemData = list.get(position);
        if (itemData.isPlus()) {
            // The resource is decoded again on every getView call, with no caching between rows.
            bmp =BitmapFactory.decodeResource(context.getResources(), R.mipmap.change_add);
        } else {

            // decodeFile returns null when the path cannot be decoded, and setImageBitmap(null)
            // then leaves the cell blank.
            bmp = BitmapFactory.decodeFile(itemData.getImagePath());
        }
        holder.imageView_pic.setImageBitmap(bmp);
        // The delete button is hidden for a lone item and for the trailing "add" tile
        if(list.size() ==1){
            holder.imageView_cancle.setVisibility(View.GONE);
        }else{
            if (itemData.isPlus()) {
                // With [photo, photo, plus] the size is 3, so positions 0 and 1 show the delete
                // icon and position 2 hides it. A plus entry anywhere but the end still shows the
                // icon.
                if (position == list.size() - 1) {
                    holder.imageView_cancle.setVisibility(View.GONE);
                } else {
                    holder.imageView_cancle.setVisibility(View.VISIBLE);
                }
            }else{
                holder.imageView_cancle.setVisibility(View.VISIBLE);
            }
        }
        // A new listener is attached on each bind so that the captured position matches the item
        // the reused row now shows. setItemDelOnListener must have been called before the first
        // tap.
        holder.imageView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemDelOnListener.onDelClick(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView_pic, imageView_cancle;
    }

    public interface OnItemDelOnListener {
        void onDelClick(int position);
    }

}
