/*
 * Shows the screen that follows a paid order. On creation it reads the order and goods ids from
 * the launching intent, posts a signed request for the payment details, and fills the buyer, price
 * and delivery or pick-up views from the reply. The reply's item list feeds a grid whose height is
 * then set by summing measured items, and tapping an item opens the product detail screen. Back
 * navigation, from the back icon or the system back key, follows the activity name last stored
 * through SPUtils.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.PaySuccessData;
import com.example.vanchun.vanchundealder.ConEvent.PaySuccessEntity;
import com.example.vanchun.vanchundealder.ConEvent.PaySuccessItemEntity;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.PaySuccessAdapter;
import com.example.vanchun.vanchundealder.utils.DensityUtil;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaySuccessActivity extends Activity implements View.OnClickListener {

    private TextView tvName, tvPhone, tvOrder, tvFragmentSy, tvSendContent, tvSendAds, tvParentContent, tvParentAds, tvParentTime, tvPrice;
    private GridView Gridviewlike;
    private ImageView imgBack;
    /**
     * Read from the "OrderId" extra. It is sent as order_id and passed on to the order detail
     * screen, and stays null if the extra is absent.
     */
    private String OrderId;
    private PaySuccessEntity entity;
    private String price, type;
    private LinearLayout llSendAddress, llParentAddress, llMore, llJiaodian;
    private ScrollView scrollView;
    /**
     * Items from the reply's fines list. The item click handler indexes this same list by grid
     * position, so it must stay the list the adapter was built from.
     */
    private List<PaySuccessItemEntity> itemEntities;
    private PaySuccessData data;
    private PaySuccessAdapter adapter;
    private Param param_sign, param_MemberId, param_MemberName, param_Token;
    /**
     * Read from the "goods_id" extra and used only to reopen the product detail screen during back
     * navigation.
     */
    private String GoodsId, md51, md52;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // Must run before initListenter, because the listeners attach to views that init looks up.
        init();
        initListenter();
    }

    private void initListenter() {
        imgBack.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        tvFragmentSy.setOnClickListener(this);
        llMore.setOnClickListener(this);
    }

    private void init() {
        if (getIntent() != null) {
            OrderId = getIntent().getStringExtra("OrderId");
            GoodsId=getIntent().getStringExtra("goods_id");
        }
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPrice = (TextView) findViewById(R.id.tv_Price);
        tvOrder = (TextView) findViewById(R.id.tv_Order);
        Gridviewlike = (GridView) findViewById(R.id.gview_like);
        tvFragmentSy = (TextView) findViewById(R.id.tv_fragment_sy);
        tvSendContent = (TextView) findViewById(R.id.tv_Send_content);
        llSendAddress = (LinearLayout) findViewById(R.id.ll_send_Address);
        tvSendAds = (TextView) findViewById(R.id.tv_send_address);
        tvParentContent = (TextView) findViewById(R.id.tv_parent_content);
        llParentAddress = (LinearLayout) findViewById(R.id.ll_parent_address);
        tvParentTime = (TextView) findViewById(R.id.tv_time);
        tvParentAds = (TextView) findViewById(R.id.tv_parent_address);
        scrollView = (ScrollView) findViewById(R.id.fragment_sy_scroll);
        llMore = (LinearLayout) findViewById(R.id.like_more);
        llJiaodian = (LinearLayout) findViewById(R.id.ll_jiaodian);
        md51 = MD5Utils32.getMD5Str("APP_KEY_PLACEHOLDER");
        md52 = MD5Utils32.getMD5Str(md51 + "APP_SECRET_PLACEHOLDER");
        // The sign value is taken as is from NetClient.MD5 rather than from the md51 and md52
        // values computed just above.
        param_sign = new Param("sign", NetClient.MD5);
        param_MemberName = new Param("member_name", SPUtils.getInstance(this).getMemberName());
        param_MemberId = new Param("member_key_id", SPUtils.getInstance(this).getMemberId());
        param_Token = new Param("token",SPUtils.getInstance(this).getToken());
        Param param_OrderId = new Param("order_id", OrderId);
        String url = "https://www.store.example/Api/PayProcess/paySuccessDetail";
        // Asynchronous post. The extra parameters after the callback carry member identity, token,
        // order id, osType "1", app version and NetClient's timestamp.
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            // Failures are ignored, so the views keep whatever the layout defines.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("PaySuccessActivity", response);
                entity = new Gson().fromJson(response, PaySuccessEntity.class);
                // The code is compared as the string "200". Any other code only shows the server's
                // message as a toast.
                if (entity.getCode().equals("200")) {
                    data = entity.getData();
                    itemEntities = data.getFines();
                    tvName.setText(data.getPick_name());
                    tvPhone.setText(data.getTel());
                    adapter = new PaySuccessAdapter(PaySuccessActivity.this, itemEntities);
                    adapter.notifyDataSetChanged();
                    Gridviewlike.setAdapter(adapter);
                    // Called after setAdapter, because the height helper returns early while the
                    // grid has no adapter.
                    setListViewHeightBasedOnChildren(Gridviewlike);
                    Gridviewlike.setFocusable(false);
                    Gridviewlike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Records this screen's name in the same SPUtils slot that the back
                            // handling here reads.
                            SPUtils.getInstance(PaySuccessActivity.this).putActivityNameCls("PaySuccessActivity");
                            Intent intent = new Intent(PaySuccessActivity.this, ShopDetailActivity.class);
                            intent.putExtra("id", itemEntities.get(position).getId());
                            intent.putExtra("BaseUrl",itemEntities.get(position).getDz());
                            startActivity(intent);
                        }
                    });
                    // Type "1" shows the delivery address block and type "2" shows the pick-up
                    // block. Any other value leaves both blocks as the layout sets them.
                    if (data.getDistribution_type().equals("1")) {
                        llSendAddress.setVisibility(View.VISIBLE);
                        llParentAddress.setVisibility(View.GONE);
                        tvSendAds.setText(data.getFull_address());
                        tvSendContent.setText("买家已付款，您的包裹正在整装待发");
                    } else if (data.getDistribution_type().equals("2")) {
                        llSendAddress.setVisibility(View.GONE);
                        llParentAddress.setVisibility(View.VISIBLE);
                        // Only the text before the first space is shown, so "day time" becomes
                        // "day". A value with no space is shown whole.
                        String[] temp = data.getPick_date().split(" ");
                        tvParentTime.setText(temp[0]);
                        tvParentAds.setText(data.getFull_address());
                        tvParentContent.setText("买家已付款，亲请前往自提店铺提货");
                    }
                    // The amount is shown with the yuan unit appended.
                    tvPrice.setText(data.getPay_money()+"元");
                } else {
                    Toast.makeText(PaySuccessActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, param_MemberId, param_MemberName, param_sign,param_Token, param_OrderId,new Param("osType",1+""),new Param("version",App.getVersion()),new Param("timeStamp", NetClient.timeStamp));
    }

    /**
     * Fixes the grid's height to a measured total so that all rows are laid out at once. It also
     * sets 10-pixel spacing and margins.
     */
    public void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int padding = 10;
        listView.setHorizontalSpacing(padding);
        listView.setVerticalSpacing(padding);
        // Steps by two, measuring items 0, 2, 4 and so on. With five items it measures three of
        // them and sums their heights.
        for (int i = 0,len=listAdapter.getCount();i < len;i+=2) {
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem instanceof ViewGroup) {
                // Item views that are ViewGroups are given a 250dp height before measuring, so
                // each of them adds that height in pixels.
                listItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 250)));
            }
            // measure(0, 0) passes UNSPECIFIED for both dimensions, letting each item report its
            // preferred size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        Log.i("tag", "---->" + DensityUtil.px2dip(this,totalHeight));
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
         ;
        ((ViewGroup.MarginLayoutParams) params).setMargins(padding, padding, padding, padding);
        Gridviewlike.getLayoutParams().height=totalHeight;
    }

    @Override
    public void onClick(View v) {
        // Back icon: returns to the product detail for GoodsId, or to MainActivity on tab index 3,
        // depending on the stored activity name. Otherwise it just closes.
        switch (v.getId()) {
            case R.id.img_back:
                if(SPUtils.getInstance(this).getActivityNameCls().equals("ShopDetailActivity")) {
                    Intent intent = new Intent(this, ShopDetailActivity.class);
                    intent.putExtra("id", GoodsId);
                    startActivity(intent);
                    finish();
                }else if(SPUtils.getInstance(this).getActivityNameCls().equals("Fragment_shopCar")){
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("SelectIndex", 3);
                    startActivity(intent);
                    finish();
                }else{
                    finish();
                }
                break;
            // Opens the sales list with type "2" and keeps this screen on the stack.
            case R.id.like_more:
                Intent intent_like=new Intent(this,SalesListActivity.class);
                intent_like.putExtra("type","2");
                startActivity(intent_like);
                break;
            case R.id.tv_Order:
                Intent intent_all=new Intent(this,OrderDetailActivity.class);
                // The order id this screen was opened with, so it works before or without the
                // detail reply.
                intent_all.putExtra("OrderId",OrderId);
                startActivity(intent_all);
                finish();
                break;
            // Opens MainActivity on tab index 1 and closes this screen.
            case R.id.tv_fragment_sy:
                Intent intent2 = new Intent(this, MainActivity.class);
                intent2.putExtra("SelectIndex", 1);
                startActivity(intent2);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the same stored-name routing as the back
        // icon starts the next screen.
        super.onBackPressed();
        if(SPUtils.getInstance(this).getActivityNameCls().equals("ShopDetailActivity")) {
            Intent intent = new Intent(this, ShopDetailActivity.class);
            intent.putExtra("id", GoodsId);
            startActivity(intent);
            finish();
        }else if(SPUtils.getInstance(this).getActivityNameCls().equals("Fragment_shopCar")){
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("SelectIndex", 3);
            startActivity(intent);
            finish();
        }else{
            finish();
        }
    }
}
