/*
 * Same flow as AlearlyColletingFragment but for inquireType 2 coupons shown through
 * AlearlyUseAdapter. onCreateView caches the sign and member parameters, wires the no-network
 * panel to retry, and calls init at once. init either shows the panel when offline or posts to
 * inquireCoupon; the Gson-parsed reply fills the list on code 200 with data, raises a toast on 200
 * with no data, and swaps the list for tvNo on 201.
 */
package com.example.vanchun.vanchundealder.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.MyCoupon.MyCouponEntity;
import com.example.vanchun.vanchundealder.ConEvent.MyCoupon.MyCouponItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.AlearlyUseAdapter;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.Network;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;

public class AlearlyUseFragment extends BaseFragment {

    private ListView listview;
    private AlearlyUseAdapter adapter;
    private LinearLayout llNullWifi;
    private TextView tvNo;

    private List<MyCouponItemEntity> itemEntity;
    private MyCouponEntity entity;

    private String md51;
    private String md52;
    private OkHttpClientUtils.Param param_sign;
    private OkHttpClientUtils.Param param_MemberName;
    private OkHttpClientUtils.Param param_MemberId;
    private OkHttpClientUtils.Param param_Token;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Declared final so the retry listener below can capture it and pass it to init.
        final View rootView = inflater.inflate(R.layout.activity_alearly_use_fragment, container, false);
        listview = (ListView) rootView.findViewById(R.id.alearyUse_list);
        md51 = MD5Utils32.getMD5Str("SIGN_SALT_PLACEHOLDER");
        md52 = MD5Utils32.getMD5Str(md51 + "SIGN_KEY_PLACEHOLDER");
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        // Member name, id and token come from SPUtils once per view creation; later retries reuse
        // these Param objects.
        param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(getContext()).getMemberName());
        param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(getContext()).getMemberId());
        param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(getContext()).getToken());
        llNullWifi = (LinearLayout) rootView.findViewById(R.id.ll_null_wifi);
        tvNo = (TextView) rootView.findViewById(R.id.text_no);

        // A tap on the offline panel runs init again, repeating the network check and, when
        // online, the request.
        llNullWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init(rootView);
            }
        });
        init(rootView);


        return rootView;
    }

    private void init(final View rootView) {
        // Without a network the request is skipped and both the list and tvNo are hidden behind
        // the retry panel.
        if (!Network.isNetworkAvailable(getContext())) {
            llNullWifi.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            tvNo.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.VISIBLE);
            llNullWifi.setVisibility(View.GONE);
            tvNo.setVisibility(View.VISIBLE);
            final OkHttpClientUtils.Param param_osType = new OkHttpClientUtils.Param("osType", "1");
            final OkHttpClientUtils.Param param_Version = new OkHttpClientUtils.Param("version", Constants.getVersion(getContext()));
            // The two coupon fragments post to the same URL and differ in this inquireType value,
            // 2 here and 3 in AlearlyColletingFragment.
            OkHttpClientUtils.Param param_type = new OkHttpClientUtils.Param("inquireType", "2");
            String url = "https://www.store.example/Api/Coupon/inquireCoupon";
            // The request sends its version from App.getVersion() and a timeStamp taken from
            // NetClient.timeStamp at the moment init runs.
            OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    Log.e("NoUseFragment--", response);

                    // The reply is parsed straight into MyCouponEntity, whose code string picks
                    // the branch below.
                    entity = new Gson().fromJson(response, MyCouponEntity.class);

                    if (entity.getCode().equals("200")) {
                        // An empty data list under code 200 only raises a toast; the list keeps
                        // whatever adapter it had.
                        if (entity.getData().size() != 0) {
                            itemEntity = entity.getData();
                            // Each successful reply builds a new adapter over the parsed list
                            // rather than updating an old one.
                            adapter = new AlearlyUseAdapter(getContext(), itemEntity);
                            listview.setAdapter(adapter);
                        } else {
                            Toast.makeText(getContext(), "网络不给力亲", Toast.LENGTH_SHORT).show();
                        }
                    } else if (entity.getCode().equals("201")) {
                        tvNo.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }

                }
            }, param_MemberId, param_MemberName, param_sign, param_Token, param_type, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
        }
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }
}
