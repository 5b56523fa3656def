/*
 * Shows the signed-in member's profile page. It inflates the layout, looks up its views and posts
 * the member's stored credentials to the profile endpoint. The JSON reply fills in the avatar,
 * nickname, phone, message icon and three pending-order badges. event does both the view lookup
 * and the request; it runs from onCreateView and again from onResume, so the page reloads whenever
 * it returns to view. initListener must run after event, because it attaches listeners to fields
 * that event assigns, and onClick then opens the screen matching the tapped view.
 */
package com.example.vanchun.vanchundealder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.MineEntity;
import com.example.vanchun.vanchundealder.ConEvent.MineItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.OrderCount;
import com.example.vanchun.vanchundealder.ConEvent.PersonalInfo;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ui.CouponManagerActivity;
import com.example.vanchun.vanchundealder.ui.EditParentActivity;
import com.example.vanchun.vanchundealder.ui.HelpAndKefuActivity;
import com.example.vanchun.vanchundealder.ui.MessageHDActivity;
import com.example.vanchun.vanchundealder.ui.OrderManagerActivity;
import com.example.vanchun.vanchundealder.ui.SettingActivity;
import com.example.vanchun.vanchundealder.ui.address.AdsManagementActivity;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.StringToJson;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

/**
 * Acts as its own click listener, so every tappable view shares the single onClick switch keyed on
 * view id.
 */
public class Fragment_Mine extends BaseFragment implements View.OnClickListener {

