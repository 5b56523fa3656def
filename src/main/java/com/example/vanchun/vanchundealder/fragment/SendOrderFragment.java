/*
 * Shows a paged list of delivery orders (orderType "2") that it fetches by POST and fills into a
 * ListView, with pull-to-refresh and load-more. onCreateView builds the views and the fixed
 * request params, binds the adapter to the itemEntities list, and then calls init for page 1. init
 * sends the current pageNum, and its callback appends the returned orders to that same list.
 * setRefresh's listener changes pageNum, isLoading and totalpageNum before calling init again, so
 * refresh and load-more share one request path and one list.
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
 * 送货订单
 */
public class SendOrderFragment extends BaseFragment {

    private String md51;
    private String md52;
    /**
     * One-based page index sent as the "page" param; refresh resets it to 1 and load-more
     * increments it before each request.
     */
    private int pageNum = 1;
    private boolean isLoadFinish = false;
    /**
     * Backing list owned by this fragment and shared with the adapter by reference, so appending
     * here and calling notifyDataSetChanged updates the rows.
     */
    private List<OrderItemEntity> itemEntities;
    private ListView listView;
    private OkHttpClientUtils.Param param_sign;
    private OkHttpClientUtils.Param param_page;
    private OrdermagAdapter adapter;
    private View view;
    private LinearLayout loadView;
    /**
     * True while a load-more request is in flight; onLoad ignores further pulls until a callback
     * clears it.
     */
    private boolean isLoading = false;
    private TextView tvLoadMore;
    /**
     * Page count from the last successful response; stays 1 until the first reply, so load-more
     * does nothing before that.
     */
    private int totalpageNum = 1;
    private ProgressBar pbLoading;
    private OrderEntity entity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshUtil swipeRefreshUtil;
    private LinearLayout llNullData;
    private LinearLayout llNullWifi;
    private OkHttpClientUtils.Param param_MemberName;
    private OkHttpClientUtils.Param param_MemberId;
    private OkHttpClientUtils.Param param_Token;
    private OkHttpClientUtils.Param param_OrderType;
    private int flag = 1;
    /**
     * Becomes false once the last page is reached, after which onLoad no longer sets the footer to
     * its loading state.
     */
    private boolean isShow = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_send_order_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.sendOrder_list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.order_swipeLayout);

        itemEntities = new ArrayList<OrderItemEntity>();
        loadView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_footer, null);
        tvLoadMore = (TextView) loadView.findViewById(R.id.tv_load_more);
        pbLoading = (ProgressBar) loadView.findViewById(R.id.pb_footer_progressbar);
        llNullData = (LinearLayout) view.findViewById(R.id.llNullData);

        // The identity, token and order-type params are built once per view, so the member name,
        // id and token are read from SPUtils only at view creation.
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(getContext()).getMemberName());
        param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(getContext()).getMemberId());
        param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(getContext()).getToken());
        param_OrderType = new OkHttpClientUtils.Param("orderType", "2");

        llNullWifi = (LinearLayout) view.findViewById(R.id.ll_null_wifi);
        // Tapping the no-network view runs init again with the current pageNum.
        llNullWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init(view);
            }
        });
        /**
         *适配器
         **/
        adapter = new OrdermagAdapter(getContext(), itemEntities);
        listView.setAdapter(adapter);
        /**
         * Item点击监听
         */

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SPUtils.getInstance(getContext()).putActivityNameCls("");
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                // Row data is read by position from itemEntities, which matches the adapter's rows
                // because both use the same list.
                intent.putExtra("OrderId", itemEntities.get(position).getOrder_id());
                intent.putExtra("BaseUrl", itemEntities.get(position).getOrder_treat());
                intent.putExtra("arg", itemEntities.get(position).getDistribution_type());
                Bundle bundle = new Bundle();

                // The whole list and the tapped position go to the detail screen; the cast works
                // because the list is an ArrayList, which is Serializable.
                bundle.putSerializable(Constants.KDATA, (Serializable) itemEntities);
                bundle.putInt("idsStr", position);

                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        // Loads page 1 right away, since pageNum starts at 1.
        init(view);
        /**
         * 初始化下拉刷新
         */
        setRefresh();


        return view;
    }


    /**
     * 接口调用
     */

    private void init(View v) {
        //        判断网络情况
        if (Network.isNetworkAvailable(getContext())) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            llNullWifi.setVisibility(View.GONE);

            // The page param is rebuilt on each call because a Param holds a fixed value; reusing
            // the old one would resend the previous page.
            param_page = new OkHttpClientUtils.Param("page", String.valueOf(pageNum));

            String url = "https://www.dealer-shop.example/Api/OrderManagement/orderClassify";
            OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // The reply can arrive after the fragment has left its activity; without this
                    // guard, getContext and the Toast would run with no host.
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
                    // Logs the raw JSON body at error level on every response.
                    Log.e("SendOrderFragment---", response);
                    Gson gson = new Gson();
                    entity = gson.fromJson(response, OrderEntity.class);
                    // Only code "200" counts as success; any other code shows the server message
                    // and the empty-data view.
                    if (entity.getCode().equals("200")) {
                        // page_count must be a numeric string, or parseInt throws inside the
                        // callback.
                        totalpageNum = Integer.parseInt(entity.getData().getPage_count());
                        List<OrderItemEntity> list_data = entity.getData().getOrders();

                        // An empty orders array leaves the list and adapter unchanged, but
                        // isLoading is still cleared below.
                        if (list_data.size() != 0) {

                            itemEntities.addAll(list_data);

                            // The footer is reset to its idle prompt only after a load-more; a
                            // first load or a refresh leaves it alone.
                            if (itemEntities.size() > 0 && isLoading) {
                                pbLoading.setVisibility(View.GONE);
                                tvLoadMore.setText("上拉查看更多");
                            }
                            adapter.notifyDataSetChanged();

                        }
                        isLoading = false;
                    } else {
                        Toast.makeText(getContext(), entity.getMessage(), Toast.LENGTH_SHORT).show();
                        llNullData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                }
            }, param_MemberId, param_MemberName, param_OrderType, param_page, param_sign, param_Token, new OkHttpClientUtils.Param("osType", "1")
                    , new OkHttpClientUtils.Param("version", App.getVersion())
                    , new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
        } else {
            // With no network, only the retry view is shown, and no request is sent.
            swipeRefreshLayout.setVisibility(View.GONE);
            llNullWifi.setVisibility(View.VISIBLE);
            llNullData.setVisibility(View.GONE);
        }


    }


    @Override
    public String getFragmentTitle() {
        // Gives no title to whatever calls this.
        return null;
    }


    /**
     * 下拉刷新
     */
    private void setRefresh() {
        swipeRefreshUtil = new SwipeRefreshUtil(swipeRefreshLayout, listView, new SwipeRefreshUtil.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                Toast.makeText(getContext(), "数据刷新完毕", Toast.LENGTH_SHORT).show();

                // Clearing and notifying before the request empties the list at once, so the new
                // page 1 replaces the old rows instead of being appended to them.
                itemEntities.clear();
                adapter.notifyDataSetChanged();
                // Must be reset before init, because init reads pageNum when it builds the page
                // param.
                pageNum = 1;
                init(view);
                // The spinner stops right after the request is sent, not when the reply arrives.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoad() {
                if (!isLoadFinish) {
                    if (!isLoading) {
                        // A blocking dialog is shown before the page check; the else branch
                        // dismisses it when there is nothing more to fetch.
                        Dialogs.shows(getContext(), "正在加载...");

                        // For example, with totalpageNum 3, a pull at pageNum 2 asks for page 3,
                        // and a pull at pageNum 3 takes the else branch and shows the all-loaded
                        // text.
                        if (pageNum < totalpageNum) {
                            flag = 2;
                            pageNum++;
                            init(view);
                            isLoading = true;

                            if (isShow) {
                                loadView.setVisibility(View.VISIBLE);
                                pbLoading.setVisibility(View.VISIBLE);
                                tvLoadMore.setText("正在加载...");
                            }
                        } else {
                            Dialogs.dismis();
                            isShow = false;
                            pbLoading.setVisibility(View.GONE);
                            tvLoadMore.setText("已经全部加载完成");
                        }
                    }
                } else {
                    Dialogs.dismis();
                    Toast.makeText(getContext(), "没有更多数据!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Makes sure the layout does not start in the refreshing state once the listener is
        // attached.
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onResume() {

        // Data is not reloaded on resume; the list keeps what was fetched while the view existed.
        super.onResume();
    }
}
