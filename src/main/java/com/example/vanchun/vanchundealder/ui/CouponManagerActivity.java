/*
 * Shows coupons in three ViewPager pages: unused, used, and a third page tied to the overdue tab.
 * Three text tabs sit above the pages, and their highlight follows the selected page. Tapping a
 * tab highlights it and moves the pager. Swiping fires PageChangeListener, which applies the same
 * highlight. Both paths call setColorBlack and then give one tab the accent color and show its
 * indicator. The order of the fragments list must match the indices used in onClick and
 * onPageSelected: 0 unused, 1 used, 2 overdue.
 */
package com.example.vanchun.vanchundealder.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.fragment.AlearlyColletingFragment;
import com.example.vanchun.vanchundealder.fragment.AlearlyUseFragment;
import com.example.vanchun.vanchundealder.fragment.NoUseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券管理
 */
public class CouponManagerActivity extends BaseActivity implements View.OnClickListener{
    private ImageView imgBack;
    private TextView tvAlearlyUse,tvNoUse;
    private TextView tvAlreadyOverdue;

    /**
     * Indicator layouts under each tab. After any tab change only the one under the selected tab
     * is visible; the other two are GONE.
     */
    private LinearLayout rlAlearlyUse,rlNoUse,rlAlearlyOverdue;
    private ViewPager viewPager;

    /**
     * Pages in pager order. A page's index here is the position the tab handlers pass to
     * setCurrentItem and receive in onPageSelected.
     */
    private List<Fragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_manager);
        setIsShowTitle(false);
        // init must run before initListener, because the listeners are attached to the views init
        // looks up.
        init();
        initListener();
    }
    private void initListener()
    {
        tvAlearlyUse.setOnClickListener(this);
        tvNoUse.setOnClickListener(this);
        tvAlreadyOverdue.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }
    private void init() {
        fragments = new ArrayList<>();
        fragments.add(new NoUseFragment());
        fragments.add(new AlearlyUseFragment());
        fragments.add(new AlearlyColletingFragment());

        imgBack = (ImageView) findViewById(R.id.img_couponManager_back);
        tvAlearlyUse = (TextView) findViewById(R.id.tv_Alreadyuse);
        tvNoUse = (TextView) findViewById(R.id.tv_Nouse);
        tvAlreadyOverdue = (TextView) findViewById(R.id.tv_AlreadyOverdue);
        rlAlearlyUse = (LinearLayout) findViewById(R.id.rl_Alreadyuse);
        rlNoUse = (LinearLayout) findViewById(R.id.rl_Nouse);
        rlAlearlyOverdue = (LinearLayout) findViewById(R.id.rl_AlreadyOverdue);
        viewPager = (ViewPager) findViewById(R.id.viewPager_couponManager);

        viewPager.setCurrentItem(0);//设置显示界面
        // The adapter keeps this same list, so the pages it serves are the three fragment
        // instances created above.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),fragments));
        // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
        viewPager.setOnPageChangeListener(new PageChangeListener());


    }

    @Override
    public void onClick(View v) {
        // Each tab case resets every tab first, then highlights the tapped one and moves the pager
        // to its index. The pager's own page-selected callback then applies the same highlight
        // again.
        switch (v.getId())
        {
            case R.id.img_couponManager_back:
                finish();
                break;
            case R.id.tv_Nouse:
                setColorBlack();
                tvNoUse.setTextColor(getResources().getColor(R.color.FE584c));
                rlNoUse.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_Alreadyuse:
                setColorBlack();
                tvAlearlyUse.setTextColor(getResources().getColor(R.color.FE584c));
                rlAlearlyUse.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);

                break;
            case R.id.tv_AlreadyOverdue:
                setColorBlack();
                tvAlreadyOverdue.setTextColor(getResources().getColor(R.color.FE584c));
                rlAlearlyOverdue.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(2);
                break;
        }
    }
    /**
     * Puts all three tabs back to black and hides all three indicators. Callers must run it before
     * highlighting one tab, or two tabs could stay highlighted.
     */
    public void setColorBlack()
    {
        tvAlearlyUse.setTextColor(getResources().getColor(R.color.black));
        tvNoUse.setTextColor(getResources().getColor(R.color.black));
        tvAlreadyOverdue.setTextColor(getResources().getColor(R.color.black));
        rlAlearlyUse.setVisibility(View.GONE);
        rlNoUse.setVisibility(View.GONE);
        rlAlearlyOverdue.setVisibility(View.GONE);
    }


    /**
     * Serves fragments by position straight from the given list, with the page count equal to the
     * list size. Adding a fragment adds a page, but the tab handlers only cover positions 0 to 2.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter{

        private List<Fragment> list;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Matches the tab state to the page the user swiped to. Any position above 2 falls
            // through and leaves the tabs unchanged.
            switch (position)
            {
                case 0:
                    setColorBlack();
                    tvNoUse.setTextColor(getResources().getColor(R.color.FE584c));
                    rlNoUse.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    setColorBlack();
                    tvAlearlyUse.setTextColor(getResources().getColor(R.color.FE584c));
                    rlAlearlyUse.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    setColorBlack();
                    tvAlreadyOverdue.setTextColor(getResources().getColor(R.color.FE584c));
                    rlAlearlyOverdue.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
