/*
 * Lets the user enter a courier company name and a tracking number for one order and post them to
 * the entryKuaidi endpoint. onCreate reads the order id and an OrderInfoEntity list from the
 * intent extras and binds the views. initEvent then shows either the entry form with the list, or
 * a no-network panel, depending on Network.isNetworkAvailable. onClick handles three views: back,
 * a retry of that network check from the no-network panel, and submit. Submit checks both fields
 * before an asynchronous POST, and a "200" code opens TuiHuomentDetail with the same list and
 * order id.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderInfoEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.TuiPayMentAdapter;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.Network;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the three views registered in initListenter, and the switch tells them apart
 * by view id.
 */
public class EditSendNumberActivity extends Activity implements View.OnClickListener{
    private ListView listview;
    private EditText etName;
    private EditText etNumber;
    private TextView tvSubmit;
    private String md51,md52;
    /**
     * These request parameters are rebuilt on every submit tap, so each request carries the
     * current session values and field text.
     */
    private OkHttpClientUtils.Param param_sign,param_OrderId,param_number,param_name,param_MemberName,param_MemberId,param_Token;
    private TuiPayMentAdapter adapter;
    /**
     * The list received from the intent drives the adapter and is passed on to the detail screen
     * after a successful submit.
     */
    private List<OrderInfoEntity> mData;
    private int position;
    private String OrderId;
    private LinearLayout llNullWifi,llSendNumber,llSendName;
    private ImageView imgBack;
    /**
     * Read from the "IsOkhttp" extra with a default of false; both branches below read the same
     * two extras.
     */
    private boolean IsOkhttp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_send_number);
        if (getIntent() !=null) {
            IsOkhttp = getIntent().getBooleanExtra("IsOkhttp", false);
            if (!IsOkhttp) {
                if (getIntent() != null) {
                    mData = (List<OrderInfoEntity>) getIntent().getExtras().getSerializable(Constants.KDATA);
                    OrderId = getIntent().getExtras().getString("OrderId");
                }
            } else {
                OrderId = getIntent().getExtras().getString("OrderId");
                mData = (List<OrderInfoEntity>) getIntent().getExtras().getSerializable(Constants.KDATA);
            }
        }
        listview = (ListView) findViewById(R.id.listview);
        imgBack = (ImageView)findViewById(R.id.img_back);
        etName = (EditText) findViewById(R.id.et_editSend_name);
        etNumber = (EditText) findViewById(R.id.et_editSend_number);
        tvSubmit = (TextView) findViewById(R.id.tv_editSend_submit);
        llNullWifi = (LinearLayout)findViewById(R.id.ll_null_wifi);
        llSendName = (LinearLayout)findViewById(R.id.ll_sendName);
        llSendNumber = (LinearLayout)findViewById(R.id.ll_sendNumber);
        // Must run after every findViewById above, because initEvent toggles those layouts and
        // sets the list adapter.
        initEvent();
        initListenter();
    }
    private void initEvent(){
        if (Network.isNetworkAvailable(this)){
            llNullWifi.setVisibility(View.GONE);
            llSendNumber.setVisibility(View.VISIBLE);
            llSendName.setVisibility(View.VISIBLE);
            tvSubmit.setVisibility(View.VISIBLE);
          // The adapter is only built while the network is up; tapping the no-network panel calls
          // initEvent again, which builds a fresh adapter from the same list.
          adapter = new TuiPayMentAdapter(this,mData);
          listview.setAdapter(adapter);
        }else{
            llNullWifi.setVisibility(View.VISIBLE);
            llSendNumber.setVisibility(View.GONE);
            llSendName.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.GONE);
        }

    }
    private void initListenter() {
        tvSubmit.setOnClickListener(this);
        llNullWifi.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_editSend_submit:
                final String number = etNumber.getText().toString();
                final String name = etName.getText().toString();
                md51 = MD5Utils32.getMD5Str("YOUR_SIGN_SALT_1");
                md52 = MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SALT_2");
                // The sign value comes from NetClient.MD5, and member name, member id and token
                // are read from SPUtils each time.
                param_sign = new OkHttpClientUtils.Param("sign",NetClient.MD5);
                param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(this).getMemberName());
                param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(this).getMemberId());
                param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(this).getToken());
                param_OrderId = new OkHttpClientUtils.Param("order_id",OrderId);

                // Both tests check for emptiness only, so whitespace is accepted; for example "  "
                // has length 2 and passes. The number is checked before the name, so with both
                // fields empty only the tracking-number prompt appears.
                if (!number.equals("") && number.length()!=0){
                    if (!name.equals("") && name.length()!=0){
                        param_number = new OkHttpClientUtils.Param("kuaidi_number",number);
                        param_name = new OkHttpClientUtils.Param("kuaidi_name",name);

                        String url = "https://www.shop.example/Api/OrderManagement/entryKuaidi";
                        // Besides the form fields, every request also sends osType "1", the App
                        // version and NetClient.timeStamp.
                        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {

                            @Override
                            public void onError(Request request, Exception e) {
                                // A transport failure only shows a short network-problem toast;
                                // the form keeps its text so the user can tap submit again.
                                Toast.makeText(EditSendNumberActivity.this,"网络不给力",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.e("EditSendNumberActivity",response);
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(response);
                               // The code is compared as a string; a missing "code" or "message"
                               // key throws JSONException, which is caught below and only printed.
                               if (jsonObject.getString("code").equals("200")){
                                   Intent intent = new Intent(EditSendNumberActivity.this,TuiHuomentDetail.class);
                                   Bundle bundle = new Bundle();
                                   // The list is cast to Serializable for the bundle, and the
                                   // KDATA and OrderId keys match the ones onCreate reads, with
                                   // the position field added under "idsStr".
                                   bundle.putSerializable(Constants.KDATA, (Serializable) mData);
                                   bundle.putInt("idsStr",position);
                                   bundle.putString("OrderId",OrderId);
                                   intent.putExtras(bundle);
                                   startActivity(intent);
                               } else{
                                   // Any code other than "200" shows the server's message and
                                   // keeps the user on this screen.
                                   Toast.makeText(EditSendNumberActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                               }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },param_name, param_number,param_OrderId,param_MemberId, param_MemberName,param_sign,param_Token ,
                                new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()),
                                new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                    }else{
                        Toast.makeText(EditSendNumberActivity.this,"请填写快递名称",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(EditSendNumberActivity.this,"请填写快递单号",Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.ll_null_wifi:
                // Retries the network check and swaps the no-network panel for the form if the
                // connection is now up.
                initEvent();
                break;
        }

    }
}
