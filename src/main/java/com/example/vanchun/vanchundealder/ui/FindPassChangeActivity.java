/*
 * Final step of password recovery: the user types a new password twice and submits it with the
 * phone number and verification code received in the "phone" and "code" extras. onClick checks
 * that both fields are non-empty, the password is at least 6 characters, the two entries match,
 * and stringFilter removes nothing. Only then does it post to Login/findPasswd. A "200" code shows
 * a success toast and opens LoginActivity; any other code shows the server's message. The back
 * icon returns to FindpaswordActivity.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.squareup.okhttp.Request;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码页面
 */

public class FindPassChangeActivity extends Activity implements View.OnClickListener {

    
    private EditText et_findPsChange;
    private EditText et_findpSChange_algin;
    private Button btn_findPsChange;
    private ImageView img_findPsChange;
    private String MD52;
    /**
     * Phone number and code come unchanged from the previous screen's intent and are sent as
     * "mobile" and "code".
     */
    private String telNo;
    private String code;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass_change);
        init();
        initListener();
        
        
    }
    private void initListener() {
        btn_findPsChange.setOnClickListener(this);
        img_findPsChange.setOnClickListener(this);
    }
    private void init() {
        et_findPsChange = (EditText) findViewById(R.id.et_findPsChange);
        et_findpSChange_algin = (EditText) findViewById(R.id.et_findPsChange_algin);
        // Masks both fields as dots while typing.
        et_findPsChange.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_findpSChange_algin.setTransformationMethod(PasswordTransformationMethod.getInstance());
        btn_findPsChange = (Button) findViewById(R.id.findPsChange_button_submit);
        img_findPsChange = (ImageView) findViewById(R.id.img_findPsChange_back);
        MD52 = MD5Utils32.getMD5Str(MD5Utils32.getMD5Str("YOUR_SIGN_SALT_1") + "YOUR_SIGN_SALT_2");
        if (getIntent() !=null) {
            telNo = getIntent().getStringExtra("phone");
            code = getIntent().getStringExtra("code");
        }
    }
    /**
     * Removes every character that is not an ASCII letter, digit or CJK ideograph, then trims.
     * onClick compares this result with the raw text to detect disallowed characters; for example,
     * "abc_123" becomes "abc123", which differs from the input, so it is rejected.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_findPsChange_back:
                Intent intent_chang = new Intent(FindPassChangeActivity.this, FindpaswordActivity.class);
                startActivity(intent_chang);
                finish();
                break;
            case R.id.findPsChange_button_submit:
                String pass = et_findPsChange.getText().toString();
                String pass_algin = et_findpSChange_algin.getText().toString();
                // The empty checks use the trimmed text, so "   " counts as empty, while the
                // length and equality checks below use the raw text.
                if (TextUtils.isEmpty(pass.trim())){
                    Toast.makeText(FindPassChangeActivity.this,"密码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(pass_algin.trim())) {
                    Toast.makeText(FindPassChangeActivity.this, "请确认密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Anything shorter than 6 characters is rejected; for example, "abc12" (5
                // characters) stops here.
                if (pass.length()< 6) {
                    Toast.makeText(FindPassChangeActivity.this,"密码长度6-16位",Toast.LENGTH_SHORT).show();
                    break;
                }else if (!pass.equals(pass_algin)) {
                    Toast.makeText(FindPassChangeActivity.this,"确认密码不正确",Toast.LENGTH_SHORT).show();
                    break;
                }else {
                    String psw = stringFilter(et_findPsChange.getText().toString());
                    String pswAgin = stringFilter(et_findpSChange_algin.getText().toString());
                    // A mismatch means stringFilter removed at least one character, such as a
                    // space or a symbol.
                    if (!et_findPsChange.getText().toString().equals(psw)) {
                        Toast.makeText(FindPassChangeActivity.this,"密码不能输入非法字符！",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (! et_findpSChange_algin.getText().toString().equals(pswAgin)) {
                        Toast.makeText(FindPassChangeActivity.this,"密码不能输入非法字符！",Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                    // This point is reached only when every check passed, because each failed
                    // check breaks out of the switch first.
                    String url = "https://www.shop.example/Api/Login/findPasswd";
                    OkHttpClientUtils.Param param = new OkHttpClientUtils.Param("sign", NetClient.MD5);
                    OkHttpClientUtils.Param param_phone = new OkHttpClientUtils.Param("mobile",telNo);
                    OkHttpClientUtils.Param param_code = new OkHttpClientUtils.Param("code",code);
                    // The raw password text is sent as typed, next to the sign value from
                    // NetClient.MD5.
                    OkHttpClientUtils.Param param_password = new OkHttpClientUtils.Param("password",pass);
                    OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {

                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("result",response);
                            JSONObject json = null;

                            try {
                                json = new JSONObject(response);
                                // json.get returns an Object, so this matches only when the code
                                // is the string "200"; a numeric 200 would be an Integer and not
                                // equal.
                                if (json.get("code").equals("200")) {
                                    Toast.makeText(FindPassChangeActivity.this,"密码修改成功",Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(FindPassChangeActivity.this,LoginActivity.class);
                                    // LoginActivity is started without finishing this screen.
                                    startActivity(intent);

                                } else {
                                    Toast.makeText(FindPassChangeActivity.this, json.get("message").toString(), Toast.LENGTH_SHORT).show();
                                }
                               
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, param, param_code, param_password, param_phone, new OkHttpClientUtils.Param("osType", "1"),
                            new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

    
                break;
        }
        
    }
   
}
