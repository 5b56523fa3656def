/*
 * Handles login by SMS code. The user enters a phone number, asks for a code, then submits the
 * number and code to log in or register. Both the send and submit taps check the number with
 * MyTools.isMobileNO before sending any request. A successful login response is written into
 * SPUtils as a token, member name, member id and login flag, and the flag is copied into
 * Constants.isLogin before the activity closes. The back arrow, the password-login link and the
 * system back key each open LoginActivity and finish this screen.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.MyTools;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.TimeCountUtil;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des:短信验证码登录(极速登录/注册)
 */
public class VerifyCodeAcitivity extends Activity implements View.OnClickListener {

    private EditText etTelNo, etCode;
    private TextView tv_sendSms, tv_pswLogin;
    private ImageView img_back;
    private Button but_submit;
    //发送验证码
    private TimeCountUtil timeCountUtil;
    /**
     * Set again on each submit, either from the value cached in SPUtils or from JPush, and sent as
     * registration_id; it stays "" until the first submit.
     */
    private String registrationID = "";//极光推送注册id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        // Must run before initLinstener, which attaches this activity as the click listener to the
        // views that initview looks up.
        initview();
        initLinstener();
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_verify_back);//返回
        etTelNo = (EditText) findViewById(R.id.et_verify_tel);//手机号
        etCode = (EditText) findViewById(R.id.et_verify_sms);//验证码
        tv_sendSms = (TextView) findViewById(R.id.tv_verify_send);//获取验证码
        but_submit = (Button) findViewById(R.id.btn_verify_submit);//登录
        tv_pswLogin = (TextView) findViewById(R.id.tv_verify_pswLogin);//账号密码登录
    }

    private void initLinstener() {
        img_back.setOnClickListener(this);
        tv_sendSms.setOnClickListener(this);
        but_submit.setOnClickListener(this);
        tv_pswLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow and the password-login link share one branch, so both lead to
            // LoginActivity.
            case R.id.img_verify_back:
            case R.id.tv_verify_pswLogin:
                //账号密码登录
                Intent intent_login = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent_login);
                finish();
                break;
            case R.id.tv_verify_send:
                //获取验证码
                String telNo1 = etTelNo.getText().toString();
                if (!MyTools.isMobileNO(telNo1)) {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new TimeCountUtil is built on each valid tap, counting 60000 ms in 1000 ms
                // steps on tv_sendSms. It starts before the request is sent, so the countdown runs
                // even when the request fails.
                timeCountUtil = new TimeCountUtil(this, 60000, 1000, tv_sendSms);
                timeCountUtil.start();
                tv_sendSms.setBackground(getResources().getDrawable(R.drawable.regis_yanzheng_black));
                String url_code = NetClient.URL + NetClient.CodeLoginName + "/" + NetClient.quickCodeName;
                OkHttpClientUtils.postAsyn(url_code, new OkHttpClientUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String json) {
                        Log.e("quickCode===>", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The code is compared as the string "200", and any other code shows
                            // the server's message. getString throws JSONException when a key is
                            // missing, so a malformed reply only prints a stack trace and shows no
                            // toast.
                            if (jsonObject.getString("code").equals("200")) {
                                Toast.makeText(VerifyCodeAcitivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(VerifyCodeAcitivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new OkHttpClientUtils.Param("sign", NetClient.MD5), new OkHttpClientUtils.Param("mobile", telNo1),
                        new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()),
                        new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                break;
            case R.id.btn_verify_submit:
                //登录提交
                if (SPUtils.getInstance(VerifyCodeAcitivity.this).getIsLogin()) {
                    Toast.makeText(VerifyCodeAcitivity.this, "你已经登录", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                final String telNo = etTelNo.getText().toString();
                final String code = etCode.getText().toString();
                if (!MyTools.isMobileNO(telNo)) {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed text is used only for this emptiness check; the untrimmed code is
                // what gets sent.
                if (TextUtils.isEmpty(code.trim())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String resId = SPUtils.getInstance(VerifyCodeAcitivity.this).getJpushResId();
                // The first login fetches the JPush registration id and caches it in SPUtils, and
                // later logins reuse the cached id.
                if (resId.length() == 0) {
                    registrationID = JPushInterface.getRegistrationID(VerifyCodeAcitivity.this);
                    SPUtils.getInstance(VerifyCodeAcitivity.this).putJpushResId(registrationID);
                } else {
                    registrationID = resId;
                }
                // The loading dialog is closed in both callbacks, onError and onResponse, so it
                // never stays up after the request ends.
                Dialogs.shows(VerifyCodeAcitivity.this, "请稍候......");
                String url = NetClient.URL + NetClient.CodeLoginName + "/" + NetClient.quickLoginHanderName;
                OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                Dialogs.dismis();
                            }

                            @Override
                            public void onResponse(String result) {
                                Dialogs.dismis();
                                Log.e("quickLoginHander===>", result);
                                try {
                                    JSONObject json = new JSONObject(result);
                                    if (json.getString("code").equals("200")) {
                                        JSONObject jsonObject = json.getJSONObject("data");
                                        SPUtils.getInstance(VerifyCodeAcitivity.this).putToken(jsonObject.getString("token"));
                                        SPUtils.getInstance(VerifyCodeAcitivity.this).putMemberName(jsonObject.getString("member_name"));
                                        SPUtils.getInstance(VerifyCodeAcitivity.this).putMemberId(jsonObject.getString("member_key_id"));
                                        // The cart_info parameter was read when the request was
                                        // built, so the stored cart goes up with the login and is
                                        // only emptied afterwards.
                                        SPUtils.getInstance(VerifyCodeAcitivity.this).putShopCarData("");
                                        SPUtils.getInstance(VerifyCodeAcitivity.this).putIsLogin(true);//登录了
                                        // Reads the flag back from SPUtils so the in-memory copy
                                        // matches the stored one.
                                        Constants.isLogin = SPUtils.getInstance(VerifyCodeAcitivity.this).getIsLogin();
                                        // MainActivity is opened, with SelectIndex 4, only when
                                        // getMainActivity returns "MainActivity". Otherwise the
                                        // activity just finishes and the screen beneath it shows
                                        // again.
                                        if (SPUtils.getInstance(VerifyCodeAcitivity.this).getMainActivity().equals("MainActivity")) {
                                            Intent intent = new Intent(VerifyCodeAcitivity.this, MainActivity.class);
                                            intent.putExtra("SelectIndex", 4);
                                            startActivity(intent);
                                        }
                                        finish();
                                    } else {
                                        Toast.makeText(VerifyCodeAcitivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new OkHttpClientUtils.Param("sign", NetClient.MD5), new OkHttpClientUtils.Param("mobile", telNo),
                        new OkHttpClientUtils.Param("code", code),
                        new OkHttpClientUtils.Param("cart_info", SPUtils.getInstance(VerifyCodeAcitivity.this).getShopCarData()),
                        new OkHttpClientUtils.Param("registration_id", registrationID),
                        new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()),
                        new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                break;
            default:
                break;
        }
    }

    /**
     * 返回账号密码登录
     */
    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen; it always replaces this one with
        // LoginActivity.
        Intent intent = new Intent(VerifyCodeAcitivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
