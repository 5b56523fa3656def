/*
 * Wires a SwipeRefreshLayout and a ScrollView to one listener: a pull-down refresh calls
 * onRefresh, and lifting a finger after dragging while the scroll view is at its bottom calls
 * onLoad. Either view may be null, in which case its part is skipped.
 */
package com.example.vanchun.vanchundealder.utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class SwipeRefreshScrollViewUtil {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollView scrollView;


    public interface OnSwipeRefreshListener {

        public void onRefresh();

        public void onLoad();

    }

    public SwipeRefreshScrollViewUtil(SwipeRefreshLayout swipeRefreshLayout, ScrollView scrollView, final OnSwipeRefreshListener onSwipeRefreshListener) {
        this.scrollView = scrollView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onSwipeRefreshListener.onRefresh();
                }
            });
        }

        if (scrollView != null) {
            //设置滑动到底部回调
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                private int index = 0;//防止停留在底部时每次接触屏幕都触发加载
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE: {

                            index++;
                            break;
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP && (index > 0)) {
                        index = 0;
                        View view = ((ScrollView) v).getChildAt(0);
                        // The view counts as at its bottom when the first child's measured height
                        // is at most scrollY plus the view's height; e.g. child 2000, view 800 and
                        // scrollY 1200 give 2000 ≤ 2000.
                        if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
                            onSwipeRefreshListener.onLoad();
                        }
                    }
                    // Returning false leaves the touch to the ScrollView, so scrolling still
                    // works.
                    return false;
                }
            });


        }


    }


}
