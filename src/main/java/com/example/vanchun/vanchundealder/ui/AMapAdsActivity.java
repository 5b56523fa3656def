/*
 * Lets the user pick a location for another screen, by a location fix, a tap on the map, a list of
 * nearby points of interest or a keyword tip search, and returns the coordinates as an activity
 * result. A successful fix (through activate and onLocationChanged) or a tap (onMapClick) stores
 * latitude and longitude and moves the camera. It then starts a reverse geocode, whose answer in
 * onRegeocodeSearched fills the address texts and strLocation, and calls doSearchQuery, whose
 * answer in onPoiSearched fills listView. Typing in etSearch swaps the map and the nearby list for
 * listSearch, which onGetInputtips fills. Every selection path reads a tag from
 * SPUtils.getNewAds() to choose the result Intent and then finishes: the address row returns code
 * 1 with the address, and list taps return code 2 with coordinates only.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.AmapAdsAdapter;
import com.example.vanchun.vanchundealder.adapters.editPoiAdapter;
import com.example.vanchun.vanchundealder.ui.address.EditAddressActivity;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.SwipeRefreshUtil;

import java.util.List;

/**
 * Implementing these SDK interfaces lets the map, the location client, the geocoder, the POI
 * search and the tip search all call back into this one activity.
 */
