/*
 * Password recovery, first step: the user enters a phone number, asks the server to send a
 * verification code, then submits the number and code for checking. Both requests go through
 * OkHttpClientUtils.postAsyn with the sign and timestamp from NetClient, plus osType "1" and the
 * app version, and their callbacks show toasts. A successful check opens FindPassChangeActivity
 * with the phone and code, read from the telNo and code fields that the submit branch fills before
 * posting. Closing the screen through finish() leads back to LoginActivity, because finish() is
 * overridden to start it.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.MyTools;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.TimeCountUtil;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FindpaswordActivity extends Activity implements View.OnClickListener {
    private EditText ed_findPass_tel,ed_findPass_code;   //编辑手机号，编辑验证码
    private Button btn_findPass_submit;                  //提交密码
    private TextView tv_findPass_code;        //验证码
    private ImageView img_findPass_back;                 //返回
    private String MD52;
    private TimeCountUtil timeCountUtil;
    /**
     * The submit branch fills these and its response callback reads them later, so they hold
     * whatever the last submit tap entered.
     */
    String telNo;
    String code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpasword);
        init();
        initListener();
    }

    /**
     * Must run after init(), since it registers this activity on views that init() looks up.
     */
    private void initListener() {
        tv_findPass_code.setOnClickListener(this);
        img_findPass_back.setOnClickListener(this);
        btn_findPass_submit.setOnClickListener(this);
        img_findPass_back.setOnClickListener(this);
    }

    private void init() {
        ed_findPass_tel=(EditText)findViewById(R.id.et_tel_findPass);
        ed_findPass_code=(EditText)findViewById(R.id.et_findPass_code);
        tv_findPass_code=(TextView)findViewById(R.id.tv_findPass_code);
        img_findPass_back=(ImageView)findViewById(R.id.img_findPass_colse);
        btn_findPass_submit=(Button)findViewById(R.id.btn_findPass_submit);
        String strVal = "YOUR_SIGN_SEED";
        // 5：MD5
        String setSign = MD5Utils32.getMD5Str(strVal);
        String strTime = "YOUR_SIGN_SALT";
        MD52 = MD5Utils32.getMD5Str(setSign + strTime);
    }

    //点击事件
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_findPass_colse:
                // Starts the login screen without finishing this one, so this activity stays on
                // the back stack below it.
                Intent int_findBack=new Intent(FindpaswordActivity.this,LoginActivity.class);
                startActivity(int_findBack);
                break;
            case R.id.tv_findPass_code:
                final String telNo1=ed_findPass_tel.getText().toString();
                // The number is checked before the countdown starts, so an invalid entry leaves
                // the code button untouched and sends nothing.
                if (!MyTools.isMobileNO(telNo1)){
                    Toast.makeText(FindpaswordActivity.this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each accepted tap builds a new timer with a 60000 ms span in 1000 ms steps,
                // bound to the code button.
                timeCountUtil=new TimeCountUtil(FindpaswordActivity.this,60000L,1000L,tv_findPass_code);
                timeCountUtil.start();
                tv_findPass_code.setBackground(getResources().getDrawable(R.drawable.regis_yanzheng_black));
                String url_code= "https://www.dealer-shop.example/Api/Login/findCode";
                OkHttpClientUtils.Param param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
                OkHttpClientUtils.Param param_telNo = new OkHttpClientUtils.Param("mobile",telNo1);
                // The request is sent asynchronously: the switch breaks right after posting, and
                // the toast comes later from onResponse. The posted parameters are sign, mobile,
                // osType, version and timeStamp.
                OkHttpClientUtils.postAsyn(url_code, new OkHttpClientUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String json) {
                        Log.e("code============>",json);
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            // The success check compares against the string "200". A JSON number
                            // 200 comes back as an Integer and takes the else branch. A missing
                            // "code" key throws JSONException, which is only printed.
                            if (jsonObject.get("code").equals("200")){
                                Toast.makeText(FindpaswordActivity.this,"获取验证码成功",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(FindpaswordActivity.this,jsonObject.get("message").toString(),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },param_sign,param_telNo, new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()),new OkHttpClientUtils.Param("timeStamp",NetClient.timeStamp));
                break;
            case R.id.btn_findPass_submit:
                telNo=ed_findPass_tel.getText().toString();
                code=ed_findPass_code.getText().toString();
                if (!MyTools.isMobileNO(telNo)){
                    Toast.makeText(FindpaswordActivity.this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code must not be blank and the untrimmed text must be exactly four
                // characters: "1234" passes, "123" and "    " are rejected, and " 123" passes with
                // its leading space.
                if (TextUtils.isEmpty(code.trim())||code.length()!=4){
                    Toast.makeText(FindpaswordActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                String url="https://www.dealer-shop.example/Api/Login/checkCode";
                OkHttpClientUtils.Param param = new OkHttpClientUtils.Param("sign", NetClient.MD5);
                OkHttpClientUtils.Param param_phone = new OkHttpClientUtils.Param("mobile",telNo);
                OkHttpClientUtils.Param param_code = new OkHttpClientUtils.Param("code",code);
                OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }
                    @Override
                    public void onResponse(String response) {
                        Log.e("resule",response);
                        try {
                            JSONObject json=new JSONObject(response);
                            // On "200" the next screen receives the same phone and code that were
                            // checked, as the extras "phone" and "code".
                            if (json.get("code").equals("200")){
                                Intent intent_go=new Intent(FindpaswordActivity.this,FindPassChangeActivity.class);
                                intent_go.putExtra("phone",telNo);
                                intent_go.putExtra("code",code);
                                startActivity(intent_go);
                            }else {
                                Toast.makeText(FindpaswordActivity.this,json.get("message").toString(),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },param,param_code,param_phone, new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()),new OkHttpClientUtils.Param("timeStamp",NetClient.timeStamp));
                break;
        }
    }

    /**
     * Every finish() call, including the default back-key handling in Activity, also starts
     * LoginActivity. Leaving through back or finish() therefore opens the login screen.
     */
    @Override
    public void finish() {
        super.finish();
        Intent intent=new Intent(FindpaswordActivity.this,LoginActivity.class);
        startActivity(intent);
    }
}