    private TextView tvSetting, tvPay, tvSend, tvCollecting, tvFinish, tvAll;
    private RelativeLayout rlCoupon, rlAddress, rlHelp, rlSetting;
    private ImageView imgMsg, imgHead;
    private TextView tvNickName, tvPhone;
    private RelativeLayout rlPayNum, rlSendNum, rlReceiverNum;
    private ImageView imgPayNum, imgSendNum, imgReciverNum;
    private TextView tvPayNum, tvSendNum, tvReciverNum;
    /**
     * Request parameters are rebuilt on every event call, so a token or member id saved since the
     * last call is picked up on the next request.
     */
    private OkHttpClientUtils.Param param_sign;
    private OkHttpClientUtils.Param param_memberId, param_merberName, param_token;
    /**
     * Parsed pieces of the last successful reply; each is overwritten on every 200 response and
     * read only inside onResponse.
     */
    private MineItemEntity itemEntity;
    private PersonalInfo personalInfo;
    private OrderCount orderCount;
    private MineEntity entity;
    /**
     * Keeps the inflated root so onResume can run the lookup and reload again without
     * re-inflating.
     */
    View view;
    private String md51, md52;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.activity_fragment__mine, container, false);
        ButterKnife.bind(this, view);
        // Must come before initListener: the view fields are null until event assigns them, and
        // initListener would throw a NullPointerException on the first setOnClickListener.
        event(view);
        initListener();
        return view;
    }

    /**
     * Covers the five order shortcuts, the header setting text, the message icon and the four menu
     * rows; the badge views get no listener.
     */
    private void initListener() {
        tvSetting.setOnClickListener(this);
        imgMsg.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvCollecting.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
    }

    /**
     * Delegates to event, so calling it both re-finds the views and sends another profile request.
     */
    private void init(View view) {
        event(view);
    }

    /**
     * findViewById returns the same view objects on repeat calls, so listeners set once in
     * initListener stay attached after onResume re-runs this lookup.
     */
    private void event(View view) {
        tvSetting = (TextView) view.findViewById(R.id.tv_mine_setting);
        imgMsg = (ImageView) view.findViewById(R.id.img_mine_msg);
        tvPay = (TextView) view.findViewById(R.id.img_mine_pay);
        tvSend = (TextView) view.findViewById(R.id.img_mine_send);
        tvCollecting = (TextView) view.findViewById(R.id.img_mine_Collecting);
        tvFinish = (TextView) view.findViewById(R.id.img_mine_finish);
        tvAll = (TextView) view.findViewById(R.id.img_mine_All);
        rlCoupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
        rlAddress = (RelativeLayout) view.findViewById(R.id.rl_ads);
        rlHelp = (RelativeLayout) view.findViewById(R.id.rl_kefu);
        rlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        imgHead = (ImageView) view.findViewById(R.id.img_mine_header);
        tvNickName = (TextView) view.findViewById(R.id.tv_mine_name);
        tvPhone = (TextView) view.findViewById(R.id.tv_mine_phone);
        tvPayNum = (TextView) view.findViewById(R.id.textView2);
        tvSendNum = (TextView) view.findViewById(R.id.textView3);
        tvReciverNum = (TextView) view.findViewById(R.id.textView4);
        imgPayNum = (ImageView) view.findViewById(R.id.imageView2);
        imgSendNum = (ImageView) view.findViewById(R.id.imageView3);
        imgReciverNum = (ImageView) view.findViewById(R.id.imageView4);
        rlPayNum = (RelativeLayout) view.findViewById(R.id.rl_pay_num);
        rlSendNum = (RelativeLayout) view.findViewById(R.id.rl_send_num);
        rlReceiverNum = (RelativeLayout) view.findViewById(R.id.rl_receiver_num);
        // Sign and timeStamp come from NetClient fields as they stand at call time; this class
        // never computes them.
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        param_merberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(getContext()).getMemberName());
        param_memberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(getContext()).getMemberId());
        param_token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(getContext()).getToken());
        String url = "https://www.shop.example/Api/MineInfo/index";
        // The request is asynchronous, so the views keep their previous contents until onResponse
        // runs; a failure lands in the empty onError and leaves the page unchanged with no message
        // shown.
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment is detached; without this check
                // getResources and getContext below would fail, since there is no host activity.
                if (getActivity() == null) return;
                Log.e("mine---->", response);
                // Only code "200" is parsed into entities; every other code just shows a toast and
                // leaves the current views as they are.
                if (StringToJson.CodeFromJson(response).equals("200")) {
                    entity = new Gson().fromJson(response, MineEntity.class);
                    itemEntity = entity.getData();
                    personalInfo = itemEntity.getPersonalInfo();
                    orderCount = itemEntity.getOrder_count();
                    // A news value of exactly "1" selects the msg_white icon; any other value,
                    // including an empty one, selects ic_base_msg.
                    if (itemEntity.getNews().equals("1")) {
                        imgMsg.setImageDrawable(getResources().getDrawable(R.mipmap.msg_white));
                    } else {
                        imgMsg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_base_msg));
                    }
                    // The launcher icon is shown while the avatar loads, and dontAnimate stops
                    // Glide from cross-fading into the fetched image.
                    Glide.with(getContext()).load(personalInfo.getMember_avatar()).dontAnimate().placeholder(R.mipmap.ic_launcher).into(imgHead);
                    tvNickName.setText(personalInfo.getMember_nickname());
                    tvPhone.setText(personalInfo.getMember_name());
                    // Each count is compared as a string, so only the exact text "0" hides its
                    // badge; for example "3" shows the image and layout with text 3, while "00"
                    // would still show. Hiding leaves the old number in the TextView, but it is
                    // not visible.
                    if (!orderCount.getDaifahuo().equals("0")) {
                        imgSendNum.setVisibility(View.VISIBLE);
                        rlSendNum.setVisibility(View.VISIBLE);
                        tvSendNum.setText(orderCount.getDaifahuo());
                    } else {
                        imgSendNum.setVisibility(View.GONE);
                        rlSendNum.setVisibility(View.GONE);
                    }
                    // Same rule as above, with the getDaifukuai count driving the pay badge.
                    if (!orderCount.getDaifukuai().equals("0")) {
                        imgPayNum.setVisibility(View.VISIBLE);
                        rlPayNum.setVisibility(View.VISIBLE);
                        tvPayNum.setText(orderCount.getDaifukuai());
                    } else {
                        imgPayNum.setVisibility(View.GONE);
                        rlPayNum.setVisibility(View.GONE);
                    }
                    // Same rule again, with the getDaishouhuo count driving the receiver badge.
                    if (!orderCount.getDaishouhuo().equals("0")) {
                        imgReciverNum.setVisibility(View.VISIBLE);
                        rlReceiverNum.setVisibility(View.VISIBLE);
                        tvReciverNum.setText(orderCount.getDaishouhuo());
                    } else {
                        imgReciverNum.setVisibility(View.GONE);
                        rlReceiverNum.setVisibility(View.GONE);
                    }
                } else if (StringToJson.CodeFromJson(response).equals("601")) {
                    Toast.makeText(getContext(), "请重新登录", Toast.LENGTH_SHORT).show();
                } else if (StringToJson.CodeFromJson(response).equals("611")) {
                    Toast.makeText(getContext(), StringToJson.CodeFromJsonMsg(response)+"请重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), StringToJson.CodeFromJsonMsg(response), Toast.LENGTH_SHORT).show();
                }

            }
        }, param_memberId, param_merberName, param_sign, param_token,
                new OkHttpClientUtils.Param("osType", "1"),
                new OkHttpClientUtils.Param("version", App.getVersion()),
                new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp)
        );
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.tv_mine_setting:
                Intent intent = new Intent(getContext(), EditParentActivity.class);
                startActivity(intent);
                break;
            case R.id.img_mine_msg:
                Intent intent_msg = new Intent(getContext(), MessageHDActivity.class);
                startActivity(intent_msg);
                break;
            case R.id.img_mine_pay:
                Intent intent_pay = new Intent(getContext(), OrderManagerActivity.class);
                // The five order shortcuts all open OrderManagerActivity and differ only in
                // SelectIndex: all is 1, pay 2, send 3, collecting 4 and finish 5.
                // OrderManagerActivity reads the value, so changing a number changes which tab
                // opens.
                intent_pay.putExtra("SelectIndex", 2);
                startActivity(intent_pay);
                break;
            case R.id.img_mine_send:
                Intent intent_send = new Intent(getContext(), OrderManagerActivity.class);
                intent_send.putExtra("SelectIndex", 3);
                startActivity(intent_send);
                break;
            case R.id.img_mine_Collecting:
                Intent intent_receiver = new Intent(getContext(), OrderManagerActivity.class);
                intent_receiver.putExtra("SelectIndex", 4);
                startActivity(intent_receiver);
                break;
            case R.id.img_mine_finish:
                Intent intent_finish = new Intent(getContext(), OrderManagerActivity.class);
                intent_finish.putExtra("SelectIndex", 5);
                startActivity(intent_finish);
                break;
            case R.id.img_mine_All:
                Intent intent_all = new Intent(getContext(), OrderManagerActivity.class);
                intent_all.putExtra("SelectIndex", 1);
                startActivity(intent_all);
                break;
            case R.id.rl_coupon:
                Intent intent_coupon = new Intent(getContext(), CouponManagerActivity.class);
                startActivity(intent_coupon);
                break;
            case R.id.rl_ads:
                Intent intent_ads = new Intent(getContext(), AdsManagementActivity.class);
                startActivity(intent_ads);
                break;
            case R.id.rl_kefu:
                Intent intent_kefu = new Intent(getContext(), HelpAndKefuActivity.class);
                startActivity(intent_kefu);
                break;
            case R.id.rl_setting:
                Intent intent1 = new Intent(getContext(), SettingActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onResume() {
        // On first display onCreateView and then onResume both call event, so two profile requests
        // are sent; the later reply to arrive sets the final values.
        super.onResume();
        // Reload the profile and order counts each time the page is shown
        event(view);
    }
}
