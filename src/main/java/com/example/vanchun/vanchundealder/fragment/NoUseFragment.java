/*
 * Lists the member's unused coupons. onCreateView builds the sign, member name, member key id and
 * token parameters once from NetClient and SPUtils, then calls init. init either shows the
 * no-network panel or posts the coupon query with inquireType "1" and fills the list from the
 * response. Tapping the no-network panel calls init again with the same stored parameters.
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
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.NoUseAdapter;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.Network;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;

public class NoUseFragment extends BaseFragment {
    private ListView listView;
    private NoUseAdapter adapter;
    private List<MyCouponItemEntity> itemEntity;
    private MyCouponEntity entity;
    private LinearLayout llNullWifi;
    private TextView tvNo;

    private String md51;
    private String md52;
    /**
     * These parameters are built once in onCreateView, so every retry sends the member values read
     * when the view was created.
     */
    private OkHttpClientUtils.Param param_sign;
    private OkHttpClientUtils.Param param_MemberName;
    private OkHttpClientUtils.Param param_MemberId;
    private OkHttpClientUtils.Param param_Token;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_no_use_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.noUse_list);

//加密
        md51 = MD5Utils32.getMD5Str("YOUR_SIGN_SALT_1");
        md52 = MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SALT_2");
        param_sign=new OkHttpClientUtils.Param("sign", NetClient.MD5);
        //封装用户名,memberKeyId,token
        param_MemberName=new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(getContext()).getMemberName());
        param_MemberId=new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(getContext()).getMemberId());
        param_Token=new OkHttpClientUtils.Param("token", SPUtils.getInstance(getContext()).getToken());

        llNullWifi = (LinearLayout) view.findViewById(R.id.ll_null_wifi);
        tvNo = (TextView) view.findViewById(R.id.text_no);
        llNullWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
            }
        });

        init();
        return view;
    }

    /**
     * Offline shows only the no-network panel. Online shows the list and tvNo together, then sends
     * the query.
     */
    private void init() {
        boolean mIsNetAvalible = Network.isNetworkAvailable(getContext());
        if (!mIsNetAvalible) {
            llNullWifi.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            tvNo.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            llNullWifi.setVisibility(View.GONE);
            tvNo.setVisibility(View.VISIBLE);

            //inquireType 1：查询未使用的优惠券
            OkHttpClientUtils.Param param_type=new OkHttpClientUtils.Param("inquireType", "1");

            String url = "https://www.store.example/Api/Coupon/inquireCoupon";
            OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    Log.e("NoUseFragment--", response);
                    entity = new Gson().fromJson(response, MyCouponEntity.class);
                    // "200" with items sets a new adapter. "200" with an empty list only shows a
                    // toast and leaves the list as is. "201" hides the list and shows tvNo. Other
                    // codes, and onError, change nothing.
                    if (entity.getCode().equals("200")) {
                        if(entity.getData().size()!=0){
                            //解析
                            itemEntity = entity.getData();
                            adapter = new NoUseAdapter(getContext(), itemEntity);
                            listView.setAdapter(adapter);
                        }else {
                            Toast.makeText(getContext(),"网络不给力亲",Toast.LENGTH_SHORT).show();
                        }
                    }else if (entity.getCode().equals("201")){//未查询到条目
                        listView.setVisibility(View.GONE);
                        tvNo.setVisibility(View.VISIBLE);

                    }
                }
            },param_MemberId,param_MemberName,param_sign,param_Token,param_type,new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()),new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

        }
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }
}
