/*
 * Shows the member's saved addresses in a list fetched from the server, or shows a no-network
 * panel in place of the list when the device is offline. onCreate binds the views and then calls
 * init, which either shows the panel or sends the request. Tapping the panel calls init again, so
 * it acts as a retry. A response with code "200" fills the list through an AdsManagerAdapter whose
 * callback closes this screen; any other code leaves the list as it was. The add button records
 * this screen's name in SPUtils, opens AddAddressActivity and finishes.
 */
package com.example.vanchun.vanchundealder.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ChoiceAdsEntity;
import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ChoiceAdsItemEntity;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.AdsManagerAdapter;
import com.example.vanchun.vanchundealder.ui.AddAddressActivity;
import com.example.vanchun.vanchundealder.utils.Network;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 *  地址管理
 */
public class AdsManagementActivity extends Activity implements View.OnClickListener{
    private ListView listView;
    private AdsManagerAdapter adapter;
    private ImageView imgBack,imgAdd;
    private RelativeLayout rlNoAds;

    /**
     * Rebuilt on every init call from the current SPUtils values, so a retry from the no-network
     * panel sends the member id, name and token as they stand at that moment.
     */
    private OkHttpClientUtils.Param  param_sign;
    private OkHttpClientUtils.Param  param_MemberId;
    private OkHttpClientUtils.Param  param_MemberName;
    private OkHttpClientUtils.Param  param_Token;

    private String md51,md52;
    private List<ChoiceAdsItemEntity> itemEntity;
    private ChoiceAdsEntity entity;
    private LinearLayout llNullWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_management);
        listView = (ListView) findViewById(R.id.manager_list);
        rlNoAds = (RelativeLayout) findViewById(R.id.rl_manager_NoAds);
        imgBack=(ImageView) findViewById(R.id.img_adsManager_back);
        imgAdd=(ImageView) findViewById(R.id.img_manager_add);
        llNullWifi= (LinearLayout) findViewById(R.id.ll_null_wifi);
        // Must follow the findViewById calls, because init toggles the visibility of listView and
        // llNullWifi.
        init();
        initListenter();
    }

    private void initListenter() {
        imgAdd.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        llNullWifi.setOnClickListener(this);
    }

    private void init() {
        // Offline, no request is sent and only the panel is visible; init runs again when the
        // panel is clicked.
        if (!Network.isNetworkAvailable(this)){//没有网络
            listView.setVisibility(View.GONE);
            llNullWifi.setVisibility(View.VISIBLE);
        }else{//如果判断有网络
            listView.setVisibility(View.VISIBLE);
            llNullWifi.setVisibility(View.GONE);

            param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
            param_MemberId = new OkHttpClientUtils.Param("member_key_id",SPUtils.getInstance(this).getMemberId());
            param_Token = new OkHttpClientUtils.Param("token",SPUtils.getInstance(this).getToken());
            param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(this).getMemberName());
            String AllUrl = "https://www.shop.example/Api/Order/addrAll";
            // The body is parsed with Gson into ChoiceAdsEntity, and the code field is compared as
            // the string "200", not as a number.
            OkHttpClientUtils.postAsyn(AllUrl, new OkHttpClientUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }
                @Override
                public void onResponse(String response) {
                    Log.e("AdsManagerMentActivity", response);
                    entity = new Gson().fromJson(response, ChoiceAdsEntity.class);
                    if (entity.getCode().equals("200")) {
                        itemEntity = entity.getData();
                        // The adapter is handed a callback, and when it calls onActivityClick this
                        // screen is finished.
                        adapter=new AdsManagerAdapter(AdsManagementActivity.this, itemEntity, new AdsManagerAdapter.ActivityInterface() {
                            @Override
                            public void onActivityClick() {
                                AdsManagementActivity.this.finish();
                            }
                        });
                        listView.setAdapter(adapter);

                    }
                }
            }, param_MemberId, param_MemberName, param_sign, param_Token,
                    new OkHttpClientUtils.Param("osType","1"),
                    new OkHttpClientUtils.Param("version", App.getVersion()),
                    new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_adsManager_back:
                finish();
                break;
            case R.id.img_manager_add:
                // The screen name goes into SPUtils before leaving. finish() then removes this
                // screen, so it is not on the back stack when AddAddressActivity closes.
                SPUtils.getInstance(AdsManagementActivity.this).putChangeAdsName("AdsManagementActivity");
                Intent intent=new Intent(AdsManagementActivity.this, AddAddressActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_null_wifi:
                // Retry: re-checks the network and, if it is now available, hides the panel and
                // requests the list again.
                init();
                break;
            default:
                break;
        }
    }


}
