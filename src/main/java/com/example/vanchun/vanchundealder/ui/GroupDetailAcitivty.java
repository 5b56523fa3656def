/*
 * Product detail screen for a group-buy item. init() inflates a content section, places it as the
 * first child of the container that holds the fixed title bar, and looks up its price, countdown
 * and name views inside that section. initListener() then routes clicks to onClick. Both title
 * bars offer back, which finishes, and cart, which only shows a toast; the purchase buttons also
 * only show toasts. The banner loop is started in onResume and removed in onStop, so it runs only
 * between those calls.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.HeaderBannerView;

public class GroupDetailAcitivty extends Activity implements View.OnClickListener {
    private ImageView img_back,img_shopCar,img_headBack,img_headShopCar;//返回箭头        购物车
    private LinearLayout ll_DrtailSy,ll_DetailOne, ll_DetailMore;//首页，单独购买, 拼团购买
    /**
     * rlFirstTitle is also used to find the container that receives the inflated section.
     */
    private RelativeLayout rlFirstTitle,rlSecondTitle;//第一个固定的头部，可滑动的头部
    private TextView tv_newPrice, tv_oldPrice,tv_parentNum,tv_timeDay, tv_timeHour, tv_timeMinute,tv_name;
    private RelativeLayout rl_pinduan,rl_xianxia_shop;//拼团规则，选择门店
    private LinearLayout banner_addView;
    private HeaderBannerView banner_ViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail_acitivty);
        init();
        initListener();
    }

    private void init() {
        img_back = (ImageView) findViewById(R.id.img_commidetail_back);
        img_shopCar = (ImageView) findViewById(R.id.img_commidetail_shopcar);
        ll_DrtailSy = (LinearLayout) findViewById(R.id.ll_comm_detail_sy);
        ll_DetailOne = (LinearLayout) findViewById(R.id.ll_group_detail_one);
        ll_DetailMore = (LinearLayout) findViewById(R.id.ll_comm_detail_more);
        rlFirstTitle = (RelativeLayout) findViewById(R.id.rl_first);
        rlSecondTitle = (RelativeLayout) findViewById(R.id.rl_second);
        img_headBack = (ImageView) findViewById(R.id.img_head_back);
        img_headShopCar = (ImageView) findViewById(R.id.img_head_shopcar);
        // Inflating with the container as parent but attachToRoot false gives the view that
        // container's layout params without adding it. addView at index 0 then puts it before
        // every existing child, rlFirstTitle included. This requires rlFirstTitle to have a
        // ViewGroup parent.
        View firstView = getLayoutInflater().inflate(R.layout.activity_sales_detail_first, (ViewGroup) rlFirstTitle.getParent(), false);
        ((ViewGroup) rlFirstTitle.getParent()).addView(firstView, 0);
        banner_addView = (LinearLayout) firstView.findViewById(R.id.banner_addViews);
            // Created in onCreate so that onResume, which runs later, can start its loop; its
            // image click callback does nothing.
            banner_ViewPager = new HeaderBannerView(GroupDetailAcitivty.this, new HeaderBannerView.ImageViewInterface() {
                @Override
                public void onImageViewClick(String url, String thumb, String title, String content, String is_share) {
                }
            });

        // These lookups search only the inflated section, so they find views only if the ids
        // belong to activity_sales_detail_first rather than the activity layout.
        tv_newPrice = (TextView) firstView.findViewById(R.id.tv_comDetail_price);//新价格
        tv_oldPrice = (TextView) firstView.findViewById(R.id.tv_comDetail_Oldprice);//老价格
        tv_parentNum = (TextView) firstView.findViewById(R.id.tv_comDetail_parentNum);//参与拼团人数
        tv_timeDay = (TextView) firstView.findViewById(R.id.tv_comm_detaile_day);//活动天数
        tv_timeHour = (TextView) firstView.findViewById(R.id.tv_comm_detaile_hour);//活动时
        tv_timeMinute = (TextView) firstView.findViewById(R.id.tv_comm_detaile_Minute);//活动分
        tv_name = (TextView) firstView.findViewById(R.id.tv_detail_name);//商品名称
        rl_pinduan = (RelativeLayout) firstView.findViewById(R.id.rl_detail_pintuan);//拼团规则
        rl_xianxia_shop = (RelativeLayout) firstView.findViewById(R.id.rl_xianxia_shop);//线下门店
    }

    private void initListener() {
        img_back.setOnClickListener(this);
        img_shopCar.setOnClickListener(this);
        ll_DrtailSy.setOnClickListener(this);
        ll_DetailOne.setOnClickListener(this);
        ll_DetailMore.setOnClickListener(this);
        // The fixed and scrolling headers each have their own back and cart views, and onClick
        // gives each pair the same behaviour.
        img_headBack.setOnClickListener(this);
        img_headShopCar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_commidetail_back:
                finish();
                break;
            case R.id.img_commidetail_shopcar:
                Toast.makeText(GroupDetailAcitivty.this, "点击添加购物车", Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_head_back:
                finish();
                break;
            case R.id.img_head_shopcar:
                Toast.makeText(GroupDetailAcitivty.this, "点击添加购物车", Toast.LENGTH_SHORT).show();
                break;
            // Goes to the home screen and closes this one, so back from MainActivity does not
            // return here.
            case R.id.ll_comm_detail_sy:
                Intent intent_sy=new Intent(GroupDetailAcitivty.this, MainActivity.class);
                startActivity(intent_sy);
                finish();

                break;
            case R.id.ll_group_detail_one:
                Toast.makeText(GroupDetailAcitivty.this, "点击跳转支付页面", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_comm_detail_more:
                Toast.makeText(GroupDetailAcitivty.this, "点击跳转拼团支付页面", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_detail_pintuan:
                Toast.makeText(GroupDetailAcitivty.this, "点击跳转拼团规则", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_xianxia_shop:
                Toast.makeText(GroupDetailAcitivty.this, "点击跳转线下门店", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * This is paired with onStop rather than onPause, so the loop keeps running while the screen
     * is only partly covered. It starts again each time the activity returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        //页面可见的时候开启轮播线程
        banner_ViewPager.enqueueBannerLoopMessage();
    }

    @Override
    public void onStop() {
        super.onStop();
        //页面不可见的时候暂停轮播线程
        banner_ViewPager.removeBannerLoopMessage();
    }
}
