/*
 * Shows the after-sale record of one order under its goods. onCreate reads the order id and goods
 * list from the launching intent and lists the goods through TuiPayMentAdapter. setData then posts
 * the member's signed parameters to the refund-detail endpoint. The asynchronous reply is parsed
 * with Gson into TuiPayEntity. On code "200", showData fills the state, numbers, reason, the
 * optional reply and return shipment, and the photos; otherwise the server's message is toasted.
 * The send-number button passes the same goods list and order id on to EditSendNumberActivity and
 * closes this screen.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.TuiPayEntity;
import com.example.vanchun.vanchundealder.ConEvent.TuiPayItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderInfoEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.TuiPayMentAdapter;
import com.example.vanchun.vanchundealder.utils.DensityUtil;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.List;

/**
 * 退款/退货详情: the after-sale progress of one order (Order/refundsDetail), above the goods of the
 * order passed under Constants.KDATA. While the shop waits for the returned goods (order_treat
 * "9") it offers 填写退货单号.
 */
public class TuiHuomentDetail extends Activity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvState, tvAfterNumber, tvMoney, tvOrigin, tvTime, tvReply, tvKuaidi;
    private LinearLayout llImg;
    private ListView listView;
    private TextView tvSendNumber;
    private TuiPayMentAdapter adapter;
    /**
     * Goods of the order, used as received from the intent; the same list feeds the adapter and is
     * forwarded in onClick, so it has to stay Serializable.
     */
    private List<OrderInfoEntity> mData;
    /**
     * Order id from the "OrderId" extra; it keys the detail request and is forwarded to
     * EditSendNumberActivity.
     */
    private String OrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_huoment_detail);
        if (getIntent() != null) {
            OrderId = getIntent().getExtras().getString("OrderId");
            // Unchecked cast: the sender must store a list of OrderInfoEntity under
            // Constants.KDATA, as TuiPayTuihuomentActivity does after a successful request.
            mData = (List<OrderInfoEntity>) getIntent().getExtras().getSerializable(Constants.KDATA);
        }
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvState = (TextView) findViewById(R.id.tv_tuiDetail_state);
        tvAfterNumber = (TextView) findViewById(R.id.tv_tuiDetail_afterNumber);
        tvMoney = (TextView) findViewById(R.id.tv_tuiDetail_money);
        tvOrigin = (TextView) findViewById(R.id.tv_tuiDetail_origin);
        tvTime = (TextView) findViewById(R.id.tv_tuiDetail_time);
        tvReply = (TextView) findViewById(R.id.tv_tuiDetail_reply);
        tvKuaidi = (TextView) findViewById(R.id.tv_tuiDetail_kuaidi);
        llImg = (LinearLayout) findViewById(R.id.ll_tuiDetail_img);
        listView = (ListView) findViewById(R.id.tuiDetail_listview);
        tvSendNumber = (TextView) findViewById(R.id.tv_tuiDetail_sendNumber);

        // The adapter is set before the request, so the goods show while the detail is still
        // loading.
        adapter = new TuiPayMentAdapter(this, mData);
        listView.setAdapter(adapter);

        imgBack.setOnClickListener(this);
        tvSendNumber.setOnClickListener(this);
        // Called last, after every view field is bound, because the reply writes into those
        // fields.
        setData();
    }

    /**
     * Sends the member credentials kept in SPUtils (name, key id, token) plus sign, osType,
     * version and timeStamp. The callback writes to views directly, so it relies on
     * OkHttpClientUtils delivering replies on the main looper.
     */
    private void setData() {
        Param param_sign = new Param("sign", NetClient.MD5);
        Param param_MemberName = new Param("member_name", SPUtils.getInstance(this).getMemberName());
        Param param_MemberId = new Param("member_key_id", SPUtils.getInstance(this).getMemberId());
        Param param_Token = new Param("token", SPUtils.getInstance(this).getToken());
        Param param_OrderId = new Param("order_id", OrderId);
        String url = "https://www.store.example/Api/Order/refundsDetail";
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("TuiHuomentDetail", response);
                // The reply is parsed whole into TuiPayEntity, and its code is compared as the
                // string "200".
                TuiPayEntity entity = new Gson().fromJson(response, TuiPayEntity.class);
                if (entity.getCode().equals("200")) {
                    showData(entity.getData());
                } else {
                    Toast.makeText(TuiHuomentDetail.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, param_MemberId, param_MemberName, param_OrderId, param_sign, param_Token,
                new Param("osType", "1"), new Param("version", App.getVersion()),
                new Param("timeStamp", NetClient.timeStamp));
    }

    /**
     * Optional lines are hidden with GONE when their value is null or empty, so no bare label is
     * left on screen.
     */
    private void showData(TuiPayItemEntity item) {
        tvState.setText(item.getStrong_state());
        tvAfterNumber.setText("售后单号:" + item.getAfter_number());
        tvMoney.setText("退款金额:¥ " + item.getRefunds_money());
        tvOrigin.setText("退款原因:" + item.getOrigin());
        tvTime.setText("申请时间:" + item.getTrial_time());
        if (item.getReply() != null && !item.getReply().equals("")) {
            tvReply.setVisibility(View.VISIBLE);
            tvReply.setText("商家回复:" + item.getReply());
        } else {
            tvReply.setVisibility(View.GONE);
        }
        // Only the tracking number decides visibility; the company name is printed as it comes,
        // even when it is empty.
        if (item.getKuaidi_number() != null && !item.getKuaidi_number().equals("")) {
            tvKuaidi.setVisibility(View.VISIBLE);
            tvKuaidi.setText("退货快递:" + item.getKuaidi_name() + " " + item.getKuaidi_number());
        } else {
            tvKuaidi.setVisibility(View.GONE);
        }
        // Clearing first keeps a repeated call from appending a second set of thumbnails.
        llImg.removeAllViews();
        if (item.getImg() != null) {
            for (String img : item.getImg()) {
                ImageView imageView = new ImageView(this);
                // Thumbnails are square, 80dp converted to pixels, with a right margin of one
                // eighth of that. For example, a size of 240px gives a 30px gap.
                int size = DensityUtil.dip2px(this, 80);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = size / 8;
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Image entries are paths appended to the shop host; the launcher icon shows until
                // Glide has loaded the picture.
                Glide.with(this).load("http://www.shop.example" + img).placeholder(R.mipmap.ic_launcher).into(imageView);
                llImg.addView(imageView);
            }
        }
        // 等待买家发货:填写退货单号
        tvSendNumber.setVisibility("9".equals(item.getOrder_treat()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_tuiDetail_sendNumber:
                // The goods list and order id go forward in a Bundle exactly as this screen
                // received them. finish() then drops this screen, so going back from the next
                // screen does not return here.
                Intent intent_send = new Intent(this, EditSendNumberActivity.class);
                intent_send.putExtra("IsOkhttp", true);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.KDATA, (Serializable) mData);
                bundle.putString("OrderId", OrderId);
                intent_send.putExtras(bundle);
                startActivity(intent_send);
                finish();
                break;
        }
    }
}
