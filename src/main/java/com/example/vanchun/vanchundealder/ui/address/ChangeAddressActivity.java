/*
 * Lets the user pick one address from the member's list and returns it to the caller as an
 * activity result. init binds the views and fetches every address with the same signed parameters
 * as the address management screen. On code "200" it builds a ChoiceAdsAdapter, passing it the
 * caller's "arr_id" extra, and attaches a row click listener; otherwise it toasts the server
 * message. Picking a row returns code 1 with that row's details, the back button returns 0, and
 * the add button opens AddAddressActivity and finishes without setting any result.
 */
package com.example.vanchun.vanchundealder.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ChoiceAdsEntity;
import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ChoiceAdsItemEntity;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.ChoiceAdsAdapter;
import com.example.vanchun.vanchundealder.ui.AddAddressActivity;
import com.example.vanchun.vanchundealder.ui.SureConfirmDetailActivity;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 *  选择地址
 */
public class ChangeAddressActivity extends Activity implements View.OnClickListener{
    private ListView listView;
    private ChoiceAdsAdapter adapter;
    private ImageView imgBack,imageAdd;
    /**
     * Result sent back to the caller: 0 means nothing was chosen (the same value as
     * Activity.RESULT_CANCELED), and 1 means a row was picked (the same value as
     * RESULT_FIRST_USER).
     */
    private int resultCode=0;

    private OkHttpClientUtils.Param  param_sign;
    private OkHttpClientUtils.Param  param_MemberId;
    private OkHttpClientUtils.Param  param_MemberName;
    private OkHttpClientUtils.Param  param_Token;

    private String md51,md52;
    private List<ChoiceAdsItemEntity> itemEntity;
    private ChoiceAdsEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
        init();
        initListenter();
    }

    private void init() {
        // The views are bound inside this block, and initListenter, which runs afterwards, relies
        // on them being set here.
        if (getIntent() != null) {
            imgBack = (ImageView) findViewById(R.id.img_changeAds_back);
            imageAdd=(ImageView) findViewById(R.id.img_changeAds_add);
            listView = (ListView) findViewById(R.id.change_ads_listview);


            // md52 is the MD5 of md51 followed by a second key string, so the two digests are
            // chained. The request itself signs with NetClient.MD5.
            md51= MD5Utils32.getMD5Str("YOUR_SIGN_KEY_1");
            md52=MD5Utils32.getMD5Str(md51+"YOUR_SIGN_KEY_2");
            String AllUrl = "https://www.shop.example/Api/Order/addrAll";
            param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
            param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(this).getMemberId());
            param_Token = new OkHttpClientUtils.Param("token",SPUtils.getInstance(this).getToken());
            param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(this).getMemberName());
            OkHttpClientUtils.postAsyn(AllUrl, new OkHttpClientUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    Log.e("All--Address----》", response);
                    entity = new Gson().fromJson(response, ChoiceAdsEntity.class);
                    if (entity.getCode().equals("200")) {
                        itemEntity = entity.getData();
                        // Passed to the adapter unchanged; it is null when the launching intent
                        // carries no "arr_id" extra.
                        final String addressid = getIntent().getStringExtra("arr_id");
                        // The adapter callback is empty on this screen. Selection is handled by
                        // the item click listener below instead.
                        adapter = new ChoiceAdsAdapter(ChangeAddressActivity.this, itemEntity,addressid, new ChoiceAdsAdapter.ActivityInterface() {
                            @Override
                            public void onActivityClick() {

                            }
                        });
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes the same itemEntity list the adapter displays.
                                // For example, tapping the third row (position 2) returns the
                                // name, phone, full address, city id and address id of
                                // itemEntity.get(2).
                                resultCode = 1;
                                Intent intent = new Intent(ChangeAddressActivity.this, SureConfirmDetailActivity.class);
                                intent.putExtra("MemberName", itemEntity.get(position).getAddr_name());
                                intent.putExtra("UserPhone", itemEntity.get(position).getContact_phone());
                                intent.putExtra("address", itemEntity.get(position).getFull_address());
                                intent.putExtra("idsStr", itemEntity.get(position).getCity_id());
                                intent.putExtra("addr_id", itemEntity.get(position).getAddr_id());
                                //添加数据到意图
                                setResult(resultCode, intent);
                                // setResult is called before finish, so the caller's
                                // onActivityResult receives code 1 together with these extras.
                                finish();
                            }
                        });


                    }else{
                        // For a non-200 code the server's message is shown and no adapter is set,
                        // so the list stays empty.
                        Toast.makeText(ChangeAddressActivity.this,entity.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }, param_MemberId,param_MemberName, param_sign,param_Token,
                    new OkHttpClientUtils.Param("osType","1"),
                    new OkHttpClientUtils.Param("version", App.getVersion()),
                    new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));



        }

    }

    private void initListenter() {
        // Requires init to have run first; swapping the two calls in onCreate would leave these
        // fields null when the listeners are attached.
        imageAdd.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_changeAds_back:
                // Returns 0 with an intent that has no extras. The intent names
                // SureConfirmDetailActivity but is only used as result data and is never started.
                resultCode = 0;
                Intent intent = new Intent(ChangeAddressActivity.this,SureConfirmDetailActivity.class);
                setResult(resultCode, intent);
                finish();
                break;
            case R.id.img_changeAds_add:
                // This path never calls setResult, so the caller gets the default RESULT_CANCELED
                // (0) with no data before AddAddressActivity appears.
                SPUtils.getInstance(ChangeAddressActivity.this).putChangeAdsName("ChangeAddressActivity");
               Intent intentt=new Intent(ChangeAddressActivity.this, AddAddressActivity.class);
                startActivity(intentt);
                finish();
                break;
            default:break;
        }
    }

}
