/*
 * Settings screen: the back icon closes it, two rows open the password and profile screens, and a
 * logout label asks for confirmation before signing out. Signing out clears the local login state
 * first. It then sends the server the member id, name, token and push registration id, together
 * with the shared sign, osType, version and timeStamp values. On a 200 answer it opens
 * MainActivity.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends Activity implements View.OnClickListener{

    private TextView tvDiss;
    private RelativeLayout rlMe;
    private RelativeLayout rlPsw;
    private ImageView imgBack;
    private String md51;
    private String md52;
    /**
     * These request parameters are built once in init from preferences, so they hold the member
     * values read when the screen was created.
     */
    private OkHttpClientUtils.Param param_token;
    private OkHttpClientUtils.Param param_merberName;
    private OkHttpClientUtils.Param param_sign;
    private OkHttpClientUtils.Param param_memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
        intListenter();
    }

    private void init() {
        tvDiss = (TextView)findViewById(R.id.tv_diss);
        rlMe = (RelativeLayout)findViewById(R.id.rl_me);
        rlPsw = (RelativeLayout)findViewById(R.id.rl_pas);
        imgBack = (ImageView)findViewById(R.id.img_back);
        md51 = MD5Utils32.getMD5Str("YOUR_SIGN_KEY");
        md52 = MD5Utils32.getMD5Str(md51+"YOUR_SIGN_SALT");
        param_sign = new OkHttpClientUtils.Param("sign",NetClient.MD5);
        param_merberName = new OkHttpClientUtils.Param("member_name",SPUtils.getInstance(SettingActivity.this).getMemberName());
        param_memberId = new OkHttpClientUtils.Param("member_key_id",SPUtils.getInstance(SettingActivity.this).getMemberId());
        param_token = new OkHttpClientUtils.Param("token",SPUtils.getInstance(SettingActivity.this).getToken());
    }

    private void intListenter() {
        // The activity itself handles clicks for all four views and tells them apart by view id in
        // onClick.
        tvDiss.setOnClickListener(this);
        rlPsw.setOnClickListener(this);
        rlMe.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_pas:
                //修改密码
                Intent intent = new Intent(SettingActivity.this,SecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me:
                Intent intent_me = new Intent(SettingActivity.this,MeActivity.class);
                startActivity(intent_me);
                break;
            case R.id.tv_diss:
                new AlertDialog.Builder(SettingActivity.this)
                        .setTitle("提示")
                        .setMessage("是否退出登录")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Local logout comes before the request and does not depend on it:
                                // the login flag, the stored main-activity value and
                                // Constants.isLogin are all cleared, so the app is logged out even
                                // if the request fails or the server refuses.
                                SPUtils.getInstance(SettingActivity.this).putIsLogin(false);
                                SPUtils.getInstance(SettingActivity.this).putMainActivity("");
                                Constants.isLogin = false;
                                String url= "https://www.mall.example/Api/Set/safetyQuit";
                                // The registration id is read when the button is tapped, unlike
                                // the parameters prepared in init.
                                OkHttpClientUtils.Param param_RegisId = new OkHttpClientUtils.Param("registration_id",SPUtils.getInstance(SettingActivity.this).getJpushResId());
                                Log.e("registrationID",SPUtils.getInstance(SettingActivity.this).getJpushResId());
                                OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
                                    // A network failure is ignored, and the user stays on this
                                    // screen, already logged out locally.
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Log.e("SettingActivity",response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // Both branches show the server's message, but only
                                            // code "200" opens MainActivity with SelectIndex 1; a
                                            // response missing code or message throws
                                            // JSONException, which is only printed.
                                            if(jsonObject.getString("code").equals("200")){
                                                Toast.makeText(SettingActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                                Intent intent_log = new Intent(SettingActivity.this,MainActivity.class);
                                                intent_log.putExtra("SelectIndex",1);
                                                startActivity(intent_log);
                                            }else{
                                                Toast.makeText(SettingActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },param_memberId,param_merberName,param_sign,param_token,param_RegisId,new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()),new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            // The cancel button does nothing more; the dialog closes on its own
                            // when the button is pressed.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                break;
        }
    }
}
