/*
 * Edits or deletes one saved delivery address. init copies the contact, region text, street,
 * default flag, id and coordinates from the launching intent into the form, and asks the server
 * for a hint line. Picking a region opens AMapAdsActivity, and onActivityResult writes new
 * coordinates and a region label back into lat, lng and the region view. Delete and submit post to
 * the server with the member's stored credentials. On success each goes on to
 * ChangeAddressActivity or AdsManagementActivity, chosen by a screen name kept in SPUtils, then
 * finishes.
 */
package com.example.vanchun.vanchundealder.ui.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.Prompt;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ui.AMapAdsActivity;
import com.example.vanchun.vanchundealder.utils.MyTools;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.StringToJson;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends Activity implements View.OnClickListener {
	/**
	 * Coordinates start from the intent extras, or 0 when absent. A map pick replaces them, and
	 * submit sends them as text, so an untouched pair is sent as "0.0".
	 */
	private double lat;
	private double lng;
	private String adss;
	private ImageView imgBack;
	private ImageView imgdeFault;
	private TextView tvDel;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvCityOrCountry;
	private TextView tvParomt;
	private EditText tvAddress;
	private LinearLayout llChoiceCity;
	private TextView BtnSubmit;
	private String city;
	private String address;
	private String name;
	private String phone;
	private OkHttpClientUtils.Param param_signdel;
	private OkHttpClientUtils.Param param_MemberId;
	private OkHttpClientUtils.Param param_MemberName;
	private OkHttpClientUtils.Param param_Token;
	private String addressId;
	String md51 = "";
	String md52 = "";
	/**
	 * Raw default flag from the intent. Only "1" and "0" change the icon; any other value leaves
	 * isdefault false and the icon as the layout set it.
	 */
	private String isDefault = "";
	/**
	 * Current checked state of the default icon, flipped on each tap of that icon.
	 */
	private boolean isdefault = false;
	/**
	 * Value posted as is_default. Only a tap on the default icon sets it, so it is not taken from
	 * the intent value.
	 */
	private String Default = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		init();
		// Listeners are attached after init because init is what assigns the views they are set
		// on.
		initListenter();
	}

	private void initListenter() {
		imgBack.setOnClickListener(this);
		tvDel.setOnClickListener(this);
		imgdeFault.setOnClickListener(this);
		BtnSubmit.setOnClickListener(this);
		llChoiceCity.setOnClickListener(this);

	}

	private void init() {
		// Credential params are built once from SPUtils. The hint request and delete reuse them;
		// submit rebuilds the member ones first.
		param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(this).getMemberId());
		param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(this).getMemberName());
		param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(this).getToken());
		// The sign value is read from NetClient.MD5 here, so delete sends whatever that held when
		// the screen was created.
		param_signdel = new OkHttpClientUtils.Param("sign", NetClient.MD5);

		imgBack = (ImageView) findViewById(R.id.img_editAddress_back);
		imgdeFault = (ImageView) findViewById(R.id.img_editAddress_default);
		tvDel = (TextView) findViewById(R.id.tv_editAddress_del);
		tvName = (TextView) findViewById(R.id.et_editAddress_name);
		tvPhone = (TextView) findViewById(R.id.et_editAddress_phone);
		tvCityOrCountry = (TextView) findViewById(R.id.tv_editAddress_country);
		tvAddress = (EditText) findViewById(R.id.tv_editAddress_address);
		llChoiceCity = (LinearLayout) findViewById(R.id.ll_editAddress_city);
		BtnSubmit = (TextView) findViewById(R.id.tv_editAddress_submit);
		tvParomt = (TextView) findViewById(R.id.tv_Paromt);


		// Missing string extras leave their fields null. The numeric extras fall back to 0.
		if (getIntent() != null) {

			name = getIntent().getStringExtra("UserName");
			phone = getIntent().getStringExtra("UserPhone");
			city = getIntent().getStringExtra("arg");
			address = getIntent().getStringExtra("arg1");
			isDefault = getIntent().getStringExtra("isDefault");
			addressId = getIntent().getStringExtra("AddressId");
			lat = getIntent().getDoubleExtra("Latitude", 0);
			lng = getIntent().getDoubleExtra("Longitude", 0);
			Log.e("isDefault----------", isDefault);
		}
		Log.e("EditAddressActivity:", isDefault + "addressId:" + addressId);
		// Compares against the intent value to set both the icon and the toggle state to match the
		// stored address.
		if (isDefault.equals("1")) {
			imgdeFault.setImageDrawable(getResources().getDrawable(R.mipmap.shop_car_selected));
			isdefault = true;
		} else if (isDefault.equals("0")) {
			imgdeFault.setImageDrawable(getResources().getDrawable(R.mipmap.shop_car_unselect));
			isdefault = false;
		}
		tvName.setText(name);
		tvPhone.setText(phone);
		tvCityOrCountry.setText(city);
		tvAddress.setText(address);

		String url = "https://www.shop.example/Api/Order/addrPrompt";
		// Hint request: a response whose code is "200" is parsed with Gson into Prompt and its
		// text is shown. Any other code clears the hint line, and onError leaves it as it was.
		OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(String response) {
				Log.e("Promt", response);
				String code = StringToJson.CodeFromJson(response);
				if (code.equals("200")) {
					Prompt prompt = new Gson().fromJson(response, Prompt.class);
					tvParomt.setText(prompt.getData().getPrompt());
				}else{
					tvParomt.setText("");
				}
			}
		}, param_signdel, param_MemberId, param_MemberName, param_Token,
				new OkHttpClientUtils.Param("osType", "1"),
				new OkHttpClientUtils.Param("version", App.getVersion()),
				new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Branches on resultCode, not requestCode. Code 1 carries a ready address string. Code 2
		// carries only coordinates, which are turned into text by reverse geocoding.
		switch (resultCode) {
			case 1:

				lat = data.getDoubleExtra("Latitude", 0);//获取纬度
				lng = data.getDoubleExtra("Longitude", 0);//获取经度
				// The returned text is shown in the region view but adss itself is not read again.
				// Submit takes the region from the view.
				adss = data.getStringExtra("Address");
				tvCityOrCountry.setText(adss);
				break;
			case 2:
				lat = data.getDoubleExtra("Latitude", 0);//获取纬度
				lng = data.getDoubleExtra("Longitude", 0);//获取经度
				GeocodeSearch geocoderSearch = new GeocodeSearch(this);

				LatLonPoint latLonPoint = new LatLonPoint(lat, lng);

				// Reverse-geocode query around the point with a 200 search radius, using AMap
				// coordinates.
				RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);

				geocoderSearch.getFromLocationAsyn(query);
				geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
					@Override
					public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
						// Only result code 1000 with a non-null address updates the label.
						// Anything else leaves the previous region text in place.
						if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
							return;
						}
						RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
						String getDetails = regeocodeAddress.getFormatAddress();//获取详细地址
						// Formatted addresses longer than nine characters lose their first nine.
						// For example, a 12-character address shows only its last 3, while a
						// 9-character one is shown whole.
						String details = getDetails.length() > 9 ? getDetails.substring(9) : getDetails;
						Log.e("tag------>", "查询经纬度对应详细地址：" + "\n" + details);
						tvCityOrCountry.setText(details);
					}

					@Override
					public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

					}
				});
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_editAddress_back:
				finish();
				break;
			case R.id.ll_editAddress_city:
				// Records this screen's name in SPUtils before opening the map picker, which is
				// started with request code 1.
				SPUtils.getInstance(this).putNewAds("EditAddressActivity");
				Intent intent = new Intent(this, AMapAdsActivity.class);
				startActivityForResult(intent, 1);

				break;
			case R.id.tv_editAddress_del:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示").setMessage("小主，确认要删除该地址吗？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Deletion is keyed only by addressId from the intent, so a null
								// id is sent as-is.
								OkHttpClientUtils.Param param_DelId = new OkHttpClientUtils.Param("addr_id", addressId);
								String delUrl = "https://www.shop.example/Api/Order/delAddr";
								OkHttpClientUtils.postAsyn(delUrl, new OkHttpClientUtils.ResultCallback<String>() {


									@Override
									public void onError(Request request, Exception e) {

									}

									@Override
									public void onResponse(String response) {
										Log.e("删除地址提交---", response);
										try {
											JSONObject jsonObject_del = new JSONObject(response);
											// On code "200" the server message is toasted, then
											// the stored screen name picks the next screen. If it
											// matches neither name, this screen stays open after
											// the toast.
											if (jsonObject_del.getString("code").equals("200")) {
												Toast.makeText(EditAddressActivity.this, jsonObject_del.getString("message"), Toast.LENGTH_SHORT).show();
												if (SPUtils.getInstance(EditAddressActivity.this).getChangeAdsName().equals("ChangeAddressActivity")) {
													Intent intent = new Intent(EditAddressActivity.this, ChangeAddressActivity.class);
													// Only ChangeAddressActivity receives the deleted
													// id, as "arr_id".
													intent.putExtra("arr_id", addressId);
													startActivity(intent);
													finish();
												} else if (SPUtils.getInstance(EditAddressActivity.this).getChangeAdsName().equals("AdsManagementActivity")) {
													Intent intent_manmager = new Intent(EditAddressActivity.this, AdsManagementActivity.class);

													startActivity(intent_manmager);
													finish();
												}
											} else {
												Toast.makeText(EditAddressActivity.this, jsonObject_del.getString("message"), Toast.LENGTH_SHORT).show();
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								}, param_signdel, param_Token, param_MemberName, param_MemberId, param_DelId,
										new OkHttpClientUtils.Param("osType", "1"),
										new OkHttpClientUtils.Param("version", App.getVersion()),
										new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

							}
						}).show();
				break;
			case R.id.img_editAddress_default:
				// Each tap flips the icon, the boolean and the posted value together, so the three
				// stay in step.
				if (isdefault) {

					isdefault = false;
					imgdeFault.setImageDrawable(getResources().getDrawable(R.mipmap.shop_car_unselect));
					Default = "0";
				} else {
					imgdeFault.setImageDrawable(getResources().getDrawable(R.mipmap.shop_car_selected));
					isdefault = true;
					Default = "1";
				}

				break;
			case R.id.tv_editAddress_submit:
				// Submit reads the on-screen values, not the fields loaded from the intent, so
				// edits made in the form are what gets posted.
				String name = tvName.getText().toString();
				String tel = tvPhone.getText().toString();
				String address = tvAddress.getText().toString();
				String province = tvCityOrCountry.getText().toString();

				// A region label exactly five characters long is rejected with a prompt to pick a
				// region. Every other length passes this check.
				if (province.length() == 5) {
					Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show();
					return;
				}
				// Name must be non-blank after trimming, and the phone must pass
				// MyTools.isMobileNO. The first failure toasts and stops the post.
				if (TextUtils.isEmpty(name.trim())) {
					Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
					return;

				} else if (!MyTools.isMobileNO(tel)) {
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				OkHttpClientUtils.Param param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
				// Rebuilds the member params from SPUtils, overwriting the fields, so a later
				// delete on this screen sends these newer values.
				param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(this).getMemberId());
				param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(this).getMemberName());
				param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(this).getToken());
				OkHttpClientUtils.Param param_tel = new OkHttpClientUtils.Param("contact_phone", tel);
				OkHttpClientUtils.Param param_lng = new OkHttpClientUtils.Param("lng", lng + "");
				OkHttpClientUtils.Param param_lat = new OkHttpClientUtils.Param("lat", lat + "");
				// full_address is the region label followed directly by the street text with no
				// separator. For example, region "A City B District" and street "No. 5" become "A
				// City B DistrictNo. 5".
				OkHttpClientUtils.Param param_fullAds = new OkHttpClientUtils.Param("full_address", province + address);
				// attach_address sends the region label alone, beside the combined full_address.
				OkHttpClientUtils.Param param_address = new OkHttpClientUtils.Param("attach_address", province);
				OkHttpClientUtils.Param param_name = new OkHttpClientUtils.Param("addr_name", name);
				OkHttpClientUtils.Param param_default = new OkHttpClientUtils.Param("is_default", Default);
				OkHttpClientUtils.Param param_addr_id = new OkHttpClientUtils.Param("addr_id", addressId);
				String url_submit = "https://www.shop.example/Api/Order/editAddrHander";
				OkHttpClientUtils.postAsyn(url_submit, new OkHttpClientUtils.ResultCallback<String>() {


					@Override
					public void onError(Request request, Exception e) {

					}

					@Override
					public void onResponse(String response) {
						Log.e("修改地址提交---", response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							// On code "200" no toast is shown; control moves at once to the screen
							// named in SPUtils, and both targets get the address id. A non-200
							// code shows the server message and keeps the form open. A body that
							// is not valid JSON is only logged.
							if (jsonObject.getString("code").equals("200")) {
								if (SPUtils.getInstance(EditAddressActivity.this).getChangeAdsName().equals("ChangeAddressActivity")) {
									Intent intent = new Intent(EditAddressActivity.this, ChangeAddressActivity.class);
									intent.putExtra("arr_id", addressId);
									startActivity(intent);
									finish();
								} else if (SPUtils.getInstance(EditAddressActivity.this).getChangeAdsName().equals("AdsManagementActivity")) {
									Intent intent_manmager = new Intent(EditAddressActivity.this, AdsManagementActivity.class);
									intent_manmager.putExtra("arr_id", addressId);
									startActivity(intent_manmager);
									finish();
								}
							} else {
								Toast.makeText(EditAddressActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, param_sign, param_MemberId, param_MemberName, param_Token, param_tel,
						param_fullAds, param_lng, param_lat, param_address, param_name, param_default, param_addr_id,
						new OkHttpClientUtils.Param("osType", "1"),
						new OkHttpClientUtils.Param("version", App.getVersion()),
						new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
				break;
		}
	}
}
