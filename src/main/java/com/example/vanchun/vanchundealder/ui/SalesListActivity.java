/*
 * Shows a paged product list for the type passed in the launching Intent. Each page is loaded by
 * one asynchronous POST and appended to mdata, which backs the SearchResultAdapter. initEvent
 * sends the request for the current pageNum, adding a type_id parameter unless
 * Constants.VIEWPAGERID is "tuijian". setData parses the reply, appends the goods and records the
 * total page count in SumPage. The onLoad callback given to SwipeRefreshUtil raises pageNum and
 * calls initEvent, with isLoading guarding against overlapping requests, and a failed or rejected
 * load rolls pageNum back. Tapping a row opens ShopDetailActivity with that item's id and address.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchEntity;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchItemDataEntity;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.SearchResultAdapter;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.Network;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.SwipeRefreshUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 特价商品处理
 */
public class SalesListActivity extends Activity implements View.OnClickListener {
    private ListView listView;
    private ImageView img_back;
    /**
     * The list instance passed to the adapter. It is only appended to and never replaced, so
     * notifyDataSetChanged picks up the new rows.
     */
    private List<SearchItemDataEntity> mdata;
    private SearchResultAdapter sAdapter;
    private String md51, md52;//md51
    /**
     * The 1-based page that initEvent requests. onLoad raises it before a load-more request, and
     * it is lowered again if that request fails or is rejected.
     */
    private int pageNum = 1;
    private SearchEntity searchEntity;
    private String TAG = "SalesListActivity";//TAG
    private SearchItemEntity searchitemEntity;
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    private SwipeRefreshUtil swipeRefreshUtil;//下拉刷新处理
    private OkHttpClientUtils.Param param, param_type;//请求参数
    /**
     * Stays 0 until a non-empty page arrives. Until then, onLoad takes its all-loaded branch,
     * because pageNum 1 is not less than 0.
     */
    private int SumPage = 0;//分页计算，总页数
    private boolean isLoadFinish = false;//是否加载完成
    /**
     * Set by onLoad once a load-more request is sent. setData clears it at its end, and onError
     * clears it after rolling pageNum back.
     */
    private boolean isLoading = false;//正在加载
    private LinearLayout loadView;//
    private TextView tvLoadMore, etSearch;  //上拉加载更多
    private ProgressBar pbLoading;//正在加载
    private String type;//特价商品的type
    private boolean isShow = true;
    private int flag = 1;
    private LinearLayout llNullWifi;//网络无连接布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_list);
        // type stays null if the launching Intent has no "type" extra, and it is sent as the type
        // parameter as it is.
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }
        mdata = new ArrayList<>();
        img_back = (ImageView) findViewById(R.id.sales_back);
        //加载更多布局
        loadView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        tvLoadMore = (TextView) loadView.findViewById(R.id.tv_load_more);
        //进度条正在加载
        pbLoading = (ProgressBar) loadView.findViewById(R.id.pb_footer_progressbar);
        listView = (ListView) findViewById(R.id.sales_list);
        //添加适配器
        sAdapter = new SearchResultAdapter(this, mdata);
        listView.setAdapter(sAdapter);
        //下拉控件
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.order_swipeLayout);
        etSearch = (TextView) findViewById(R.id.fragment_sy_search_edit);//跳转搜索界面
        llNullWifi = (LinearLayout) findViewById(R.id.ll_null_wifi);
        //给ListView的item添加点击事件
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //商品的id和basurl
                SPUtils.getInstance(SalesListActivity.this).putActivityNameCls("SalesListActivity");
                // The source screen name is recorded through SPUtils before opening details. The
                // id and address (dz) come from the tapped item in mdata.
                Intent intent = new Intent(SalesListActivity.this, ShopDetailActivity.class);
                intent.putExtra("id", mdata.get(position).getId());
                intent.putExtra("BaseUrl", mdata.get(position).getDz());
                startActivity(intent);
            }
        });
        // The first page request goes out before setRefresh wires up paging. Its reply is
        // delivered asynchronously through the callback.
        initEvent();
        initListener();
        setRefresh();
    }

    //加载数据
    private void initEvent() {
        //判断是否没有网络
        if (!Network.isNetworkAvailable(this)) {
            // With no network, the retry layout replaces the list and any open loading dialog is
            // closed. Tapping llNullWifi calls initEvent again.
            llNullWifi.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            Dialogs.dismis();
        } else {
            llNullWifi.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            String url_list;
            // A fresh sign parameter from NetClient.MD5 is built on every call, and the page
            // parameter captures pageNum at the moment the request is sent.
            param = new OkHttpClientUtils.Param("sign", NetClient.MD5);
            url_list = "https://www.store.example/Api/Good/more";
            OkHttpClientUtils.Param param_page = new OkHttpClientUtils.Param("page", String.valueOf(pageNum));
            param_type = new OkHttpClientUtils.Param("type", type);
            // A VIEWPAGERID of "tuijian" selects the request without type_id. Any other value is
            // sent as type_id alongside type.
            if (Constants.VIEWPAGERID.equals("tuijian")) {
                OkHttpClientUtils.postAsyn(url_list, new OkHttpClientUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Dialogs.dismis();
                        // Undoes the pageNum increment from onLoad, so the same page is requested
                        // again on the next load.
                        if (isLoading) pageNum--;
                        isLoading = false;
                        Toast.makeText(SalesListActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        setData(response);
                    }
                }, param, param_page, param_type,new OkHttpClientUtils.Param("osType", "1"),
                        new OkHttpClientUtils.Param("version", App.getVersion())
                        , new OkHttpClientUtils.Param("timeStamp",NetClient.timeStamp));
            } else {
                OkHttpClientUtils.Param param_typeid = new OkHttpClientUtils.Param("type_id", Constants.VIEWPAGERID);
                OkHttpClientUtils.postAsyn(url_list, new OkHttpClientUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Dialogs.dismis();
                        // Same rollback as the other branch: the failed page number is given back,
                        // so the same page is retried on the next load.
                        if (isLoading) pageNum--;
                        isLoading = false;
                        Toast.makeText(SalesListActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        setData(response);
                    }
                }, param, param_page, param_type, param_typeid,new OkHttpClientUtils.Param("osType", "1")
                        , new OkHttpClientUtils.Param("version", App.getVersion())
                        , new OkHttpClientUtils.Param("timeStamp",NetClient.timeStamp));
            }
        }
    }

    //下啦加载
    private void setRefresh() {
        // onRefresh only stops the spinner, so a pull-down does not reload the list. All paging
        // runs through onLoad.
        swipeRefreshUtil = new SwipeRefreshUtil(swipeRefreshLayout, listView, new SwipeRefreshUtil.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoad() {
                if (isLoadFinish) {//全部加载完成
                    Toast.makeText(SalesListActivity.this, "没有更多数据!", Toast.LENGTH_SHORT).show();
                } else {//没有
                    // While a request is pending, isLoading makes further onLoad calls do nothing.
                    if (!isLoading) {
                        Dialogs.shows(SalesListActivity.this, "正在加载...");
                        //成功加载子类上拉刷新
                        if (pageNum < SumPage) {//加载更多
                            flag = 2;
                            // pageNum is raised before initEvent runs, so the request built there
                            // asks for the next page.
                            pageNum++;
                            initEvent();
                            isLoading = true;
                            if (isShow) {
                                loadView.setVisibility(View.VISIBLE);
                                pbLoading.setVisibility(View.VISIBLE);
                                tvLoadMore.setText("正在加载...");
                            }
                        } else {//全部加载完成
                            Dialogs.dismis();
                            pbLoading.setVisibility(View.GONE);
                            tvLoadMore.setText("已经全部加载完成");
                        }
                    }
                }
            }
        });
        swipeRefreshLayout.setRefreshing(false);
    }

    //设置数据
    public void setData(String json) {
        //解析
        try {
            // Malformed JSON gives null instead of an exception, which sends the flow to the
            // failure branch below.
            searchEntity = new Gson().fromJson(json, SearchEntity.class);
        } catch (JsonSyntaxException e) {
            searchEntity = null;
        }
        // The loading dialog is closed for every reply that reaches setData, successful or not.
        Dialogs.dismis();
        if (searchEntity != null && searchEntity.getCode().equals("200")) {
            searchitemEntity = searchEntity.getData();
            List<SearchItemDataEntity> list_daya = searchitemEntity.getGoods();
            // An empty goods list adds no rows and leaves SumPage unchanged, but isLoading is
            // still cleared at the end.
            if (list_daya.size() != 0) {
                mdata.addAll(list_daya);
                // SumPage is refreshed from page_count on each non-empty page. A non-numeric
                // page_count makes parseInt throw NumberFormatException here.
                if (mdata.size() > 0) {
                    if (isLoading) {
                        pbLoading.setVisibility(View.GONE);
                        tvLoadMore.setText("上拉查看更多");
                    }
                    //总页数
                    SumPage = Integer.parseInt(searchEntity.getData().getPage_count());
                }
                sAdapter.notifyDataSetChanged();
            }
        } else {
            // Rolls back the load-more increment on a null or non-"200" reply. A null entity shows
            // no toast, since there is no message to read.
            if (isLoading) pageNum--;
            if (searchEntity != null) Toast.makeText(this, searchEntity.getMessage(), Toast.LENGTH_SHORT).show();
        }
        isLoading = false;
    }

    private void initListener() {
        img_back.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        llNullWifi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sales_back://点击返回
                finish();
                // The soft keyboard is hidden using the decor view's window token, and imm is
                // null-checked before use.
                InputMethodManager imm = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            case R.id.fragment_sy_search_edit:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_null_wifi:
                // Retries the current page request from the no-network layout, using the same
                // pageNum.
                initEvent();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // By default, super.onBackPressed already finishes the activity. The explicit finish and
        // the keyboard hiding follow it.
        super.onBackPressed();
        finish();
        InputMethodManager imm = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
