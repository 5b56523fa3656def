/*
 * Base for header views filled from data of type T. fillView treats null or an empty List as
 * nothing to show. Otherwise it keeps the item in mEntity, lets the subclass's getView fill the
 * given layout, and returns true.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 添加数据之前添加头布局（顶部轮播图）
 */
public abstract class HeaderViewInterface<T> {
    protected Activity mContext;
    protected LayoutInflater mInflate;
    protected T mEntity;

    public HeaderViewInterface(Activity context) {
        mContext = context;
        mInflate = LayoutInflater.from(context);
    }

    protected abstract void getView(T t, LinearLayout ll_View);

    public boolean fillView(T item, LinearLayout ll) {
        boolean isShow=false;
        if (item == null) {
            isShow=false;
        }else if(item instanceof List){
            List list = (List) item;
            if (list.size() == 0) {
                isShow=false;
            } else {
                isShow=true;
            }
        }else {
            isShow=true;
        }

        if (isShow) {
            mEntity = item;
            // 子类具体实现
            getView(item, ll);
        }

        return isShow;
    }
}
