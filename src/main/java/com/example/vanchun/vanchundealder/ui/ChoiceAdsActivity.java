/*
 * Lists the member's saved delivery addresses and shows the current location as a street address.
 * On open, the AMap client starts locating. Each successful fix stores the coordinates and runs a
 * reverse geocode that writes the shortened address into `tvChoiceAds`, then stops locating. In
 * parallel, `initEvent` posts the member's credentials to addrAll and refills the shared list
 * behind the adapter. Tapping an address routes it to a screen chosen by a value stored in
 * SPUtils. The add button leads to address entry or login.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ChoiceAdsItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.ChoiceMapEntity;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.ChoiceMapAdapter;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdsActivity extends Activity implements View.OnClickListener {
	/**
	 * The same list instance is handed to the adapter, so the network callback fills this list in
	 * place and then notifies the adapter.
	 */
	private List<ChoiceAdsItemEntity> itemEntity = new ArrayList<>();
	private TextView tvChoiceAds;
	private TextView tvAddAds;
	private ListView listView;
	private ChoiceMapAdapter adapter;
	private LinearLayout llChoiceLocation;
	private ImageView imgBack;
	private GeocodeSearch geocoderSearch;
	/**
	 * strLatitude and strLongitude hold the last successful fix and are read by onLocation. Before
	 * any fix both stay at 0.0.
	 */
	private LatLonPoint latLonPoint;
	private double strLongitude;
	private double strLatitude;
	private ChoiceMapEntity entity;
	private Param param_MemberId;
	private Param param_sign;
	private Param param_Token;
	private Param param_MemberName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_ads);
		initView();
		// Runs after initView, so the activity's onClick replaces the tvAddAds listener set inside
		// initView and decides what the button does.
		oListentter();

	}

	/**
	 * Called from initView and again from every onResume, so the back listener and request
	 * parameters are rebuilt each time, picking up the current SPUtils member id, token and name.
	 */
	private void initEvent() {
		imgBack = (ImageView) findViewById(R.id.img_changeAds_back);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		param_sign = new Param("sign", NetClient.MD5);
		param_MemberId = new Param("member_key_id", SPUtils.getInstance(ChoiceAdsActivity.this).getMemberId());
		param_Token = new Param("token", SPUtils.getInstance(ChoiceAdsActivity.this).getToken());
		param_MemberName = new Param("member_name", SPUtils.getInstance(ChoiceAdsActivity.this).getMemberName());
		String AllUrl = "https://www.store.example/Api/Order/addrAll";
		OkHttpClientUtils.postAsyn(AllUrl, new OkHttpClientUtils.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(String response) {
				Log.e("ChoiceAdsActivity---->", response);
				// Only a "200" code updates the list. Any other code leaves the current entries on
				// screen.
				entity = new Gson().fromJson(response, ChoiceMapEntity.class);
				if (entity.getCode().equals("200")) {
					// Clearing first keeps repeated fetches, such as the one in onCreate followed
					// by the one in onResume, from doubling the entries.
					itemEntity.clear();
					itemEntity.addAll(entity.getData());
					adapter.notifyDataSetChanged();
				}
			}
		}, param_MemberId, param_MemberName, param_sign, param_Token, new Param("osType", "1"),
				new Param("version", App.getVersion()), new Param("timeStamp", NetClient.timeStamp));
	}

	private void oListentter() {
		tvAddAds.setOnClickListener(this);
	}

	/**
	 * Reverse-geocodes the stored coordinates within a 200-metre radius using AMap coordinates.
	 * The result arrives asynchronously in the listener below.
	 */
	private void onLocation() {
		geocoderSearch = new GeocodeSearch(this);
		latLonPoint = new LatLonPoint(strLatitude, strLongitude);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200F, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
				// A result code other than 1000, or a missing result or address, is ignored, so
				// the text and the location client are left untouched.
				if (i != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
					return;
				}
				RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
				String AdsStr = address.getFormatAddress();
				// Drops the first 9 characters (province, city, district) of the formatted address.
				// A shorter address is shown whole.
				String simpleAddress = AdsStr.length() > 9 ? AdsStr.substring(9) : AdsStr;
				Log.e("tag------>", "查询经纬度对应详细地址：\n" + simpleAddress);
				// After showing the address the client stops locating, so later fixes stop
				// triggering new lookups until onResume starts it again.
				Dialogs.dismis();
				tvChoiceAds.setText(simpleAddress);
				mLocationClient.stopLocation();
			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

			}
		});
	}

	private void initView() {
		tvChoiceAds = (TextView) findViewById(R.id.tv_choice_ads);
		tvAddAds = (TextView) findViewById(R.id.tv_AddAds);
		llChoiceLocation = (LinearLayout) findViewById(R.id.ll_choice_location);
		listView = (ListView) findViewById(R.id.list_choice);
		// mLocationListener is a field initializer, so it is already built when this runs, even
		// though it is declared further down.
		mLocationClient = new AMapLocationClient(getApplicationContext());
		//设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
		//初始化AMapLocationClientOption对象
		mLocationOption = new AMapLocationClientOption();
		// Battery_Saving mode is passed to the client with setLocationOption before startLocation.
		AMapLocationClientOption.AMapLocationMode mode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
		//设置定位模式
		mLocationOption.setLocationMode(mode);
		//设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
		mLocationOption.setOnceLocation(true);
		// Tapping the row repeats the lookup for the last stored coordinates without requesting a
		// new fix.
		llChoiceLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onLocation();
			}
		});
		initEvent();
		// This listener is overwritten by oListentter in onCreate, so it does not run for taps on
		// the button.
		tvAddAds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SPUtils.getInstance(ChoiceAdsActivity.this).putNewAds("ChoiceAdsActivity");
				Intent intent = new Intent(ChoiceAdsActivity.this, AddAddressActivity.class);
				startActivity(intent);
				finish();
			}
		});
		adapter = new ChoiceMapAdapter(this, itemEntity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The stored value names the screen that opened this one. Any value other than
				// "Fragment_Sy" or "ShopDistributionActivity" makes a tap do nothing.
				String string = SPUtils.getInstance(ChoiceAdsActivity.this).getAdsChoice();
				if (string.equals("Fragment_Sy")) {
					Intent intent_sy = new Intent(ChoiceAdsActivity.this, MainActivity.class);
					intent_sy.putExtra("SelectIndex", 1);
					intent_sy.putExtra("Address", itemEntity.get(i).getFull_address());
					intent_sy.putExtra("addr_id", itemEntity.get(i).getAddr_id());
					intent_sy.putExtra("isChangeAds", true);
					startActivity(intent_sy);
					finish();
				} else if (string.equals("ShopDistributionActivity")) {
					Intent intent = new Intent(ChoiceAdsActivity.this, SureConfirmDetailActivity.class);
					intent.putExtra("MemberName", itemEntity.get(i).getAddr_name());
					intent.putExtra("UserPhone", itemEntity.get(i).getContact_phone());
					intent.putExtra("address", itemEntity.get(i).getFull_address());
					intent.putExtra("idsStr", itemEntity.get(i).getCity_id());
					intent.putExtra("addr_id", itemEntity.get(i).getAddr_id());
					Log.e("choiceAds------>", intent.toString() + "\n" + itemEntity.get(i).getFull_address());
					setResult(1, intent);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches the address list and restarts locating, so returning from another screen shows
		// fresh addresses and a new location.
		initEvent();
		mLocationClient.startLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the client so no further location callbacks arrive after the activity is gone.
		mLocationClient.stopLocation();
	}

	//声明AMapLocationClient类对象
	public AMapLocationClient mLocationClient = null;
	//声明定位回调监听器
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// A null location is ignored. Error code 0 counts as success, and any other code is
			// only logged.
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					double locationType = amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
					double latitude = amapLocation.getLatitude();//获取纬度
					double longitude = amapLocation.getLongitude();//获取经度
					Log.e("Amap==经度：纬度", "locationType:" + locationType
							+ ",latitude:"+latitude+",jingdu:" + longitude);

					// The fix is stored before onLocation runs, because onLocation reads these
					// fields to build its query.
					strLatitude = latitude;
					strLongitude = amapLocation.getLongitude();
					onLocation();
				} else {
					//定位失败:
					Log.e("AmapError", "location Error, ErrCode:"
							+ amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());
				}
			}
		}
	};
	//声明AMapLocationClientOption对象
	public AMapLocationClientOption mLocationOption = null;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_AddAds:
				// Logged-in members go to AddAddressActivity with "ChoiceAdsActivity" stored as
				// the change-address source. Others go to LoginActivity. This screen finishes in
				// both cases.
				if (SPUtils.getInstance(ChoiceAdsActivity.this).getIsLogin()) {
					SPUtils.getInstance(ChoiceAdsActivity.this).putChangeAdsName("ChoiceAdsActivity");
					Intent intent = new Intent(ChoiceAdsActivity.this, AddAddressActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(ChoiceAdsActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
				break;
		}
	}
	/**
	 * 监听back事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. The method returns false for every key, including Back, so
		// the event is reported as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
