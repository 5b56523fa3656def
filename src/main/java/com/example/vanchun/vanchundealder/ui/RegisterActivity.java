/*
 * Runs a phone-number sign-up screen: it binds the form views, sends every click through one
 * switch in onClick, and talks to the server in two asynchronous POSTs. The first POST sends the
 * mobile number to request a verification code and starts a 60-second countdown on the code
 * button. The second is reached only after local checks on phone, code, both passwords and the
 * agreement toggle pass, and it submits the registration. On a "200" reply it stores token, member
 * name and id, clears the cached cart, marks the user logged in and shows a coupon dialog whose
 * close icon opens MainActivity. Leaving through finish also opens LoginActivity.
 */
package com.example.vanchun.vanchundealder.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.RegisCodeEntity;
import com.example.vanchun.vanchundealder.ConEvent.RegisterItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.DateUtils;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.MyTools;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.TimeCountUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 注册
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
    private ImageView regisImgChange;      //注册
    private RelativeLayout relative_change; //点击显示
    private TextView tv_regis_read;   //点击阅读协议内容
    private ImageView image_back;    //点击返回
    private Button btn_regis_submit; //注册按钮
    private TextView tv_yanzheng; //获取验证码
    private EditText ed_phone;      //手机号
    private EditText ed_password;   //密码
    private EditText ed_password_agin; //请再次输入密码
    private EditText et_code;          //验证码
    /**
     * Acts as the agreement-accepted flag. The relayive_change click flips it, and the submit path
     * refuses to register while it is false. It starts false, so a fresh screen needs one toggle
     * before registering.
     */
    private boolean ischange = false;
    /**
     * A new instance is created on every valid code request and the reference to the previous one
     * is overwritten.
     */
    private TimeCountUtil timeCountUtil;
    private String app_id;
    private String appsecret;
    /**
     * Holds the number captured when a code is requested. The submit path rereads the phone field
     * into its own local, so the two can differ if the user edits the number in between.
     */
    private String telNo1;
    /**
     * Assigned only from a successful registration reply, by the Gson parse in the submit
     * callback.
     */
    private RegisCodeEntity entity;
    private String code;
    private RegisterItemEntity itemEntity;
    /**
     * Filled at submit time from the id cached through SPUtils when that is non-empty, otherwise
     * from JPushInterface, and then cached.
     */
    private String registrationID = "";//获取极光推送的registration_id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        app_id = "YOUR_APP_ID";
        appsecret = "YOUR_APP_SECRET";
        regisImgChange = (ImageView) findViewById(R.id.regis_img_change);
        relative_change = ((RelativeLayout) findViewById(R.id.relayive_change));
        tv_regis_read = (TextView) findViewById(R.id.tv_regis_Read);
        image_back = (ImageView) findViewById(R.id.img_resgis_back);
        tv_yanzheng = (TextView) findViewById(R.id.tv_regis_verify_code);
        btn_regis_submit = (Button) findViewById(R.id.regis_button_submit); //注册btn
        ed_phone = (EditText) findViewById(R.id.ed_regis_phone);
        ed_password = (EditText) findViewById(R.id.et_regis_password);
        et_code = (EditText) findViewById(R.id.et_verify_code);
        ed_password_agin = (EditText) findViewById(R.id.et_regis_algin_password);
        //密文
        ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ed_password_agin.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Listeners are attached last, after every findViewById, so onClick never runs against an
        // unassigned view field.
        initListener();
    }

    /**
     * Every clickable view shares one listener, this activity, so each click is dispatched by view
     * id inside onClick.
     */
    private void initListener() {
        regisImgChange.setOnClickListener(this);
        relative_change.setOnClickListener(this);
        tv_regis_read.setOnClickListener(this);
        image_back.setOnClickListener(this);
        tv_yanzheng.setOnClickListener(this);
        btn_regis_submit.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Each case reads only its own views and ends in break, so the cases are independent of
        // one another.
        switch (v.getId()) {
            case R.id.img_resgis_back://返回
                // finish is overridden at the bottom of the class, so the back arrow also launches
                // LoginActivity.
                finish();
                break;
            case R.id.tv_regis_verify_code://点击获取验证码
                telNo1 = ed_phone.getText().toString();
                // Validation is left to MyTools.isMobileNO. An invalid number only shows a toast
                // and starts neither the countdown nor the request.
                if (!MyTools.isMobileNO(telNo1)) {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else {
                    //发送验证码
                    //第一个参数： 表示总时间 第二个时间间隔（倒计时总是间）
                    timeCountUtil = new TimeCountUtil(this, 60000, 1000, tv_yanzheng);
                    // The countdown starts before the request is sent, so it runs whether or not
                    // the server accepts the number. TimeCountUtil gets 60000 ms in total, 1000 ms
                    // steps and tv_yanzheng as the view to update.
                    timeCountUtil.start();//开始
                    // The code button's background switches to the regis_yanzheng_black drawable
                    // as soon as the countdown begins.
                    tv_yanzheng.setBackground(getResources().getDrawable(R.drawable.regis_yanzheng_black));
                    //获取日期
                    String datatime = DateUtils.getCurrentTime_Today();
                    //截取字符串
                    String string = DateUtils.dataOne(datatime);
                    //6.发送验证码
                    String url = "https://www.store.example/Api/Login/registerCode";
                    String md51 = MD5Utils32.getMD5Str(app_id + "SIGN_SALT_1");
                    String md52 = MD5Utils32.getMD5Str(md51 + "SIGN_SALT_2" + appsecret);
                    Log.e("content----------->", "url:" + url + "-----app_id:" + app_id + "=========md51:" + md51 + "=========md52:" + md52);
                    // The sign and timeStamp values come from NetClient's shared static fields,
                    // not from anything computed in this method.
                    OkHttpClientUtils.Param param = new OkHttpClientUtils.Param("sign", NetClient.MD5);
                    OkHttpClientUtils.Param param_mobile = new OkHttpClientUtils.Param("mobile", telNo1);
                    //请求网络
                    OkHttpClientUtils.postAsyn(url,new OkHttpClientUtils.ResultCallback<String>() {

                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String json) {
                            //解析json数据
                            Log.e("code============>", json);

                            JSONObject jsonObject = null;
                            try {
                                // JSONObject.get returns the value with its JSON type. Only a
                                // string "200" therefore passes the equality check, and a numeric
                                // 200 falls through to the message branch.
                                jsonObject = new JSONObject(json);
                                //9.解析json
                                if (jsonObject.get("code").equals("200")) {
                                    Toast.makeText(RegisterActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Shows the server's message for any other code. toString is
                                    // needed because get returns an Object, and a missing message
                                    // key throws into the catch below.
                                    Toast.makeText(RegisterActivity.this, jsonObject.get("message").toString(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, param, param_mobile,new OkHttpClientUtils.Param("osType", "1"),
                            new OkHttpClientUtils.Param("version", App.getVersion()),
                            new OkHttpClientUtils.Param("timeStamp",NetClient.timeStamp));
                }
                break;
            case R.id.relayive_change://注册显示
                // The check-mark image and the ischange flag are flipped together, so the visible
                // mark matches the flag the submit path checks.
                if (!ischange) {
                    regisImgChange.setVisibility(View.VISIBLE);
                    ischange = true;
                } else {
                    regisImgChange.setVisibility(View.GONE);
                    ischange = false;
                }
                break;
            case R.id.tv_regis_Read://点击阅读条款
                // Shows a toast, then opens RegisReadTextActivity on top of this screen without
                // finishing it.
                Toast.makeText(getApplicationContext(), "点击阅读条款", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, RegisReadTextActivity.class);
                startActivity(intent);
                break;
            case R.id.regis_button_submit://点击注册按钮
                // All four fields are read fresh on each press. The checks below run in order and
                // stop at the first failure, each with its own toast.
                String telNo = ed_phone.getText().toString(); //获取输入框信息
                String verifyCode = et_code.getText().toString();
                String psw = ed_password.getText().toString();
                String pswConfirm = ed_password_agin.getText().toString();
                //1.判断手机号是否正确
                if (!MyTools.isMobileNO(telNo)) {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    //2.判断验证码
                } else if (TextUtils.isEmpty(verifyCode.trim()) || verifyCode.length() != 4) {
                    // Reached when the code is blank after trimming or is not exactly four
                    // characters long, e.g. "123" or "12345". The length test uses the untrimmed
                    // text, so " 123" counts as four and passes.
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    //3.判断密码是否为空
                } else if (TextUtils.isEmpty(psw.trim())) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    //4.判断确认密码是否为空
                } else if (TextUtils.isEmpty(pswConfirm.trim())) {
                    Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
                    //5.判断密码的长度
                } else if (psw.length() < 6) {
                    // Reached for passwords shorter than six characters, e.g. "abc12" with length
                    // 5.
                    Toast.makeText(this, "密码长度6-16位", Toast.LENGTH_SHORT).show();
                } else if (!psw.equals(pswConfirm)) {
                    // The two passwords are compared as raw strings, so any trailing spaces must
                    // match too.
                    Toast.makeText(this, "确认密码不正确", Toast.LENGTH_SHORT).show();
                } else if (!ischange) {  //判断是否同意用户协议
                    // Registration is refused until the agreement toggle has set ischange to true.
                    Toast.makeText(this, "请同意用户协议", Toast.LENGTH_SHORT).show();
                } else {
                    //验证密码是否有英文数字判断
                    String psd = stringFilter(psw);
                    // A password is accepted only if stringFilter leaves it unchanged. For
                    // example, "abc123" passes, while "abc 123" or "abc@123" loses a character and
                    // fails.
                    String pswConfirmFiltered = stringFilter(pswConfirm);
                    //不相等的情况
                    if (!psw.equals(psd)) {
                        Toast.makeText(this, "密码不能输入非法字符！", Toast.LENGTH_SHORT).show();
                    } else if (!pswConfirm.equals(pswConfirmFiltered)) {
                        Toast.makeText(this, "再次输入密码不能输入非法字符！", Toast.LENGTH_SHORT).show();

                    } else {
                        //注册
                        String url_regis = "https://www.store.example/Api/Login/registerHander";
                        String md51_regis = MD5Utils32.getMD5Str(app_id + "SIGN_SALT_1");
                        MD5Utils32.getMD5Str(md51_regis + "SIGN_SALT_2" + appsecret);
                        //获取极光注册id
                        String savedResId = SPUtils.getInstance(RegisterActivity.this).getJpushResId();//获取本地存储的regis_resId
                        // Prefers the cached registration id. When none is cached, it asks
                        // JPushInterface and stores whatever comes back, so an empty id is cached
                        // as empty and fetched again on the next submit.
                        if (savedResId.length() != 0 && !savedResId.equals("")) {
                            registrationID = savedResId;
                        } else {
                            registrationID = JPushInterface.getRegistrationID(RegisterActivity.this);
                            SPUtils.getInstance(RegisterActivity.this).putJpushResId(registrationID);//把regis_resId存本地
                        }
                        Log.e("RegisActctivity-resid", registrationID);
                        // The registration request carries the mobile number, the code, the
                        // password as typed, the cart data cached through SPUtils and the
                        // registration id. It also sends the same sign, osType, version and
                        // timeStamp values as the code request.
                        OkHttpClientUtils.Param param_regis = new OkHttpClientUtils.Param("sign", NetClient.MD5);
                        OkHttpClientUtils.Param param_mobile_regis = new OkHttpClientUtils.Param("mobile", telNo);
                        OkHttpClientUtils.Param param_code_regis = new OkHttpClientUtils.Param("code", verifyCode);
                        OkHttpClientUtils.Param param_password_regis = new OkHttpClientUtils.Param("password", psw);
                        OkHttpClientUtils.Param param_info = new OkHttpClientUtils.Param("cart_info", SPUtils.getInstance(RegisterActivity.this).getShopCarData());
                        OkHttpClientUtils.Param param_resId = new OkHttpClientUtils.Param("registration_id", registrationID);
                        //请求网络
                        OkHttpClientUtils.postAsyn(url_regis, new OkHttpClientUtils.ResultCallback<String>() {

                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {

                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(response);
                                    if (jsonObject.getString("code").equals("200")) {
                                        entity = new Gson().fromJson(response, RegisCodeEntity.class);
                                        Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                                        RegisterItemEntity itemEntity = entity.getData();
                                        // Session fields are written before the login flag. The
                                        // cached cart is then cleared because its contents were
                                        // sent with this request.
                                        SPUtils.getInstance(RegisterActivity.this).putToken(itemEntity.getToken());

                                        SPUtils.getInstance(RegisterActivity.this).putMemberName(itemEntity.getMember_name());
                                        SPUtils.getInstance(RegisterActivity.this).putMemberId(itemEntity.getMember_key_id());
                                        SPUtils.getInstance(RegisterActivity.this).putShopCarData("");
                                        // Constants.isLogin is refreshed from SPUtils right after
                                        // this write, so the in-memory flag matches the stored
                                        // one.
                                        SPUtils.getInstance(RegisterActivity.this).putIsLogin(true);
                                        //同步登录状态
                                        Constants.isLogin = SPUtils.getInstance(RegisterActivity.this).getIsLogin();
                                        //弹出优惠券数量
                                        View mview = View.inflate(RegisterActivity.this, R.layout.content_regis_coupon, null);
                                        // setCancelable(false) means back presses and outside taps
                                        // do not close this dialog. Its only exit is the
                                        // img_cancle icon.
                                        final AlertDialog mDialog = new AlertDialog.Builder(RegisterActivity.this).create();
                                        mDialog.setView(mview);
                                        // A transparent window background lets the inflated coupon
                                        // layout's own shape show without the default dialog
                                        // frame.
                                        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        mDialog.show();
                                        mDialog.setCancelable(false);
                                        mDialog.show();

                                        ImageView imgCancle = (ImageView) mview.findViewById(R.id.img_cancle);

                                        //点击取消
                                        imgCancle.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens MainActivity with SelectIndex 4. This
                                                // activity is not finished at this point, so it
                                                // stays underneath.
                                                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                                intent.putExtra("SelectIndex", 4);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        Toast.makeText(RegisterActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // A malformed reply, or one missing code or message, is only
                                    // printed and gives the user no feedback.
                                    e.printStackTrace();
                                }
                            }
                        }, param_regis, param_code_regis, param_mobile_regis, param_password_regis, param_info, param_resId,new OkHttpClientUtils.Param("osType", "1")
                                , new OkHttpClientUtils.Param("version", App.getVersion()),
                                new OkHttpClientUtils.Param("timeStamp",NetClient.timeStamp));
                    }
                }
                break;
        }
    }

    //去掉字母、数字和汉字以外的字符
    public static String stringFilter(String str) throws PatternSyntaxException {
        // The negated class matches anything that is not an ASCII letter, a digit or a character
        // in U+4E00 to U+9FA5. Every match is removed and the rest is trimmed, so "ab#c 1" becomes
        // "abc1".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    public void finish() {
        // Every finish, including the back arrow, also starts LoginActivity, so leaving this
        // screen that way lands on the login screen.
        super.finish();
        Intent inme = new Intent(RegisterActivity.this, LoginActivity.class);
        startActivity(inme);
    }
}
