/*
 * Runs the login screen. It finds the views, routes taps to the other screens, and on submit posts
 * the phone number, password, stored cart data and a JPush registration id to the login endpoint.
 * A successful reply saves the token, member name and member id into SPUtils, clears the stored
 * cart, sets the login flag and copies that flag into Constants.isLogin. The next screen depends
 * on a marker that MainActivity writes into SPUtils before it opens this one: "MainActivity" sends
 * the SelectIndex extra 4 back to MainActivity, and any other value just closes this screen. The
 * back key and the close icon both send SelectIndex 1 to MainActivity.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.RegisCodeEntity;
import com.example.vanchun.vanchundealder.ConEvent.RegisterItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.TimeCountUtil;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des:登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private TextView tv_password, tv_regis, tv_yanzheng, tv_sendSms;
    private EditText etTelNo, etCdoe;
    private ImageView img_colse, image_wx;
    private Button but_submit;
    //发送验证码
    private TimeCountUtil timeCountUtil;
    private int request;
    //登录
    private String telNo;
    String md51, md52;
    private RegisCodeEntity entity;
    private RegisterItemEntity itemEntity;

    /**
     * Starts empty and is set on each submit, either from the id cached in SPUtils or from a fresh
     * JPush lookup.
     */
    private String registrationID = "";//极光推送注册id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initview must run before initLinstener, because the listeners are attached to the fields
        // it fills; in the reverse order each setOnClickListener call would hit a null view.
        initview();
        initLinstener();
    }

    private void initLinstener() {
        image_wx.setOnClickListener(this);
        tv_sendSms.setOnClickListener(this);//获取验证码
        tv_password.setOnClickListener(this);//找回密码
        tv_regis.setOnClickListener(this);//注册
        tv_yanzheng.setOnClickListener(this);//短信验证码登录
        but_submit.setOnClickListener(this);//登录
        img_colse.setOnClickListener(this);//退出
    }

    private void initview() {
        image_wx = (ImageView) findViewById(R.id.img_wxLogin);//微信登录
        tv_sendSms = (TextView) findViewById(R.id.tv_send_verify_code);//获取验证码
        etTelNo = (EditText) findViewById(R.id.et_tel_no);//手机号
        tv_password = (TextView) findViewById(R.id.tv_login_password);//找回密码
        tv_regis = (TextView) findViewById(R.id.tv_login_regis);//注册
        tv_yanzheng = (TextView) findViewById(R.id.tv_login_yanzheng);//短信验证码登录
        but_submit = (Button) findViewById(R.id.login_button_submit);//登录
        img_colse = (ImageView) findViewById(R.id.img_login_colse);//退出
        etCdoe = (EditText) findViewById(R.id.et_verify_code);//密码
        md51 = MD5Utils32.getMD5Str("YOUR_SIGN_KEY");
        md52 = MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SECRET");

    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only shows a toast; no login request is made from this branch.
            case R.id.img_wxLogin:
                //微信登录
                Toast.makeText(LoginActivity.this, "点击微信登录", Toast.LENGTH_SHORT).show();

                break;
            case R.id.tv_login_password:
                //找回密码
                Intent intent_findPas = new Intent(getApplicationContext(), FindpaswordActivity.class);
                startActivity(intent_findPas);
                // finish() takes the login screen off the back stack, so pressing back in the
                // opened screen does not come back here; the two cases below do the same.
                finish();
                break;
            case R.id.tv_login_regis:
                //注册
                Intent intent_regis = new Intent(getApplicationContext(), RegisterActivity.class);
                startActivity(intent_regis);
                finish();

                break;
            case R.id.tv_login_yanzheng:
                //短信验证码登录
                Intent intent_verify = new Intent(getApplicationContext(), VerifyCodeAcitivity.class);
                startActivity(intent_verify);
                finish();
                break;
            case R.id.login_button_submit:
                //登录提交
                Dialogs.shows(LoginActivity.this, "请稍候......");
                // When SPUtils already records a login, no request is sent and the screen simply
                // closes.
                if (SPUtils.getInstance(LoginActivity.this).getIsLogin()) {
                    Toast.makeText(LoginActivity.this, "你已经登录", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    String resId = SPUtils.getInstance(LoginActivity.this).getJpushResId();
                    // An empty cached id triggers a JPush lookup. The result is cached even when
                    // it is also empty, so the next submit looks it up again, until a non-empty id
                    // is stored.
                    if (resId.length() == 0 || resId.equals("")) {
                        registrationID = JPushInterface.getRegistrationID(LoginActivity.this);
                        Log.e("LoginActivity-resid--1", registrationID);
                        SPUtils.getInstance(LoginActivity.this).putJpushResId(registrationID);
                    } else {
                        registrationID = resId;
                        Log.e("LoginActivity-resid--2", registrationID);
                    }
                    // Both fields are sent exactly as typed, with no trimming and no check for
                    // empty input on this side.
                    final String telNo = etTelNo.getText().toString();
                    final String psw = etCdoe.getText().toString();
                    /*****登录网络请求******/
                    String url = "https://www.mall.example/Api/Login/doLogin";
                    // sign and timeStamp are read from NetClient fields; MainActivity's version
                    // check sends the same two values.
                    OkHttpClientUtils.Param param = new OkHttpClientUtils.Param("sign", NetClient.MD5);
                    OkHttpClientUtils.Param param_telNo = new OkHttpClientUtils.Param("mobile", telNo);
                    OkHttpClientUtils.Param param_pas = new OkHttpClientUtils.Param("password", psw);
                    // The cart string stored in SPUtils goes up with the login. The success branch
                    // then overwrites it with an empty string, so it is sent only once per
                    // successful login.
                    OkHttpClientUtils.Param param_info = new OkHttpClientUtils.Param("cart_info", SPUtils.getInstance(LoginActivity.this).getShopCarData());
                    OkHttpClientUtils.Param param_resId = new OkHttpClientUtils.Param("registration_id", registrationID);
                    OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    // A failed request only closes the wait dialog, so the user
                                    // stays on this screen with no message.
                                    Dialogs.dismis();
                                }

                                @Override
                                public void onResponse(String result) {
                                    Dialogs.dismis();
                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject(result);
                                        // Success is the string "200" in the code field. Any other
                                        // code shows the server's message field as a toast. A
                                        // JSONException, such as a missing token field, is only
                                        // printed, and the user stays here.
                                        if (json.getString("code").equals("200")) {
                                            JSONObject jsonObject = json.getJSONObject("data");
                                            SPUtils.getInstance(LoginActivity.this).putToken(jsonObject.getString("token"));
                                            SPUtils.getInstance(LoginActivity.this).putMemberName(jsonObject.getString("member_name"));
                                            SPUtils.getInstance(LoginActivity.this).putMemberId(jsonObject.getString("member_key_id"));
                                            SPUtils.getInstance(LoginActivity.this).putShopCarData("");
                                            SPUtils.getInstance(LoginActivity.this).putIsLogin(true);//登录了
                                            // The static flag is read back from SPUtils, so it
                                            // matches what was just stored there.
                                            Constants.isLogin=SPUtils.getInstance(LoginActivity.this).getIsLogin();
                                            // The marker is "MainActivity" only when MainActivity
                                            // opened this screen from its fourth tab. In that case
                                            // SelectIndex 4 asks it, in onNewIntent, to show that
                                            // tab (index 3).
                                            if (SPUtils.getInstance(LoginActivity.this).getMainActivity().equals("MainActivity")) {
                                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                intent.putExtra("SelectIndex", 4);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                finish();
                                            }

                                        } else {
                                            Toast.makeText(LoginActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                            , param, param_pas, param_telNo, param_info, param_resId, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));


                }


                break;
            // The close icon sends SelectIndex 1, which MainActivity.onNewIntent maps to its first
            // tab (index 0).
            case R.id.img_login_colse:
                //退出
                Intent intent3 = new Intent(LoginActivity.this, MainActivity.class);
                intent3.putExtra("SelectIndex", 1);
                startActivity(intent3);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 重写系统的后退事件，返回首页
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and MainActivity is then opened on its first
        // tab through the same SelectIndex 1 extra.
        super.onBackPressed();
        Intent intent3 = new Intent(LoginActivity.this, MainActivity.class);
        intent3.putExtra("SelectIndex", 1);
        startActivity(intent3);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
