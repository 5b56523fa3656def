/*
 * Shows a paged list of orders for orderType "6" in a fragment, loaded from the orderClassify
 * endpoint. Each init call posts one page request, built from pageNum and the member params made
 * in onCreateView. A "200" response appends that page's orders to itemEntities, which the adapter
 * renders, and records the total page count. Swipe-down refresh empties the list and starts again
 * at page 1. Pull-up load asks for the next page only while pageNum is below totalpageNum;
 * isLoading holds off further pulls until the response arrives. Tapping a row opens
 * OrderDetailActivity with that order's fields, the whole list and the row's position.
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
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.SwipeRefreshUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllOrderActivity extends BaseFragment{
    private ListView listView;
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OrderEntity entity;
    /**
     * Backing list shared by the adapter and the item-click handler; responses only append to it,
     * and only onRefresh empties it.
     */
    private List<OrderItemEntity> itemEntities;
    private OrdermagAdapter adapter;
    private SwipeRefreshUtil swipeRefreshUtil;
    private String md51, md52;
    /**
     * Rebuilt on every init call, because the page number is turned into a fixed string when the
     * Param is built.
     */
    private Param param_page;
    private Param param_sign;
    /**
     * Built once in onCreateView from SPUtils, so requests send the member name, id and token
     * stored when the view was created; orderType is fixed to "6" for this list.
     */
    private Param param_MemberName, param_MemberId, param_Token, param_OrderType;

    private LinearLayout llNullWifi;
    //无数据
    private LinearLayout llNullData;
    /**
     * Page to request next: starts at 1, goes up by one per load-more, drops by one when a
     * load-more fails, and returns to 1 on refresh.
     */
    private int pageNum = 1;
    /**
     * Page count from the last non-empty "200" response; while it is still 0 no page has arrived,
     * and onLoad requests nothing since 1 < 0 is false.
     */
    private int totalpageNum = 0;

    private boolean isLoadFinish = false;
    /**
     * True while a load-more request is out; onLoad ignores further pulls until its "200" response
     * or its failure clears it.
     */
    private boolean isLoading = false;

    private LinearLayout loadView;

    private TextView tvLoadMore;
    private ProgressBar pbLoading;
    private int flag = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_all_order, container, false);

        loadView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_footer, null);
        tvLoadMore = (TextView) loadView.findViewById(R.id.tv_load_more);
        pbLoading = (ProgressBar) loadView.findViewById(R.id.pb_footer_progressbar);
        listView = (ListView) view.findViewById(R.id.allOrder_list);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.order_swipeLayout);
        itemEntities = new ArrayList<OrderItemEntity>();

        llNullData = (LinearLayout) view.findViewById(R.id.llNullData);

        md51 = MD5Utils32.getMD5Str("YOUR_SIGN_KEY");
        md52 = MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SALT");
        param_sign = new Param("sign", NetClient.MD5);
        param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(getContext()).getMemberName());
        param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(getContext()).getMemberId());
        param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(getContext()).getToken());
        param_OrderType = new OkHttpClientUtils.Param("orderType", "6");
        llNullWifi = (LinearLayout) view.findViewById(R.id.ll_null_wifi);
        // Tapping the no-network view retries init with the current pageNum.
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
                // position indexes itemEntities directly, which matches the rows because the
                // adapter was built on this same list.
                intent.putExtra("OrderId", itemEntities.get(position).getOrder_id());
                intent.putExtra("BaseUrl", itemEntities.get(position).getOrder_treat());
                intent.putExtra("arg", itemEntities.get(position).getDistribution_type());

                //将数据集合放入Bundle中，进行传递
                Bundle bundle = new Bundle();
                // The cast holds because itemEntities is an ArrayList; the detail screen gets the
                // whole loaded list together with the tapped position.
                bundle.putSerializable(Constants.KDATA, (Serializable) itemEntities);
                //当前标记
                bundle.putInt("idsStr", position);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        // The first load runs as soon as the view is built, asking for page 1.
        init(view);

        setRefresh();
        return view;
    }

    private void init(View view) {
        // Without a network only the no-network view is shown and no request is sent, so pageNum
        // and the list stay as they were.
        if (!Network.isNetworkAvailable(getContext())){
            swipeRefreshLayout.setVisibility(View.GONE);
            llNullWifi.setVisibility(View.VISIBLE);
            llNullData.setVisibility(View.GONE);

        }else{
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            llNullWifi.setVisibility(View.GONE);

            param_page = new Param("page", String.valueOf(pageNum));

            String url = "https://www.store.example/Api/OrderManagement/orderClassify";
            OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // The fragment may be detached by the time the request ends; getContext would
                    // then be null for the Toast, so the callback stops here.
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

                    Log.e("AllOrderActivity---",response);
                    entity = new Gson().fromJson(response, OrderEntity.class);
                    // Any code other than "200" shows the server's message and replaces the list
                    // with the empty-data view.
                    if (entity.getCode().equals("200")) {
                        List<OrderItemEntity> list_data = entity.getData().getOrders();

                        // An empty page leaves the list as it is.
                        if (list_data.size() != 0){
                            itemEntities.addAll(list_data);
                            if(itemEntities.size() > 0){
                                if (isLoading){
                                    pbLoading.setVisibility(View.GONE);
                                    tvLoadMore.setText("上拉查看更多");
                                }
                                //总页数
                                totalpageNum = Integer.parseInt(entity.getData().getPage_count());
                                Log.e("page_count",String.valueOf(totalpageNum));
                            }
                            adapter.notifyDataSetChanged();

                        }
                        // Cleared once the page is handled, so another load-more can start.
                        isLoading = false;
                    } else {

                        Toast.makeText(getContext(), entity.getMessage(), Toast.LENGTH_SHORT).show();
                        llNullData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);

                    }
                }
            },param_MemberId, param_MemberName, param_OrderType,param_page, param_sign,param_Token,
                    new Param("osType", "1"),
                    new Param("version", App.getVersion()),
                    new Param("timeStamp", NetClient.timeStamp));
        }
    }
     /*
    *   下拉刷新上拉加载
    * */

    private void setRefresh() {
        swipeRefreshUtil = new SwipeRefreshUtil(swipeRefreshLayout, listView, new SwipeRefreshUtil.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(getContext(), "数据刷新完毕", Toast.LENGTH_SHORT).show();
                // The list is emptied and the adapter notified first, so old rows are gone before
                // page 1 comes back.
                itemEntities.clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                init(view);
                // The spinner stops as soon as the request is queued, not when its response
                // arrives.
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
                        // Example: totalpageNum 3 and pageNum 2 requests page 3; at pageNum 3 the
                        // check fails and the dialog shown above is closed without a request.
                        if (pageNum< totalpageNum){
                            flag = 2;
                            pageNum++;
                            init(view);
                            // Set after init has queued the request; the callbacks read it to tell
                            // a load-more response from a first load or refresh.
                            isLoading = true;
                        }else{
                            Dialogs.dismis();

                        }
                    }
                }
            }
        });

        swipeRefreshLayout.setRefreshing(false);
    }
    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
