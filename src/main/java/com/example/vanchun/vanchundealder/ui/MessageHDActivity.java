/*
 * Shows the latest system and activity news summaries, each with its title, time and a red badge
 * when the server flags new items since last_time. init checks the network and builds last_time
 * from the stored time, falling back to today's formatted time. It then posts the member
 * credentials and shows the result in the orange (system) and blue (activity) rows. Opening either
 * row stores the current time as the next last_time and switches to SystemMegActivity or
 * MessageActivity. When offline, the no-network view is shown, and tapping it runs init again.
 */
package com.example.vanchun.vanchundealder.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.Infos;
import com.example.vanchun.vanchundealder.ConEvent.MsgSeeDataEntity;
import com.example.vanchun.vanchundealder.ConEvent.MsgSeeEntity;
import com.example.vanchun.vanchundealder.HDNews;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.DateUtils;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.Network;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

public class MessageHDActivity extends Activity implements View.OnClickListener {

    // 系统消息-活动消息
    private ImageView imgBack, ImgBlueRed, ImgOragerRed;
    private TextView tv_orager_message, tv_blue_message, tv_blue_date, tv_orager_date;
    /**
     * llNullWifi is the placeholder that replaces both rows when no network is available.
     */
    private LinearLayout layout_orager, layout_blue, llNullWifi;
    private HDNews hdNews, xtNews;
    private Infos XtInfos, HdInfos;
    private MsgSeeEntity entity;
    private MsgSeeDataEntity dataEntity;
    private OkHttpClientUtils.Param param_MemberId, param_MemberName, param_sign, param_time, param_Token;
    private String md51, md52;
    /**
     * Sent as last_time; it is either the stored time from the last row opened or today's
     * formatted time.
     */
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        init();
        initListener();
    }

    /**
     * TargetApi only silences lint for newer API calls; it adds no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void init() {
        imgBack = (ImageView) findViewById(R.id.message_back);
        tv_orager_message = (TextView) findViewById(R.id.tv_message_orager);
        tv_orager_date = (TextView) findViewById(R.id.tv_message_date);
        tv_blue_message = (TextView) findViewById(R.id.tv_message_blue);
        tv_blue_date = (TextView) findViewById(R.id.tv_message_blue_date);
        layout_orager = (LinearLayout) findViewById(R.id.layout_orager);
        layout_blue = (LinearLayout) findViewById(R.id.layout_blue);

        ImgBlueRed = (ImageView) findViewById(R.id.img_blue_red);
        ImgOragerRed = (ImageView) findViewById(R.id.img_orager_red);
        llNullWifi = (LinearLayout) findViewById(R.id.ll_null_wifi);

        // Offline, init returns before any request is sent, so no dialog is shown and no row is
        // filled.
        if (!Network.isNetworkAvailable(this)) {
            llNullWifi.setVisibility(View.VISIBLE);
            layout_orager.setVisibility(View.GONE);
            layout_blue.setVisibility(View.GONE);
            return;
        } else {
            llNullWifi.setVisibility(View.GONE);
            layout_blue.setVisibility(View.VISIBLE);
            layout_orager.setVisibility(View.VISIBLE);
        }
        // An empty stored time, as on a first visit, falls back to today's formatted time.
        if (SPUtils.getInstance(MessageHDActivity.this).getTime().equals("") || SPUtils.getInstance(MessageHDActivity.this).getTime().length() == 0) {
            time = DateUtils.dataOne(DateUtils.getCurrentTime_Today());
        } else {
            time = SPUtils.getInstance(MessageHDActivity.this).getTime();
        }
        // The orange row stays visible only for a logged-in member, overriding the VISIBLE set
        // just above.
        if (SPUtils.getInstance(MessageHDActivity.this).getIsLogin())
            layout_orager.setVisibility(View.VISIBLE);
        else
            layout_orager.setVisibility(View.GONE);
        String url = "https://www.store.example/Api/News/viewNews";

        md51 = MD5Utils32.getMD5Str("YOUR_CHECK_CODE_1");
        md52 = MD5Utils32.getMD5Str(md51 + "YOUR_CHECK_CODE_2");
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);

        // Closed in both onError and onResponse.
        Dialogs.shows(MessageHDActivity.this, "请稍候......");

        param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(this).getMemberName());
        param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(MessageHDActivity.this).getMemberId());
        param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(this).getToken());
        param_time = new OkHttpClientUtils.Param("last_time", time);

        OkHttpClientUtils.postAsyn(url,
                new OkHttpClientUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Dialogs.dismis();
                        Toast.makeText(MessageHDActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("MessageHdActivity", response);
                        entity = new Gson().fromJson(response, MsgSeeEntity.class);
                        Dialogs.dismis();
                        // xt_news fills the orange row and hd_news the blue row; both must be
                        // present in a "200" response.
                        if (entity.getCode().equals("200")) {
                            dataEntity = entity.getData();
                            hdNews = dataEntity.getHd_news();
                            xtNews = dataEntity.getXt_news();
                            XtInfos = xtNews.getInfo();// 系统
                            HdInfos = hdNews.getInfo();// 活动
                            tv_orager_date.setText(XtInfos.getTime());// 显示系统最新动态的内容
                            tv_orager_message.setText(XtInfos.getTitle());

                            tv_blue_date.setText(HdInfos.getTime());// 显示活动动态的最新内容
                            tv_blue_message.setText(HdInfos.getTitle());
                            // A new_status of "1" shows the red badge; any other value hides it.
                            if (xtNews.getNew_status().equals("1")) {
                                ImgOragerRed.setVisibility(View.VISIBLE);
                            } else
                                ImgOragerRed.setVisibility(View.GONE);
                            if (hdNews.getNew_status().equals("1"))
                                ImgBlueRed.setVisibility(View.VISIBLE);
                            else
                                ImgBlueRed.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(MessageHDActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, param_MemberId, param_MemberName, param_sign, param_time,
                param_Token, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    /**
     * Registered once. When init runs again from the no-network view, it looks up the same views,
     * so these listeners stay attached.
     */
    private void initListener() {
        layout_orager.setOnClickListener(this);
        layout_blue.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        llNullWifi.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_null_wifi:
                // Runs the network check again and, when online, sends the request again.
                init();
                break;
            case R.id.layout_orager:
                // Stores the moment this row is opened, and the next init sends it as last_time.
                time = DateUtils.dataOne(DateUtils.getCurrentTime_Today());
                SPUtils.getInstance(MessageHDActivity.this).putTime(time);
                Intent intent = new Intent(MessageHDActivity.this, SystemMegActivity.class);// 系统消息
                startActivity(intent);
                // This screen closes; the list screens come back by starting a new
                // MessageHDActivity.
                finish();
                break;
            case R.id.layout_blue:
                time = DateUtils.dataOne(DateUtils.getCurrentTime_Today());
                SPUtils.getInstance(MessageHDActivity.this).putTime(time);
                Intent intent_blue = new Intent(MessageHDActivity.this, MessageActivity.class);// 活动动态
                startActivity(intent_blue);
                finish();
                break;
            case R.id.message_back:
                finish();
                break;
            default:
                break;

        }
    }
}
