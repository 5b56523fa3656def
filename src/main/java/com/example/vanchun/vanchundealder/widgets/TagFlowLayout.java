/*
 * A FlowLayout whose children come from a TagAdapter and toggle a selected state when clicked.
 * changeAdapter rebuilds the children one per item in order, so child index equals data position.
 * mSelectedView records the selected positions. doSelect enforces mSelectedMax: it swaps the
 * choice when the max is 1 and ignores clicks once a higher max is reached. The selection is
 * cleared whenever the adapter or its data changes.
 */
package com.example.vanchun.vanchundealder.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.example.vanchun.vanchundealder.utils.DensityUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局：标签由 TagAdapter 生成，可点击、可选中（最多 maxSelectCount 个）
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    /**
     * Any value of 0 or below means unlimited, because doSelect applies a limit only when the max
     * is greater than 0.
     */
    private int mSelectedMax = -1; // -1 不限制
    /**
     * Positions of the selected tags, which are also child indexes.
     */
    private Set<Integer> mSelectedView = new HashSet<Integer>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * adapter must be non-null. The layout registers itself for data changes, then rebuilds from
     * scratch.
     */
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public void setMaxSelectCount(int count) {
        // Lowering the max below the current selection count empties the set.
        if (mSelectedView.size() > count) {
            mSelectedView.clear();
        }
        mSelectedMax = count;
    }

    @Override
    public void onChanged() {
        // The rebuilt children carry no selected state, so the old positions are dropped.
        mSelectedView.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Discards the old tag views, along with their selected states.
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        int margin = DensityUtil.dip2px(getContext(), 5);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            MarginLayoutParams lp;
            // Keeps margins the adapter's view already has. Otherwise it uses wrap_content with
            // 5dp on every side.
            if (tagView.getLayoutParams() instanceof MarginLayoutParams) {
                lp = (MarginLayoutParams) tagView.getLayoutParams();
            } else {
                lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
            }
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection updates before the click listener runs, and the listener's
                    // boolean result is ignored.
                    doSelect(v, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView, lp);
        }
    }

    private void doSelect(View child, int position) {
        if (!child.isSelected()) {
            // 只能选一个时，换成新选的
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                Integer pre = mSelectedView.iterator().next();
                // getChildAt works with a position because children were added one per item, in
                // order.
                View preView = getChildAt(pre);
                if (preView != null) {
                    preView.setSelected(false);
                }
                mSelectedView.remove(pre);
            } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                return;
            }
            child.setSelected(true);
            mSelectedView.add(position);
        } else {
            child.setSelected(false);
            mSelectedView.remove(position);
        }
        if (mOnSelectListener != null) {
            // Passes a copy, so the listener cannot change the internal set.
            mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedView));
        }
    }
}