public class AMapAdsActivity extends Activity implements LocationSource, AMapLocationListener,
        AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener,
        AMap.OnCameraChangeListener, Inputtips.InputtipsListener {


    private MapView mapView;
    private AMap aMap;
    private LinearLayout llMapList,llLocationAds;
    private GeocodeSearch geocoderSearch;
    private TextView tvAmapAds,tvAmapAddress;
    private ListView listView, listSearch;
    private AmapAdsAdapter adapter;
    private LatLonPoint latLonPoint;
    private PoiResult poiResult;
    private List<PoiItem> poiItems;
    /**
     * The callback the map passes to activate; handing it a fix draws the location dot. It is null
     * before activate and after deactivate, and onLocationChanged ignores fixes while it is null.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    /**
     * Created once in activate. onResume and onPause start and stop it, and they rely on activate
     * having run first.
     */
    private AMapLocationClient mlocationClient;
    private EditText etSearch;
    private LatLng latlng;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshUtil swipeRefreshUtil;
    /**
     * These gate onLoad: the finished flag shows a toast instead of loading, and isLoading blocks
     * another page request once one has been sent.
     */
    private boolean isLoadFinish = false;
    private boolean isLoading = false;
    /**
     * The page number given to each POI query. It starts at 0 and onLoad raises it to at most 5.
     * New taps and fixes do not reset it, so each new search uses whatever value it holds.
     */
    private int currentPage = 0;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private String deepType = "";
    private Button button;
    private Tip tip;
    private Inputtips inputTips;
    private InputtipsQuery inputquery;
    /**
     * The chosen point, written by a successful fix or a map tap. doSearchQuery and the address
     * row read it. Both being 0 means no point yet, which onResume uses to decide whether to
     * restart location.
     */
    double longitude;
    double latitude;
    /**
     * A copy of the full reverse-geocoded address, set in onRegeocodeSearched. It is null until
     * the first answer arrives.
     */
    private String strLocation;
    private ImageView imageView;
    private MyLocationStyle myLocationStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap_ads);
        mapView = (MapView) findViewById(R.id.map_View);
        button = (Button) findViewById(R.id.bt_sure);
        // MapView must receive onCreate with the saved state before the map is used. The lifecycle
        // methods below forward to it in the same way so that it renders, pauses and releases
        // along with the activity.
        mapView.onCreate(savedInstanceState);
        // aMap is null on each fresh instance, so setup runs once. setUpMap enables the location
        // layer, which makes the map call activate and create the mlocationClient that onResume
        // uses.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
            aMap.setOnMapClickListener(this);
        }
        initView();
        // setRefresh wraps swipeRefreshLayout and listView, which initView looks up, so it must
        // run after initView.
        setRefresh();
    }

    private void inGone() {
        mapView.setVisibility(View.GONE);
        listSearch.setVisibility(View.GONE);
        llMapList.setVisibility(View.GONE);
    }

    private void initView() {
        tvAmapAds = (TextView) findViewById(R.id.tv_amapads_ads);
        tvAmapAddress = (TextView) findViewById(R.id.tv_amapads_address);
        listView = (ListView) findViewById(R.id.tv_amapads_listview);
        imageView = (ImageView) findViewById(R.id.img_amap_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AMapAdsActivity.this.finish();
            }
        });
        etSearch = (EditText) findViewById(R.id.amap_search_edit);
        llMapList = (LinearLayout) findViewById(R.id.ll_listview);
        listSearch = (ListView) findViewById(R.id.amap_list_search);
        // All three views are hidden first, then only the map and the nearby list are shown. The
        // tip list appears only once the search text changes.
        inGone();
        llMapList.setVisibility(View.VISIBLE);
        mapView.setVisibility(View.VISIBLE);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence result, int start, int before, int count) {
                listSearch.setVisibility(View.VISIBLE);
                llMapList.setVisibility(View.GONE);
                mapView.setVisibility(View.GONE);
                if (result != null) {
                    String str = etSearch.getText().toString();
                    inputquery = new InputtipsQuery(str, "杭州");
                    inputquery.setCityLimit(true);
                    inputTips = new Inputtips(AMapAdsActivity.this, inputquery);
                    inputTips.setInputtipsListener(AMapAdsActivity.this);
                    inputTips.requestInputtipsAsyn();
                } else {
                    Toast.makeText(AMapAdsActivity.this, "请输入地址关键字", Toast.LENGTH_SHORT).show();
                    listSearch.setVisibility(View.GONE);
                    llMapList.setVisibility(View.VISIBLE);
                    mapView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.search_swipeLayout);
        llLocationAds = (LinearLayout) findViewById(R.id.ll_layout_Location);
        // Returns result code 1 with strLocation and the current coordinates, choosing the Intent
        // by the stored tag. If the tag matches none of the three names, nothing happens and the
        // activity stays open. Tapped before any reverse-geocode answer, the Address extra carries
        // null.
        llLocationAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SPUtils.getInstance(AMapAdsActivity.this).getNewAds().equals("AddAddressActivity")){
                    Intent intent_location = new Intent(AMapAdsActivity.this, AddAddressActivity.class);
                    intent_location.putExtra("Address", strLocation);
                    intent_location.putExtra("Longitude", longitude);
                    intent_location.putExtra("Latitude", latitude);
                    AMapAdsActivity.this.setResult(1, intent_location);
                    AMapAdsActivity.this.finish();
                }else if(SPUtils.getInstance(AMapAdsActivity.this).getNewAds().equals("EditAddressActivity")){
                    Intent intent_Edit = new Intent(AMapAdsActivity.this, EditAddressActivity.class);
                    intent_Edit.putExtra("Address", strLocation);
                    intent_Edit.putExtra("Longitude", longitude);
                    intent_Edit.putExtra("Latitude", latitude);
                    AMapAdsActivity.this.setResult(1, intent_Edit);
                    AMapAdsActivity.this.finish();
                }else if(SPUtils.getInstance(AMapAdsActivity.this).getNewAds().equals("ChoiceAdsActivity")){
                    Intent intent_Choice = new Intent(AMapAdsActivity.this,ChoiceAdsActivity.class);
                    intent_Choice.putExtra("Address",strLocation);
                    intent_Choice.putExtra("Longitude",longitude);
                    intent_Choice.putExtra("Latitude",latitude);
                    AMapAdsActivity.this.setResult(1,intent_Choice);
                    AMapAdsActivity.this.finish();
                }
            }
        });
    }

    /**
     * Searches for any POI (empty keyword and type) in the fixed city, 20 per page, at page
     * currentPage, within a 500 radius circle around latitude/longitude, with the true flag asking
     * for distance order. For example, after a fix with currentPage 0, the first 20 nearby POIs
     * come back in onPoiSearched.
     */
    protected void doSearchQuery() {
        query = new PoiSearch.Query("", "", "杭州");
        query.setPageSize(20);
        query.setPageNum(currentPage);
        LatLonPoint lp = new LatLonPoint(latitude, longitude);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 500, true));
        poiSearch.searchPOIAsyn();
    }

    private void setRefresh() {
        swipeRefreshUtil = new SwipeRefreshUtil(swipeRefreshLayout, listView, new SwipeRefreshUtil.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down only stops the spinner; it does not search again.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoad() {
                if (isLoadFinish) {
                    Toast.makeText(AMapAdsActivity.this, "没有更多数据!", Toast.LENGTH_SHORT).show();
                } else if (!isLoading) {
                    // Starting from 0, successive loads request pages 1, 2, 3, 4 and 5. At 5 the
                    // check fails and further loads do nothing, with no toast.
                    if (currentPage < 5) {
                        currentPage++;
                        doSearchQuery();
                        isLoading = true;
                    }

                }

            }
        });
        swipeRefreshLayout.setRefreshing(false);
    }


    private void setUpMap() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
       // The style is kept in a local variable; the myLocationStyle field is not assigned here.
       final MyLocationStyle   myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location));// 设置小蓝点的图标
        // An alpha of 0 makes the accuracy circle fully transparent, so only the icon shows.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        aMap.getUiSettings().setCompassEnabled(false);

        // Zoom 16 is also the level that each fix and tap moves the camera to.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));// 设置地图默认的缩放倍数。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听

        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。

        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false。


    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // No fix is handled while the map's listener is absent, that is before activate or after
        // deactivate.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                Log.e("当前经纬度", amapLocation.getLatitude() + "---" + amapLocation.getLongitude());
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // CameraPosition takes target, zoom, tilt and bearing, so this centers on the fix
                // at zoom 16, flat and facing north.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng,16,0,0)));
                // This reverse geocode uses a search radius of 5 and the AMAP coordinate type, and
                // its answer arrives in onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 5,
                        GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
                doSearchQuery();
                // Stopping after the first good fix makes this a one-shot locate. Later changes of
                // position come only from taps.
                mlocationClient.stopLocation();

            } else {
                // A non-zero error code adds a draggable marker without setting its position,
                // stops location and shows a long toast.
                aMap.getUiSettings().setCompassEnabled(false);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                aMap.getUiSettings().setScaleControlsEnabled(true);
                MarkerOptions otMarkerOptions = new MarkerOptions();
                otMarkerOptions.draggable(true);
                otMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_loca));
                aMap.addMarker(otMarkerOptions);
                mlocationClient.stopLocation();
                Toast.makeText(this, "请开启定位GPS！", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The client is built only when none exists, so a repeat activate just replaces the
        // listener.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            // High-accuracy mode lets the client use both GPS and network sources.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing removes the previous tap marker before the new one is added.
        aMap.clear();
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        Log.e("点击地图显示经纬度--->", latitude + "------>" + longitude);
        latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 16, 0, 0)));
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 5,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        MarkerOptions otMarkerOptions = new MarkerOptions();
        otMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_loca));
        otMarkerOptions.position(latLng);
        aMap.addMarker(otMarkerOptions);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // Nearby POIs are searched around the tapped point, because latitude and longitude were
        // just updated.
        doSearchQuery();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * 根据经纬度匹配详细的地址
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        Log.e("tag", "打扰一下");
        // Only rCode 1000 is treated as success. Any other code, or a missing address, leaves the
        // texts and strLocation unchanged.
        if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
        String formatAddress = regeocodeAddress.getFormatAddress();
        // Drops the first 9 characters when the address is longer than 9. A 12-character address
        // keeps its last 3, and an address of 9 or fewer characters is kept whole. The short form
        // goes to tvAmapAds and the full one to tvAmapAddress.
        String simpleAddress = formatAddress.length() > 9 ? formatAddress.substring(9) : formatAddress;
        Log.e("str---------->", (" regeocodeAddress.getProvince():\n" + regeocodeAddress.getProvince()
                + " regeocodeAddress.getCity():\n" + regeocodeAddress.getCity())
                + " regeocodeAddress.getDistrict():\n" + regeocodeAddress.getDistrict());
        Log.e("tag", "查询经纬度对应详细地址：\n" + simpleAddress);
        Toast.makeText(this, simpleAddress, Toast.LENGTH_SHORT).show();
        tvAmapAds.setText(simpleAddress);
        tvAmapAddress.setText(formatAddress);
        strLocation = tvAmapAddress.getText().toString();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The client is stopped, destroyed and nulled, so a later activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Location resumes with the activity and pauses with it, so no fixes are taken in the
        // background; once a fix or a tap has set the position, it is not started again.
        if (latitude == 0 && longitude == 0) {
            mlocationClient.startLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stopping here keeps the client from taking fixes while the activity is not visible.
        mlocationClient.stopLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }


    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        Log.e("rCode", String.valueOf(rCode));
        // A successful result with at least one item replaces the list. An empty or null item list
        // leaves the previous list showing.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                poiResult = result;
                poiItems = poiResult.getPois();
                if (poiItems != null && poiItems.size() > 0) {
                    Log.e("json=====", poiItems.toString());
                    // A new adapter is built for each result, so after onLoad the list shows only
                    // the latest page rather than appending to it.
                    adapter = new AmapAdsAdapter(this, poiItems);
                    listView.setAdapter(adapter);
                    // The click handler reads the poiItems field at click time, which holds the
                    // same result the adapter was built from.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (SPUtils.getInstance(AMapAdsActivity.this).getNewAds().equals("AddAddressActivity")) {
                                Intent intent_location = new Intent(AMapAdsActivity.this, AddAddressActivity.class);
                                intent_location.putExtra("Longitude", poiItems.get(position).getLatLonPoint().getLongitude());
                                intent_location.putExtra("Latitude", poiItems.get(position).getLatLonPoint().getLatitude());
                                // Result code 2 carries only the POI's coordinates, with no
                                // Address extra.
                                AMapAdsActivity.this.setResult(2, intent_location);
                                AMapAdsActivity.this.finish();
                            } else if (SPUtils.getInstance(AMapAdsActivity.this).getNewAds().equals("EditAddressActivity")) {
                                Intent intent_Edit = new Intent(AMapAdsActivity.this, EditAddressActivity.class);
                                intent_Edit.putExtra("Longitude", poiItems.get(position).getLatLonPoint().getLongitude());
                                intent_Edit.putExtra("Latitude", poiItems.get(position).getLatLonPoint().getLatitude());
                                AMapAdsActivity.this.setResult(2, intent_Edit);
                                AMapAdsActivity.this.finish();
                            }else if(SPUtils.getInstance(AMapAdsActivity.this).getNewAds().equals("ChoiceAdsActivity")){
                                Intent intent_Choice = new Intent(AMapAdsActivity.this,ChoiceAdsActivity.class);
                                intent_Choice.putExtra("Longitude",poiItems.get(position).getLatLonPoint().getLongitude());
                                intent_Choice.putExtra("Latitude",poiItems.get(position).getLatLonPoint().getLatitude());
                                AMapAdsActivity.this.setResult(2,intent_Choice);
                                AMapAdsActivity.this.finish();
                            }
                        }
                    });
                }
            } else {
                Log.e("ERROR-------------------", "ERROR");
            }
        } else if (rCode == 27) {
            Toast.makeText(this, "error_network", Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            Toast.makeText(this, "error_key", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "---", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onGetInputtips(final List<Tip> mData, int rCode) {
        Log.e("关键字检索----->",""+mData);
        if (mData == null){
            listSearch.setVisibility(View.GONE);
            llMapList.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.VISIBLE);
        }else {
            listSearch.setVisibility(View.VISIBLE);
            llMapList.setVisibility(View.GONE);
            mapView.setVisibility(View.GONE);
            editPoiAdapter adapter = new editPoiAdapter(this,mData);
            listSearch.setAdapter(adapter);
            listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Shows the tip's address, then returns code 2 with the tip's point, chosen by
                    // the same tag as the other paths. An unmatched tag leaves the activity open.
                    Toast.makeText(AMapAdsActivity.this,mData.get(position).getAddress(),Toast.LENGTH_SHORT).show();
                    if(SPUtils.getInstance(AMapAdsActivity.this).getNewAds().equals("AddAddressActivity")){
                        Intent intent_location = new Intent(AMapAdsActivity.this, AddAddressActivity.class);
                        intent_location.putExtra("Longitude", mData.get(position).getPoint().getLongitude());
                        intent_location.putExtra("Latitude", mData.get(position).getPoint().getLatitude());
                        AMapAdsActivity.this.setResult(2, intent_location);
                        AMapAdsActivity.this.finish();
                    }else if(SPUtils.getInstance(AMapAdsActivity.this).getNewAds().equals("EditAddressActivity")){
                        Intent intent_Edit = new Intent(AMapAdsActivity.this, EditAddressActivity.class);
                        intent_Edit.putExtra("Longitude",mData.get(position).getPoint().getLongitude());
                        intent_Edit.putExtra("Latitude", mData.get(position).getPoint().getLatitude());
                        AMapAdsActivity.this.setResult(2, intent_Edit);
                        AMapAdsActivity.this.finish();
                    }else if(SPUtils.getInstance(AMapAdsActivity.this).getNewAds().equals("ChoiceAdsActivity")){
                        Intent intent_Choice = new Intent(AMapAdsActivity.this,ChoiceAdsActivity.class);
                        intent_Choice.putExtra("Longitude",mData.get(position).getPoint().getLongitude());
                        intent_Choice.putExtra("Latitude",mData.get(position).getPoint().getLatitude());
                        AMapAdsActivity.this.setResult(2,intent_Choice);
                        AMapAdsActivity.this.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        latlng = cameraPosition.target;
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(latlng));
        doSearchQuery();

    }

    /**
     * Its onItemClick has an empty body, so any list given this listener ignores taps.
     */
    private class mOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }
}
