/*
 * RecyclerView adapter that lists TypeItemEntity titles in item_head_sy rows and shows the
 * sy_layout_TJ marker only on the row whose position equals curIndex. Clicks reach the adapter
 * itself, which reads the position stored as the row's tag during binding and passes it to the
 * registered OnRecyclerViewItemClickListener. setCurSelectedIndex only stores the index, so the
 * marker moves once rows are bound again, for example after notifyDataSetChanged.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.TypeItemEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

public class fragmentSYAdapter extends RecyclerView.Adapter<fragmentSYAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater mInflater;
    private Context mcontext;

    private List<TypeItemEntity> mDatas;
    /**
     * Starts at 0, so the first row carries the marker until another index is set.
     */
    private int curIndex = 0;

    public fragmentSYAdapter(Context context, List<TypeItemEntity> datats)
    {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mcontext = context;
        Log.e("listsssssssssssss", mDatas + "");
    }

    @Override
    public void onClick(View v)
    {
        // Without a registered listener the click is dropped; the int cast relies on
        // onBindViewHolder having already tagged this view.
        if (mOnItemClickListener != null)
        {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public static interface OnRecyclerViewItemClickListener
    {
        void onItemClick(View view, int position);
    }

    /**
     * 改变当前选中的项
     *
     * @param pos
     */
    public void setCurSelectedIndex(int pos)
    {
        curIndex = pos;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener)
    {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = mInflater.inflate(R.layout.item_head_sy,
                viewGroup, false);
        // One listener serves every row; which row was clicked comes only from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTxtName = (TextView) view
                .findViewById(R.id.tv_name);
        viewHolder.color = (LinearLayout) view
                .findViewById(R.id.sy_layout_TJ);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        // Re-tagged on each bind because a recycled holder may now show a different position.
        viewHolder.itemView.setTag(i);

        viewHolder.mTxtName.setText(mDatas.get(i).getTitle());
        if (curIndex == i) {
            viewHolder.color.setVisibility(View.VISIBLE);
        } else {
            viewHolder.color.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView mTxtName;
        LinearLayout color;



        public ViewHolder(View view)
        {
            super(view);
        }
    }
}
