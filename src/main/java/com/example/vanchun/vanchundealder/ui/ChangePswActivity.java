/*
 * Lets a logged-in member change their password. One submit handler does it all: it checks the
 * three inputs in a fixed order, stopping at the first failure with a toast. If every check passes
 * it posts the old and new password, with the stored member id, name and token, to the
 * modifyPassword endpoint. A "200" reply saves the returned token and goes back to the main
 * screen. `stringFilter` supplies the allowed-character check used by the submit handler.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.squareup.okhttp.Request;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePswActivity extends Activity {

	private String md51;
	private String md52;
	private Param param_sign;
	private Param param_merberName;
	private Param param_memberId;
	private Param param_token;
	private TextView tvSubmit;
	private ImageView imgBack;
	private EditText tvOldPsw;
	private EditText tvNewPsw;
	private EditText etalginNewPsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_psw);
		md51 = MD5Utils32.getMD5Str("SIGN_KEY_PLACEHOLDER");
		md52 = MD5Utils32
				.getMD5Str(md51 + "SIGN_SALT_PLACEHOLDER");
		// The four shared request parameters are built once here, so submit sends the member name,
		// id and token that SPUtils held when the screen opened, not when the button is pressed.
		param_sign = new Param("sign", NetClient.MD5);
		param_merberName = new Param("member_name", SPUtils.getInstance(this)
				.getMemberName());
		param_memberId = new Param("member_key_id", SPUtils.getInstance(this)
				.getMemberId());
		param_token = new Param("token",
				SPUtils.getInstance(this).getToken());

		imgBack = (ImageView) findViewById(R.id.img_back);
		tvOldPsw = (EditText) findViewById(R.id.et_oldPsw);
		tvNewPsw = (EditText) findViewById(R.id.et_NewPsw);
		tvSubmit = (TextView) findViewById(R.id.tv_Submit);
		etalginNewPsw = (EditText) findViewById(R.id.et_algin_NewPsw);
		// All three fields mask their input as password dots.
		tvOldPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
		tvNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
		etalginNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String oldPsw = tvOldPsw.getText().toString();
				String newPsw = tvNewPsw.getText().toString();
				String alginewPsw = etalginNewPsw.getText().toString();
				// Checks run strictly in order: empty old, empty new, empty confirm, then lengths
				// of old, new and confirm, then equality, then illegal characters. Only the first
				// failure is reported, so an empty old password with a mismatched confirm shows
				// only the old-password prompt.
				if (TextUtils.isEmpty(oldPsw)) {
					Toast.makeText(ChangePswActivity.this.getApplicationContext(), "请输入旧密码", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(newPsw)) {
					Toast.makeText(ChangePswActivity.this.getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(alginewPsw)) {
					Toast.makeText(ChangePswActivity.this.getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
				} else if (oldPsw.length() >= 6 && oldPsw.length() <= 20) {
					if (newPsw.length() >= 6 && newPsw.length() <= 20) {
						if (alginewPsw.length() >= 6 && alginewPsw.length() <= 20) {
							// Equality is only checked once all three lengths are valid, so
							// "abcdef" and "abcdeg" reach here and get the confirm-password toast.
							if (!newPsw.equals(alginewPsw)) {
								Toast.makeText(ChangePswActivity.this.getApplicationContext(), "确认密码不正确", Toast.LENGTH_SHORT).show();
							} else {
								// A field is legal only if filtering changes nothing: "abc 123"
								// filters to "abc123", which differs from the input and triggers
								// the toast. "abc123" passes unchanged.
								String old = stringFilter(tvOldPsw.getText().toString());
								String newww = stringFilter(tvNewPsw.getText().toString());
								String alginnew = stringFilter(etalginNewPsw.getText().toString());
								if (!tvOldPsw.getText().toString().equals(old)) {
									Toast.makeText(ChangePswActivity.this, "旧密码不能输入非法字符！", Toast.LENGTH_SHORT).show();
								} else if (!tvNewPsw.getText().toString().equals(newww)) {
									Toast.makeText(ChangePswActivity.this, "输入密码不能输入非法字符！", Toast.LENGTH_SHORT).show();
								} else if (!etalginNewPsw.getText().toString().equals(alginnew)) {
									Toast.makeText(ChangePswActivity.this, "再次输入密码不能输入非法字符！", Toast.LENGTH_SHORT).show();
								} else {
									String url = "https://www.store.example/Api/MineInfo/modifyPassword";
									Log.e("pswssss","modifyPassword request");
									// The passwords are sent exactly as typed, alongside the
									// shared parameters plus osType "1", the app version and
									// NetClient.timeStamp.
									Param param_oldPsw = new Param("old_password",oldPsw);
									Param param_newPsw = new Param("new_password",newPsw);
									OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
										@Override
										public void onError(Request request, Exception e) {

										}

										@Override
										public void onResponse(String response) {
											Log.e("psw", response);
											try {
												JSONObject jsonObject = new JSONObject(response);
												// The code is compared as a string, so the reply
												// must carry "code" and "message" keys, or a
												// JSONException is thrown.
												if (jsonObject.getString("code").equals("200")) {
													Toast.makeText(ChangePswActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
													// The data field is parsed again as its own object
													// to read the new token. Storing it replaces the old
													// token, so later requests use the one issued after
													// the change.
													JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
													SPUtils.getInstance(ChangePswActivity.this).putToken(jsonObject1.getString("token"));
													// On success the screen opens MainActivity on tab
													// index 4 and finishes itself, so Back does not
													// return to this form.
													Intent intent = new Intent(ChangePswActivity.this, MainActivity.class);
													intent.putExtra("SelectIndex",4);
													startActivity(intent);
													finish();
												} else {
													Toast.makeText(ChangePswActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}, param_memberId, param_merberName, param_sign,
											param_token, param_newPsw, param_oldPsw,
											new Param("osType", "1"), new Param("version", App.getVersion()),
											new Param("timeStamp", NetClient.timeStamp));
								}
							}
						} else {
							Toast.makeText(ChangePswActivity.this.getApplicationContext(), "新密码长度6-20位", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(ChangePswActivity.this.getApplicationContext(), "新密码长度6-20位", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ChangePswActivity.this.getApplicationContext(), "旧密码长度6-20位", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 只保留字母、数字和中文，用于检查非法字符
	 * **/
	public static String stringFilter(String str) throws PatternSyntaxException {
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"; // 清除掉所有特殊字符
		Pattern p = Pattern.compile(regEx);
		// Every character outside ASCII letters, digits and the CJK range U+4E00–U+9FA5 is
		// removed, then the ends are trimmed: "ab_c 1" becomes "abc1", and "密码12" is kept whole.
		return p.matcher(str).replaceAll("").trim();
	}
}
