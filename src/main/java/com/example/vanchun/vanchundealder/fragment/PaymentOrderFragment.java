/*
 * Shows one page-at-a-time list of the member's orders of type "1", fetched from the orderClassify
 * endpoint and appended to a shared list behind a swipe layout. onCreateView builds the views and
 * fixed request parameters, then calls init for page 1 and setRefresh to wire pull-to-refresh and
 * load-more. init posts one asynchronous request for the current pageNum; its callback appends the
 * returned orders or shows the empty-data view. The pageNum, totalpageNum and isLoading fields are
 * shared between the swipe callbacks and the request callback and decide which page is asked for
 * next.
 */
package com.example.vanchun.vanchundealder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderEntity;
import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.OrdermagAdapter;
import com.example.vanchun.vanchundealder.ui.OrderDetailActivity;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.Network;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.SwipeRefreshUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose list rows open OrderDetailActivity for the tapped order.
 */
public class PaymentOrderFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshUtil swipeRefreshUtil;
    private LinearLayout loadView;
    private TextView tvLoadMore;
    private ProgressBar pbLoading;
    private List<OrderItemEntity> itemEntities;
    private OrderEntity entity;
    private LinearLayout llNullData;
    /**
     * 1-based page sent as "page"; onLoad raises it, onRefresh resets it to 1 and a failed
     * load-more lowers it again.
     */
    private int pageNum = 1;
    private boolean isLoadFinish = false;
    /**
     * True from a load-more until its answer arrives; it blocks further onLoad requests and tells
     * the callbacks the answer is for a later page.
     */
    private boolean isLoading = false;
    /**
     * Page count from the last successful answer; starting at 1 means onLoad asks for nothing
     * until page 1 has reported the real count.
     */
    private int totalpageNum = 1;
    private String md51;
    private String md52;
    private OkHttpClientUtils.Param param_sign;
    private OkHttpClientUtils.Param param_MemberName;
    private OkHttpClientUtils.Param param_MemberId;
    private OkHttpClientUtils.Param param_OrderType;
    private OkHttpClientUtils.Param param_Token;
    private OkHttpClientUtils.Param param_page;
    private LinearLayout llNullWifi;
    private OrdermagAdapter adapter;
    private int flag = 1;

    private boolean isShow = true;
    private ListView listView;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_payment_order_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.PayOrder_list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.order_swipeLayout);
        itemEntities = new ArrayList<>();
        // Footer inflated without a parent; onLoad and onResponse switch its progress bar and text
        // between loading and finished states.
        loadView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_footer, null);
        tvLoadMore = (TextView) loadView.findViewById(R.id.tv_load_more);
        pbLoading = (ProgressBar) loadView.findViewById(R.id.pb_footer_progressbar);
        llNullData = (LinearLayout) view.findViewById(R.id.llNullData);

        md51 = MD5Utils32.getMD5Str("SIGN_KEY_PLACEHOLDER");
        md52 = MD5Utils32.getMD5Str(md51 + "SIGN_SALT_PLACEHOLDER");
        // The sign, member and token values are read once here, so every request made by this view
        // carries the same values until the view is created again.
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(getContext()).getMemberName());
        param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(getContext()).getMemberId());
        param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(getContext()).getToken());
        // Order category asked of the endpoint; ReceiverOrderFragment sends "3" to the same URL.
        param_OrderType = new OkHttpClientUtils.Param("orderType", "1");
        llNullWifi = (LinearLayout) view.findViewById(R.id.ll_null_wifi);
        // Tapping the no-network view retries init with the current pageNum rather than resetting
        // to page 1.
        llNullWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init(view);
            }
        });
        adapter = new OrdermagAdapter(getContext(), itemEntities);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SPUtils.getInstance(getContext()).putActivityNameCls("");
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                // The detail screen gets the order id, its order_treat value under "BaseUrl" and
                // its distribution type under "arg".
                intent.putExtra("OrderId", itemEntities.get(position).getOrder_id());
                intent.putExtra("BaseUrl", itemEntities.get(position).getOrder_treat());
                intent.putExtra("arg", itemEntities.get(position).getDistribution_type());
                Bundle bundle = new Bundle();
                // The list is created as an ArrayList, so the cast holds; the whole list plus the
                // tapped position is passed so the detail screen can index into it.
                bundle.putSerializable(Constants.KDATA, (Serializable) itemEntities);
                bundle.putInt("idsStr", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        init(view);
        setRefresh();
        return view;
    }

    /**
     * Without a network it swaps the list for the no-network view and sends nothing; otherwise it
     * posts the request for pageNum, and the callback fills the list later.
     */
    private void init(View view) {
        if (!Network.isNetworkAvailable(getContext())) {
            swipeRefreshLayout.setVisibility(View.GONE);
            llNullWifi.setVisibility(View.VISIBLE);
            llNullData.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            llNullWifi.setVisibility(View.GONE);
            // Rebuilt on each call because pageNum changes between requests.
            param_page = new OkHttpClientUtils.Param("page", String.valueOf(pageNum));
            String url = "https://www.shop.example/Api/OrderManagement/orderClassify";
            OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A null activity means the fragment is no longer attached, so the answer is
                    // dropped without touching views or the loading dialog.
                    if (getActivity() == null) return;
                    Dialogs.dismis();
                    // A failed load-more gives its page back, so the next pull asks for it again.
                    if (isLoading) pageNum--;
                    isLoading = false;
                    Toast.makeText(getContext(), "网络不给力", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response) {
                    if (getActivity() == null) return;
                    Dialogs.dismis();
                    Log.e("PaymentOrderragment---", response);
                    // The server reports success in the body as the string code "200", not through
                    // the HTTP status.
                    entity = new Gson().fromJson(response, OrderEntity.class);
                    if (entity.getCode().equals("200")) {
                        // Refreshed on every successful page so a changed total is picked up by
                        // the next onLoad.
                        totalpageNum = Integer.parseInt(entity.getData().getPage_count());
                        List<OrderItemEntity> list_data = entity.getData().getOrders();
                        // An empty page leaves the list and the footer untouched.
                        if (list_data.size() != 0) {
                            itemEntities.addAll(list_data);
                            if (itemEntities.size() > 0 && isLoading) {
                                pbLoading.setVisibility(View.GONE);
                                tvLoadMore.setText("上拉查看更多");
                            }
                            adapter.notifyDataSetChanged();
                        }
                        isLoading = false;
                    } else {
                        Toast.makeText(getContext(),entity.getMessage(),Toast.LENGTH_SHORT).show();
                        // A non-200 code replaces the whole list area with the empty-data view and
                        // shows the server's message.
                        llNullData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                }
            }, param_MemberId, param_MemberName, param_OrderType, param_page, param_sign, param_Token, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
        }
    }

    /**
     * Registers refresh and load-more handlers on the list through SwipeRefreshUtil.
     */
    private void setRefresh() {
        swipeRefreshUtil = new SwipeRefreshUtil(swipeRefreshLayout, listView, new SwipeRefreshUtil.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before page 1 is requested, so the refreshed data replaces
                // the old rows instead of being appended to them.
                itemEntities.clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                init(view);
                // The spinner stops as soon as the request is sent, without waiting for the
                // answer.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoad() {
                if (isLoadFinish) {
                    Dialogs.dismis();
                    Toast.makeText(getContext(), "没有更多数据!", Toast.LENGTH_SHORT).show();
                } else {
                    if (!isLoading) {
                        Dialogs.shows(getContext(), "正在加载...");
                        // With totalpageNum 3 and pageNum 1, this asks for page 2; once pageNum
                        // reaches 3 the else branch shows the all-loaded footer text instead.
                        if (pageNum < totalpageNum) {
                            flag = 2;
                            pageNum += 1;
                            init(view);
                            // Set only after init returns; the answer itself arrives through the
                            // asynchronous callback.
                            isLoading = true;
                            if (isShow) {
                                loadView.setVisibility(View.VISIBLE);
                                pbLoading.setVisibility(View.VISIBLE);
                                tvLoadMore.setText("正在加载...");
                            }
                        } else {
                            Dialogs.dismis();
                            pbLoading.setVisibility(View.GONE);
                            tvLoadMore.setText("已经全部加载完成");
                        }
                    }
                }
            }
        });
        swipeRefreshLayout.setRefreshing(false); //不使用自带的刷新动画
    }

    /**
     * Returns null, so this fragment supplies no title to BaseFragment's callers.
     */
    @Override
    public String getFragmentTitle() {
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
