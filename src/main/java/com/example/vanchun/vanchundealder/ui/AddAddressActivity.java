/*
 * Collects a new delivery address and submits it to the server. On creation it fetches a hint text
 * using the member credentials stored in SPUtils. A tap on the city row opens a map picker whose
 * result fills the area text and the Latitude and Longitude fields. Saving validates the form and
 * posts it with those coordinates; if no map result has arrived they are sent as 0.0. On success
 * it opens either the address chooser or the address manager, depending on the caller name that
 * SPUtils returns from getChangeAdsName, and hands over the new address id.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.example.vanchun.vanchundealder.ui.address.AdsManagementActivity;
import com.example.vanchun.vanchundealder.utils.MyTools;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.StringToJson;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends Activity {

    private ImageView imgBack;
    private TextView tvSave;
    private LinearLayout llCityChoice;
    private EditText etName, etPhone, Address;
    private TextView tvCity,tvParomt;
    /**
     * Written only by onActivityResult and read by the save handler; it stays 0.0 until a map
     * result with coordinates arrives.
     */
    private double Latitude;
    private double Longitude;
    //用户信息
    private OkHttpClientUtils.Param param_sign, param_MemberName, param_MemberId, param_Token;

    private String md51 = "";
    private String md52 = "";
    private String PriveId = "";
    private String CityId = "";
    private String CountryId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        init();
    }

    /**
     * Builds the four credential params once, from values read when the screen is created, and
     * reuses them for both the hint request and the create request. It then wires the back, city
     * and save taps.
     */
    private void init() {
        //用户信息
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(this).getMemberId());
        param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(this).getMemberName());
        param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(this).getToken());
        imgBack = (ImageView) findViewById(R.id.img_editAddress_back);
        tvSave = (TextView) findViewById(R.id.tv_addAddress_baocun);
        etName = (EditText) findViewById(R.id.et_addAddress_name);
        etPhone = (EditText) findViewById(R.id.et_addAddress_phone);
        tvCity = (TextView) findViewById(R.id.tv_addAddress_country);
        tvParomt= (TextView) findViewById(R.id.tv_paromt);
        Address = (EditText) findViewById(R.id.tv_addAddress_address);

        //获取提示信息
        OkHttpClientUtils.ResultCallback<String> prompt= new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("Promt",response);
                // Only the code "200" is parsed into a Prompt and shown; any other code clears the
                // hint text.
                String code = StringToJson.CodeFromJson(response);
                if (code.equals("200")){
                    Prompt promtContent=new Gson().fromJson(response, Prompt.class);
                    tvParomt.setText(promtContent.getData().getPrompt());
                }else {
                    tvParomt.setText("");
                }
            }
        };
        String url="https://www.store.example/Api/Order/addrPrompt";
        // Each request here sends the same trailing fields: osType "1", the app version and
        // NetClient.timeStamp as read at the moment of the call.
        OkHttpClientUtils.postAsyn(url,prompt,param_sign,param_MemberId,param_MemberName,param_Token,
                new OkHttpClientUtils.Param("osType","1"),
                new OkHttpClientUtils.Param("version", App.getVersion()),
                new OkHttpClientUtils.Param("timeStamp",NetClient.timeStamp)

        );




        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from this screen always opens the address chooser before finishing,
                // matching the hardware back key in onKeyDown.
                Intent intent=new Intent(AddAddressActivity.this,ChoiceAdsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        llCityChoice = (LinearLayout) findViewById(R.id.ll_editAddress_city);
        llCityChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this screen's name through putNewAds before launching the map picker.
                // The request code 1 is not checked later, because onActivityResult switches on
                // the result code instead.
                SPUtils.getInstance(AddAddressActivity.this).putNewAds("AddAddressActivity");
                Intent intent = new Intent(AddAddressActivity.this, AMapAdsActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        //保存
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=etName.getText().toString();
                String phone=etPhone.getText().toString();
                String city=tvCity.getText().toString();
                String address=Address.getText().toString();
                // Fields are checked in the order name, phone, area, detail. The first empty one
                // shows its toast and stops the save.
                if (name.equals("")||name.length()==0){
                    Toast.makeText(AddAddressActivity.this,"请填写收货人姓名",Toast.LENGTH_SHORT).show();
                }else if (phone.equals("")||phone.length()==0){
                    Toast.makeText(AddAddressActivity.this,"请填写收货人手机号",Toast.LENGTH_SHORT).show();
                }else if (city.equals("")||city.length()==0){
                    Toast.makeText(AddAddressActivity.this,"请选择收货人城市区域",Toast.LENGTH_SHORT).show();
                }else if (address.equals("")||address.length()==0){
                    Toast.makeText(AddAddressActivity.this,"请填写收货人详细地址",Toast.LENGTH_SHORT).show();
                }else {
                    // A name made only of spaces passes the empty check above but is rejected here
                    // by trim. The phone format is then checked by MyTools.isMobileNO.
                    if (TextUtils.isEmpty(name.trim())) {
                        Toast.makeText(AddAddressActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    } else if (!MyTools.isMobileNO(phone)) {
                        Toast.makeText(AddAddressActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        OkHttpClientUtils.Param param_tel=new OkHttpClientUtils.Param("contact_phone",phone);
                        // The area and the detail are joined with no separator; for example, area
                        // "A" plus detail "12" gives full_address "A12". attach_address carries
                        // the area alone.
                        OkHttpClientUtils.Param param_fullAds=new OkHttpClientUtils.Param("full_address",city+address);
                        OkHttpClientUtils.Param param_address=new OkHttpClientUtils.Param("attach_address",city);
                        OkHttpClientUtils.Param param_name=new OkHttpClientUtils.Param("addr_name",name);

                        // String concatenation gives Double.toString, so a location that was never
                        // picked is sent as "0.0".
                        OkHttpClientUtils.Param param_lng = new OkHttpClientUtils.Param("lng", ""+Longitude);//经度
                        OkHttpClientUtils.Param param_lat = new OkHttpClientUtils.Param("lat", ""+Latitude);//纬度


                        OkHttpClientUtils.ResultCallback<String> submit=new OkHttpClientUtils.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                Log.e("AddAddressActivity-",response);
                                try {
                                    // A missing code, message or data key, or an empty data array,
                                    // throws JSONException. It is caught below, so the screen
                                    // stays open with no toast in those cases.
                                    JSONObject json=new JSONObject(response);
                                    String code=json.getString("code");
                                    if (code.equals("200")){
                                        Toast.makeText(AddAddressActivity.this,json.getString("message"),Toast.LENGTH_SHORT).show();
                                        JSONArray jsonArray=json.getJSONArray("data");
                                        // Only the first element of data is read, and its addr_id
                                        // is forwarded under the extra key "arr_id".
                                        JSONObject jsonObject=jsonArray.getJSONObject(0);
                                        // The caller name decides where to go next. If it matches
                                        // neither name, the success toast shows but the screen
                                        // stays open.
                                        if (SPUtils.getInstance(AddAddressActivity.this).getChangeAdsName().equals("ChoiceAdsActivity")){
                                            Intent intent=new Intent(AddAddressActivity.this,ChoiceAdsActivity.class);
                                            intent.putExtra("arr_id",jsonObject.getString("addr_id"));
                                            startActivity(intent);
                                            finish();
                                        }else if (SPUtils.getInstance(AddAddressActivity.this).getChangeAdsName().equals("AdsManagementActivity")){
                                            Intent intent_manmager=new Intent(AddAddressActivity.this,AdsManagementActivity.class);
                                            intent_manmager.putExtra("arr_id",jsonObject.getString("addr_id"));
                                            startActivity(intent_manmager);
                                            finish();
                                        }

                                    }else {
                                        Toast.makeText(AddAddressActivity.this,json.getString("message"),Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        };

                        String url_submit="https://www.store.example/Api/Order/createAddr";

                        OkHttpClientUtils.postAsyn(url_submit,submit,param_sign,param_MemberId,param_MemberName,param_Token,
                                param_fullAds,param_lat,param_lng,param_tel,param_address,param_name,
                                new OkHttpClientUtils.Param("osType","1"),
                                new OkHttpClientUtils.Param("version", App.getVersion()),
                                new OkHttpClientUtils.Param("timeStamp",NetClient.timeStamp)
                        );
                    }
                }

            }
        });
    }


    /**
     * requestCode：调用startActivityForResult()传递的第一个参数 resultCode：目标Activity通过setResult()传递的值 data：回传的Intent参数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code set by the picker. 1 brings ready address text plus
        // coordinates; 2 brings coordinates only, which are reverse-geocoded into text. Any other
        // code, including a cancelled picker, changes nothing.
        switch (resultCode) {
            case 1:
                String locationAds = data.getStringExtra("Address");
                // A missing extra falls back to 0.0.
                Latitude = data.getDoubleExtra("Latitude", 0.0);
                Longitude = data.getDoubleExtra("Longitude", 0.0);
                tvCity.setText(locationAds);
                break;
            case 2:
                Latitude = data.getDoubleExtra("Latitude", 0.0);
                Longitude = data.getDoubleExtra("Longitude", 0.0);
                Log.e("poi坐标----", Latitude + "----" + Longitude);

                GeocodeSearch geocoderSearch = new GeocodeSearch(this);
                //地理编码查询条件：逆地理编码时的经纬度、查询范围、GeocodeSearch.AMAP表示高德坐标系
                LatLonPoint latLonPoint = new LatLonPoint(Latitude, Longitude);
                // Searches within 200 metres of the point, in the AMAP coordinate system.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                //异步获取地址编码结果
                geocoderSearch.getFromLocationAsyn(query);
                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        // Any code other than 1000, or a missing result or address, leaves the
                        // city text unchanged.
                        if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
                            return;
                        }
                        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();//获取到详细地址描述
                        String pMercAdressInfo = regeocodeAddress.getFormatAddress();
                        // Drops the first 9 characters (province, city, district) of the formatted
                        // address; a shorter address is shown whole.
                        String simpleAddress = pMercAdressInfo.length() > 9 ? pMercAdressInfo.substring(9) : pMercAdressInfo;
                        Log.e("tag------>", "查询经纬度对应详细地址：\n" + simpleAddress);
                        // This text becomes the area that the save handler validates and sends as
                        // attach_address.
                        tvCity.setText(simpleAddress);
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

                    }
                });

                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the address chooser and finishes. Every key returns false without
        // calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent=new Intent(this,ChoiceAdsActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }
}
