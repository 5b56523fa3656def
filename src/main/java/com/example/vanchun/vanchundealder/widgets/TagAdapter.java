/*
 * Holds the tag data for TagFlowLayout and builds one view per item through getView.
 * notifyDataChanged calls the single registered listener. TagFlowLayout registers itself in
 * setAdapter and rebuilds its children when the listener fires.
 */
package com.example.vanchun.vanchundealder.widgets;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据适配器：每一项生成一个标签控件
 */
public abstract class TagAdapter<T> {

    /**
     * The caller's list is stored by reference, so later edits show up after notifyDataChanged.
     */
    private List<T> mTagDatas;
    /**
     * Only one listener is kept, and setting a new one replaces the old.
     */
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    int getCount() {
        // A null list counts as zero tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * 数据变化后重新生成标签
     */
    public void notifyDataChanged() {
        // Does nothing until the adapter has been attached to a layout.
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    /**
     * 生成第 position 个标签
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
