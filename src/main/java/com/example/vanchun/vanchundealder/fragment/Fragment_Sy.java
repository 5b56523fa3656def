/*
 * Builds the home screen: when a network is available it posts a signed request for banners and
 * categories, then fills a ViewPager and a horizontal tab RecyclerView from the same category
 * list. The pager and the tabs share index positions, so selecting either one updates the other
 * and writes the category id into Constants.VIEWPAGERID. In the same pass it starts AMap location,
 * reverse-geocodes the fix and shows the address. onResume can replace that address with one
 * passed in the host activity's intent extras, and then location updates stay stopped. The
 * lifecycle callbacks stop the location client.
 */
package com.example.vanchun.vanchundealder.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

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
import com.example.vanchun.vanchundealder.ConEvent.BannerEntity;
import com.example.vanchun.vanchundealder.ConEvent.BannerEven;
import com.example.vanchun.vanchundealder.ConEvent.TypeItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.fragmentSYAdapter;
import com.example.vanchun.vanchundealder.ui.ChoiceAdsActivity;
import com.example.vanchun.vanchundealder.ui.MessageHDActivity;
import com.example.vanchun.vanchundealder.ui.SearchActivity;
import com.example.vanchun.vanchundealder.utils.DateUtils;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.Network;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Sy extends BaseFragment implements View.OnClickListener {

    private ViewPager viewPager;

    private TextView et_search;

    private RecyclerView recyclerView;

    private fragmentSYAdapter adapter;

    private Fragment milk_Fragment;

    /**
     * Kept as its own field because it is always page 0 of the pager, ahead of the per-category
     * pages.
     */
    private SpecialFragment special_Fragment;

    private Fragment fruits_Fragment;

    private SnacksFragment snacks_Fragment;

    private LinearLayout llNullWifi,llSearch;

    /**
     * Category list from the server; index i is both tab i in the RecyclerView and page i in the
     * ViewPager.
     */
    private List<TypeItemEntity> typesEntity;

    private List<Fragment> list_fragment;

    private String time, md51, md52;

    /**
     * Carries the banner list under Constants.KDATA into every MilkFragment that initViewPager
     * creates.
     */
    private Bundle bundle;

    private BannerEven even;

    private BannerEntity bannerEntity;
    private ImageView imgMsg;
    private boolean isDataClear = false;

    private ScrollView scrollView;
    private TextView tvSyLocation;
    private LinearLayout llSyChoiceAds;
    private GeocodeSearch geocoderSearch; //逆编码，通过经纬度获取地址
    private boolean isChangeAds=false;

    View view;

    /**
     * The inflated root is kept in the view field so the no-network panel's click can run
     * init(view) again as a retry.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_fragment__sy, container, false);

        ButterKnife.bind(this, view);
        // init must run before initListener, because init assigns the views that initListener
        // registers clicks on.
        init(view);
        initListener();

        return view;
    }
    /**
     * Written by mLocationListener just before onLocation reads them to build the reverse-geocode
     * query.
     */
    private double strLatitude;
    private double strLongitude;
    private LatLonPoint latLonPoint;
    /**
     * Reverse-geocodes the last fix within a 200 radius in AMap coordinates, then writes the
     * result into tvSyLocation and stops the location client so later fixes do not keep
     * re-querying.
     */
    private void onLocation() {
        geocoderSearch = new GeocodeSearch(getContext());
        latLonPoint=new LatLonPoint(strLatitude,strLongitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                // Keeps the formatted address from its tenth character onward.
                String str = regeocodeAddress.getFormatAddress().substring(9);
                //获取逆编码的地址
                Log.e("tag------>", "查询经纬度对应详细地址：\n" + str+"");
                // Dismisses the dialog shown through Dialogs once an address is ready to display.
                Dialogs.dismis();
                tvSyLocation.setText(str);
                mLocationClient.stopLocation();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }
    public AMapLocationClient mLocationClient = null;

    /**
     * Runs for each fix the client delivers; only error code 0 counts as success, and null results
     * are ignored silently.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    double locationType = aMapLocation.getLocationType();
                    double latitude = aMapLocation.getLatitude();
                   Log.e("Amap==经度：纬度","locationType:" + locationType + "," + "latitude:" + latitude + "," + "jingdu:" + aMapLocation.getLongitude());
                    // Stored in fields rather than passed along because onLocation reads them from
                    // the fields.
                    strLatitude=latitude;
                    strLongitude=aMapLocation.getLongitude();
                    onLocation();

                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Builds one page per category: SpecialFragment for index 0 and a MilkFragment for each later
     * index. For example, four categories give one special page plus three MilkFragments, four
     * pages in all, matching the four tabs.
     */
    private void initViewPager() {
        list_fragment = new ArrayList<Fragment>();

        special_Fragment = new SpecialFragment();

        list_fragment.add(special_Fragment);
        // Starts at 1 because index 0 is already covered by SpecialFragment; its category id is
        // not passed to any fragment.
        for (int i = 1; i < typesEntity.size(); i++) {
            Fragment fragment = MilkFragment.newInstance(typesEntity.get(i).getId(), bundle);
            list_fragment.add(fragment);
        }

        Log.e("list", list_fragment.size() + "");
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), list_fragment));

        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes, mirroring what a tab click
                // does to the pager.
                adapter.setCurSelectedIndex(position);
                adapter.notifyDataSetChanged();
                Constants.VIEWPAGERID=typesEntity.get(position).getId();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Checks connectivity first; without a network only the retry panel shows, and neither the
     * request nor the location client is started, so mLocationClient stays null.
     */
    @TargetApi(24)
    private void init(View view) {

        viewPager = (ViewPager) view.findViewById(R.id.viewPager_sy);
        et_search = (TextView) view.findViewById(R.id.fragment_sy_search_edit);
        recyclerView = (RecyclerView) view.findViewById(R.id.view__recycler);
        llNullWifi = (LinearLayout) view.findViewById(R.id.ll_null_wifi);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_Search);
        imgMsg = (ImageView) view.findViewById(R.id.fragment_sy_view_custom_btn);
        tvSyLocation=(TextView)view.findViewById(R.id.tv_sy_location);
        llSyChoiceAds=(LinearLayout)view.findViewById(R.id.ll_sy_ads);
        if (!Network.isNetworkAvailable(getContext())) { //判断是否有网络

            recyclerView.setVisibility(View.GONE);
            llNullWifi.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        } else {  //如果有网络，显示案列
            recyclerView.setVisibility(View.VISIBLE);
            llNullWifi.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);

            //设置viewpager的数据
            bundle = new Bundle();
            // With no saved refresh time, the current date formatted by DateUtils.dataOne is sent
            // as last_time; otherwise the stored time goes out.
            if (SPUtils.getInstance(getContext()).getTime().equals("") || SPUtils.getInstance(getContext()).getTime().length() == 0){
                time= DateUtils.dataOne(DateUtils.getCurrentTime_Today());
            }else {
                //上次刷新的时间
                time = SPUtils.getInstance(getContext()).getTime();
            }

            md51 = MD5Utils32.getMD5Str("YOUR_SIGN_SALT_1");

            md52 = MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SALT_2");

            String url = "https://www.mall.example/Api/Index/index";
            Log.e("时间戳",DateUtils.dataOne(DateUtils.getCurrentTime_Today()));
            Log.e("md52",NetClient.MD5);

            // The sign field carries NetClient.MD5.
            OkHttpClientUtils.Param param = new OkHttpClientUtils.Param("sign",NetClient.MD5);

            OkHttpClientUtils.Param param_time = new OkHttpClientUtils.Param("last_time", time);

            OkHttpClientUtils.Param param_MemberName = new OkHttpClientUtils.Param("member_name",SPUtils.getInstance(getContext()).getMemberName());

            OkHttpClientUtils.Param param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(getContext()).getMemberId());

            OkHttpClientUtils.Param param_Token = new OkHttpClientUtils.Param("token",SPUtils.getInstance(getContext()).getToken());

            OkHttpClientUtils.Param param2 = new OkHttpClientUtils.Param("osType", "1");

            OkHttpClientUtils.Param param3 = new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp);

            OkHttpClientUtils.Param param_version = new OkHttpClientUtils.Param("version", Constants.getVersion(getContext()));

            // Sends sign, last_time, member id, member name, token, osType "1", app version and
            // NetClient.timeStamp as the form parameters.
            OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // The response can arrive after the fragment has left its activity; returning
                    // early avoids touching context, resources or views that are gone.
                    if (getActivity() == null) return;
                    Dialogs.dismis();
                    Toast.makeText(getContext(), "网络不给力", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String result) {
                    if (getActivity() == null) return;
                    Log.e("result_", result);
                    even = new Gson().fromJson(result, BannerEven.class);
                    // Only code "200" builds the screen; any other code dismisses the dialog and
                    // toasts the server's message.
                    if (even.getCode().equals("200")) {

                        Dialogs.dismis();
                        bannerEntity = even.getData();
                        typesEntity = bannerEntity.getTypes();
                        Log.e("imgurl", bannerEntity.getBanners().toString());
                        // Must be filled before initViewPager runs, since that method hands this
                        // bundle to each MilkFragment.newInstance.
                        bundle.putSerializable(Constants.KDATA, (Serializable) bannerEntity.getBanners());

                        // A news value of "0" selects ic_base_msg; any other value selects
                        // msg_white.
                        if (bannerEntity.getNews().equals("0")) {
                            imgMsg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_base_msg));
                        } else {
                            imgMsg.setImageDrawable(getResources().getDrawable(R.mipmap.msg_white));
                        }

                        // The pager's page-change listener calls adapter, which is only created a
                        // few lines below this call.
                        initViewPager();

                        //设置recyclerview的数据

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        // Horizontal layout turns the category list into a scrollable tab strip
                        // above the pager.
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL   );

                        recyclerView.setLayoutManager(linearLayoutManager);
                        adapter = new fragmentSYAdapter(getContext(), typesEntity);
                        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        recyclerView.setAdapter(adapter);

                        //  创建完成之后，然后实现它的接口回调
                        adapter.setOnItemClickListener(new fragmentSYAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Tab click highlights the tab, moves the pager to the same index
                                // and records that category's id.
                                adapter.setCurSelectedIndex(position);
                                adapter.notifyDataSetChanged();
                                viewPager.setCurrentItem(position);
                                Constants.VIEWPAGERID=typesEntity.get(position).getId();
                            }
                        });
                    } else {
                        Dialogs.dismis();
                        Toast.makeText(getContext(), even.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            },param,param_time,param_MemberId,param_MemberName,param_Token,new OkHttpClientUtils.Param("osType", "1"),new OkHttpClientUtils.Param("version", Constants.getVersion(getContext())),new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
            // Created only on the network branch; every retry through init creates a new client.
            mLocationClient = new AMapLocationClient(getContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // Battery-saving mode is applied before starting; a successful fix leads through
            // onLocation, which stops the client again.
            mLocationClient.startLocation();
            //只定位一次
            mLocationOption.setOnceLocation(true);
        }
    }

    /**
     * Every clickable view routes to onClick, which branches on the view id.
     */
    private void initListener() {
        et_search.setOnClickListener(this);
        imgMsg.setOnClickListener(this);
        llNullWifi.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        llSyChoiceAds.setOnClickListener(this);
    }

    /**
     * 文字颜色 或 图片文件
     */
    private void textColorOrImgChange() {
    }

    private void initEvent() {
        Toast.makeText(getContext(), "数据刷新完毕！", Toast.LENGTH_SHORT).show();

    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fragment_sy_search_edit: {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ll_null_wifi: {
                // Retry simply re-runs the whole init, which re-checks the network and, if now
                // online, sends the request again.
                init(view);
            }
            break;

            case R.id.fragment_sy_view_custom_btn: {  //消息

                Intent intent1 = new Intent(getContext(), MessageHDActivity.class);
                startActivity(intent1);

            }
            break;
            case R.id.ll_sy_ads:
                // Records "Fragment_Sy" through putAdsChoice before opening ChoiceAdsActivity with
                // request code 1.
                SPUtils.getInstance(getContext()).putAdsChoice("Fragment_Sy");
                Intent intent_ads= new Intent(getContext(), ChoiceAdsActivity.class);

                startActivityForResult(intent_ads,1);
                break;
            default:
                break;
        }
    }

    /**
     * Ignores any result; the displayed address is changed only in onResume from the activity's
     * intent extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getContext(), "首页");
        // Reads the host activity's intent, not fragment arguments, so extras placed on that
        // intent reach this screen each time it resumes.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle!=null) {
            // isChangeAds is updated only when a non-empty Address extra is present; otherwise it
            // keeps its last value.
            if (bundle.getString("Address")!=null && !bundle.getString("Address").isEmpty()){
                Log.e("dayin=====",bundle.getString("Address"));
                isChangeAds=bundle.getBoolean("isChangeAds");
                tvSyLocation.setText(bundle.getString("Address"));
            }
        }

        // 无网络时定位客户端未创建
        if (mLocationClient != null) {
            // When an address was supplied, location stays stopped so a new fix cannot overwrite
            // it; otherwise location restarts on every resume.
            if (isChangeAds) {
                mLocationClient.stopLocation();
            }else {
                mLocationClient.startLocation();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getContext(), "首页");
        // Null when the screen was created offline, since the client is only built on the network
        // branch of init.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the stop from onPause for the case where destruction follows without a matching
        // pause stop.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

}
