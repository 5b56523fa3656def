/*
 * A base ListView adapter: getView gets or creates a cached row holder, then calls the two
 * abstract hooks to fill it. Data is bound before listeners, and subclasses reach child views
 * through the holder's id-keyed cache.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 通用 ListView 适配器：子类只需绑定数据和监听
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private Context context;
    private int layoutId;
    /**
     * Protected so subclasses can read or replace the data. Replacing the list needs
     * notifyDataSetChanged to take effect.
     */
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.mDatas = datas;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem is never asked for a position in a null list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row's holder when one exists; otherwise it inflates layoutId and
        // tags the new row with its holder.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        T item = getItem(position);
        // Data binding runs before listener binding on every call, so a listener sees the row
        // already filled for this position.
        bindData4View(holder, item, position);
        bindListener4View(holder, item, position);
        return holder.getConvertView();
    }

    /**
     * 绑定数据
     */
    public abstract void bindData4View(ViewHolder holder, T data, int pos);

    /**
     * 绑定监听
     */
    public abstract void bindListener4View(ViewHolder holder, T data, int pos);

    /**
     * 一行的控件缓存
     */
    public static class ViewHolder {
        /**
         * Caches each child view by id, so findViewById runs once per id per row instead of on
         * every bind.
         */
        private final SparseArray<View> mViews = new SparseArray<View>();
        private final View mConvertView;

        private ViewHolder(Context context, ViewGroup parent, int layoutId) {
            // Passing false inflates with the parent's layout params but leaves attaching the row
            // to the ListView.
            mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // Tagging the row with its holder is what lets get() recover the holder from a
            // recycled convertView.
            mConvertView.setTag(this);
        }

        static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
            if (convertView == null) {
                return new ViewHolder(context, parent, layoutId);
            }
            // Assumes every recycled view was created here with a ViewHolder tag; any other tag
            // makes the cast fail.
            return (ViewHolder) convertView.getTag();
        }

        View getConvertView() {
            return mConvertView;
        }

        /**
         * 按 id 取控件
         */
        public View getView(int viewId) {
            View view = mViews.get(viewId);
            // A miss, or an id the row doesn't contain, triggers findViewById. An id that is
            // absent stores null, so the lookup repeats on later calls.
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }

        public ViewHolder setText(int viewId, String text) {
            // The id must name a TextView, or the cast throws. Each setter returns this so calls
            // can be chained.
            TextView tv = (TextView) getView(viewId);
            tv.setText(text);
            return this;
        }

        public ViewHolder setImageResource(int viewId, int resId) {
            // The id must name an ImageView for this cast to succeed.
            ImageView view = (ImageView) getView(viewId);
            view.setImageResource(resId);
            return this;
        }

        public ViewHolder setLis(int viewId, View.OnClickListener listener) {
            View view = getView(viewId);
            // Replaces any earlier listener on the view. Because rows are recycled, binding again
            // on each call keeps the listener matched to the current item.
            view.setOnClickListener(listener);
            return this;
        }
    }
}
