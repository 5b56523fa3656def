/*
 * Connects a SwipeRefreshLayout and a ListView to one listener. The pull gesture calls onRefresh,
 * and coming to rest at the end of the list calls onLoad. Either view may be null, and only the
 * non-null ones get a listener. The listener is called without a null check, so it must be
 * non-null whenever events can fire.
 */
package com.example.vanchun.vanchundealder.utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Connects pull-to-refresh to onRefresh and scrolling the ListView to its last item to onLoad.
 */
public class SwipeRefreshUtil {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;

    public interface OnSwipeRefreshListener {

        public void onRefresh();

        public void onLoad();

    }

    public SwipeRefreshUtil(SwipeRefreshLayout swipeRefreshLayout, ListView listView, final OnSwipeRefreshListener onSwipeRefreshListener) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.listView = listView;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onSwipeRefreshListener.onRefresh();
                }
            });
        }

        if (listView != null) {
            //设置滑动到底部回调
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Fires only when scrolling stops with the last adapter item visible. With 20
                // items and last visible position 19, onLoad runs. An empty list never triggers
                // it.
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // 停止滚动且最后一项可见时加载更多
                    if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                            && view.getLastVisiblePosition() == view.getCount() - 1) {
                        // Each time scrolling stops at the bottom, onLoad is called again.
                        onSwipeRefreshListener.onLoad();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }
}
