/*
 * Order confirmation screen that lets the user choose between two delivery modes shown as the two
 * pages of a ViewPager. The cart items (extra "arg") and the total price (extra "price") come from
 * the starting intent and are passed to both page fragments. The two tab TextViews and page swipes
 * both go through pageSet, which selects the page and swaps the tab colours. onResume reads the
 * address, name, phone and id extras from the current intent, and onNewIntent swaps in a new
 * intent first so those extras come from it. An app-indexing client is connected in onStart and
 * disconnected in onStop.
 */
package com.example.vanchun.vanchundealder.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarItemNewEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.fragment.ShopParentNaFragment;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 新订单转态提交
 */
public class SureConfirmDetailActivity extends BaseActivity implements View.OnClickListener {

    private List<ShopCarItemNewEntity> listData;
    private ImageView imgBack;
    private TextView tvShopSend;
    private TextView tvParent;
    private TextView tvTotlePrice;//订单总价
    private TextView tvSubmit;//确认提交按钮
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private ShopDistributionActivity newFragment;
    private Fragment shopParentFragment;
    private String totelPrice;
    private MyPagerAdapter adapter;
    private GoogleApiClient client;
    private String address;//地址内容
    private String name;//收货人姓名
    private String phone;//收货人电话
    private String addressId;//收货地址id  对应提交订单的 addr_id
    private String city_id;//收货地址三级联id   对应提交订单的 idsStr

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_confirm_detail);

        setIsShowTitle(false);

        listData = new ArrayList<>();
        if(getIntent()!=null){
            // Unchecked cast: the starting activity must put a List of ShopCarItemNewEntity under
            // "arg".
            listData = (List<ShopCarItemNewEntity>) getIntent().getExtras().getSerializable("arg");
            totelPrice = getIntent().getStringExtra("price");
        }

        // Must run after totelPrice is read, because init shows it in tvTotlePrice and passes it
        // to both fragments.
        init();
        initListenter();

        // Built here but only connected in onStart, which runs after onCreate.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initListenter() {
        imgBack.setOnClickListener(this);//返回
        tvShopSend.setOnClickListener(this);//店到送
        tvParent.setOnClickListener(this);//自己取
        tvSubmit.setOnClickListener(this);//提交按钮
    }


    private void init() {
        //设置空间对象
        imgBack = (ImageView) findViewById(R.id.img_comfirDetail_back);
        tvShopSend = (TextView) findViewById(R.id.tv_comfirDetail_shop);
        tvParent = (TextView) findViewById(R.id.tv_comfirDetail_me);
        tvTotlePrice = (TextView) findViewById(R.id.tv_comfirm_totlePrice);
        tvTotlePrice.setText(totelPrice);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        viewPager = (ViewPager) findViewById(R.id.viewpager_comfirDetail);
        //viewpager fragment的视图
        fragments = new ArrayList<>();
        //取出列表传过来的值
        ShopDistributionActivity shopDisFragment = ShopDistributionActivity
                .newInstance(getIntent().getExtras().getSerializable("arg"),
                totelPrice,address,addressId,name,phone,city_id);
        // Gets the same "arg" list and total price, but none of the address fields.
        Fragment shopParentFragment = ShopParentNaFragment.newInstance(getIntent().getExtras().getSerializable("arg"), totelPrice);
        // The order of adding sets the page index: 0 is the store-delivery fragment and 1 is the
        // ShopParentNaFragment, and pageSet and the tab clicks rely on it.
        fragments.add(shopDisFragment);
        fragments.add(shopParentFragment);
        // Sets the tab colours for page 0, the default page, before the adapter is attached.
        pageSet(0);
        adapter = new MyPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        viewPager.setOffscreenPageLimit(2);

    }

    /**
     * Builds a fixed view action; onStart and onStop each build a new one with the same name and
     * URL.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("SureConfirmDetail Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Gives the ViewPager the fragments from the list, but with a fixed page count.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;
        private FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes any notifyDataSetChanged treat every page as changed.
            return POSITION_NONE;
        }
        @Override
        public int getCount() {
            // Always reports two pages, so the list must hold at least two fragments or getItem
            // fails.
            return 2;
        }
    }

    //设置界面风格 Fragment切换
    private void pageSet(int page){
        // Page 0 shows the store-delivery tab in white on FE584c and the other tab in black on
        // gray; page 1 swaps them. Any other value does nothing.
        switch (page){
            case 0:
                viewPager.setCurrentItem(0);
                tvShopSend.setTextColor(getResources().getColor(R.color.white));
                tvParent.setTextColor(getResources().getColor(R.color.black));
                tvShopSend.setBackgroundColor(getResources().getColor(R.color.FE584c));
                tvParent.setBackgroundColor(getResources().getColor(R.color.tag_bg_gray));
                break;
            case 1:
                viewPager.setCurrentItem(1);
                tvParent.setTextColor(getResources().getColor(R.color.white));
                tvShopSend.setTextColor(getResources().getColor(R.color.black));
                tvShopSend.setBackgroundColor(getResources().getColor(R.color.tag_bg_gray));
                tvParent.setBackgroundColor(getResources().getColor(R.color.FE584c));
                break;
        }
    }


    /**
     * Keeps the tab colours in step when the user swipes between pages; pageSet's setCurrentItem
     * targets the page that is already selected.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch(position){
                    case 0:
                        pageSet(0);
                        break;
                    case 1:
                        pageSet(1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent() in onResume would keep returning the first intent and miss
        // extras from a later one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle data =  getIntent().getExtras();
        // Each extra that is missing leaves its field null, which the log then prints as "null".
        address = getIntent().getStringExtra("address");
        name = getIntent().getStringExtra("MemberName");
        phone = getIntent().getStringExtra("UserPhone");
        city_id = getIntent().getStringExtra("idsStr");//三级联id对应
        addressId = getIntent().getStringExtra("addr_id");//收货地址id
        Log.e("tAG---回调数据",address+"\n"+addressId+"\n"+name+"\n"+city_id+"\n"+phone);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_submit://点击确认提交按钮
                // Submitting only shows a toast here; no order request is sent.
                Toast.makeText(SureConfirmDetailActivity.this,"点击提交订单",Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_comfirDetail_back:
                finish();
                break;
            case R.id.tv_comfirDetail_shop:
                // The tab clicks use the same pageSet as swiping, so the colours and the page stay
                // in step.
                pageSet(0);
                break;
            case R.id.tv_comfirDetail_me:
                pageSet(1);
                break;
        }
    }
}
