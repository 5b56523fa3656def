/*
 * Builds an auto-playing image banner. getView copies the given items into mData and inflates a
 * ViewPager with a row of dots under it. The pager's adapter makes one center-cropped ImageView
 * per item, loads the item's thumb through Glide and forwards clicks to the ImageViewInterface. A
 * page-change listener marks only the dot at the selected position. Auto-play runs on a
 * main-looper Handler: enqueueBannerLoopMessage schedules a message, each message advances the
 * pager one page and schedules the next, and removeBannerLoopMessage ends the cycle.
 */
package com.example.vanchun.vanchundealder.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.ConEvent.BannerItemEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ui.HeaderViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部轮播图：ViewPager 显示图片，下方圆点指示当前页，自动轮播
 */
public class HeaderBannerView extends HeaderViewInterface<List<BannerItemEntity>> {

    /** 图片地址（thumb 为相对路径）的前缀 */
    private static final String IMAGE_HOST = "http://www.mall.example";
    /** 自动轮播间隔 */
    private static final long BANNER_LOOP_TIME = 3000;
    /**
     * Message code for auto-play, so removeMessages cancels only the banner's pending step.
     */
    private static final int WHAT_AUTO_PLAY = 1000;

    private ViewPager vpBanner;
    private LinearLayout llDots;
    /**
     * One dot per item of mData, in the same order, rebuilt by initDots on every getView.
     */
    private List<ImageView> ivDots = new ArrayList<ImageView>();
    /**
     * Shared by the adapter, the dots and the handler, so all three read the list from the latest
     * getView call.
     */
    private List<BannerItemEntity> mData = new ArrayList<BannerItemEntity>();
    private ImageViewInterface imageViewInterface;

    /**
     * Bound to the main looper, so setCurrentItem always runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_AUTO_PLAY) {
                // With no pager yet, or a single item, nothing moves, but the loop below still
                // reschedules itself.
                if (vpBanner != null && mData.size() > 1) {
                    // Wraps to the start. With 3 items and page 2 showing, (2 + 1) % 3 = 0, so the
                    // pager scrolls back to the first page.
                    int next = (vpBanner.getCurrentItem() + 1) % mData.size();
                    vpBanner.setCurrentItem(next, true);
                }
                // Rescheduling from inside the handler keeps play going until
                // removeBannerLoopMessage is called.
                enqueueBannerLoopMessage();
            }
        }
    };

    /**
     * 点击某张轮播图
     */
    public interface ImageViewInterface {
        void onImageViewClick(String url, String thumb, String title, String content, String is_share);
    }

    public HeaderBannerView(Activity context, ImageViewInterface imageViewInterface) {
        super(context);
        this.imageViewInterface = imageViewInterface;
    }

    @Override
    protected void getView(List<BannerItemEntity> list, LinearLayout ll_View) {
        // 重新填充时先清掉旧的轮播
        ll_View.removeAllViews();
        // mData keeps its own list object, filled with the caller's elements, so the adapter count
        // follows this copy.
        mData.clear();
        mData.addAll(list);

        View view = mInflate.inflate(R.layout.header_banner_view, ll_View, false);
        vpBanner = (ViewPager) view.findViewById(R.id.vp_banner);
        llDots = (LinearLayout) view.findViewById(R.id.ll_banner_dots);
        // The dots must exist before updateDots(0) below, and they read mData, which is already
        // refilled.
        initDots();
        vpBanner.setAdapter(new BannerAdapter());
        vpBanner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
        // Marks the first dot to match the pager's starting page 0.
        updateDots(0);
        ll_View.addView(view);
    }

    private void initDots() {
        llDots.removeAllViews();
        ivDots.clear();
        // Each 6dp dot has 3dp on each side, so it takes 12dp of the row.
        int size = DensityUtil.dip2px(mContext, 6);
        int margin = DensityUtil.dip2px(mContext, 3);
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(lp);
            llDots.addView(dot);
            ivDots.add(dot);
        }
    }

    private void updateDots(int position) {
        for (int i = 0; i < ivDots.size(); i++) {
            ivDots.get(i).setImageResource(i == position ? R.drawable.banner_dot_selected : R.drawable.banner_dot_normal);
        }
    }

    /**
     * 开始自动轮播（还没有数据时也可以调用）
     */
    public void enqueueBannerLoopMessage() {
        // Cancelling first keeps at most one step pending, so repeated calls don't speed up the
        // cycle.
        mHandler.removeMessages(WHAT_AUTO_PLAY);
        mHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, BANNER_LOOP_TIME);
    }

    /**
     * 停止自动轮播
     */
    public void removeBannerLoopMessage() {
        mHandler.removeMessages(WHAT_AUTO_PLAY);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BannerItemEntity entity = mData.get(position);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The host and thumb are joined with no separator added between them.
            Glide.with(mContext).load(IMAGE_HOST + entity.getThumb()).placeholder(R.mipmap.ic_launcher).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageViewInterface != null) {
                        imageViewInterface.onImageViewClick(entity.getUrl(), entity.getThumb(),
                                entity.getTitle(), entity.getContent(), entity.getIs_share());
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
