/*
 * Shows a paged list of news items fetched from the server with type "1", and opens the share
 * screen for a tapped item. init reads the member credentials, adds the list footer and asks for
 * page 1. Each swipe-up load asks for the next page while pageNum is below totalpageNum. Every
 * response is appended to itemEntityList, which the adapter reads from. isLoading marks a
 * next-page request in flight, and nextPageFailed undoes the page step when such a request fails.
 * Both the back button and the system back key open MessageHDActivity and close this screen.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.SysListEntity;
import com.example.vanchun.vanchundealder.ConEvent.SysMsgEntity;
import com.example.vanchun.vanchundealder.ConEvent.SysMsgItemEntity;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.MessageListAdapter;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.SwipeRefreshUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

// 活动动态
public class MessageActivity extends Activity implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private ImageView image_back;
    private OkHttpClientUtils.Param param_Token, param_MemberName, param_MemberId, param_Page;
    private MessageListAdapter adapter;
    /**
     * The adapter is built over this same list object, so setData only appends to it and calls
     * notifyDataSetChanged. It must be created in init before the adapter is built in onCreate.
     */
    private List<SysMsgItemEntity> itemEntityList;
    private SysMsgEntity entity;
    private SysListEntity listEntity;
    private SwipeRefreshUtil swipeRefreshUtil;
    private int flag = 1;
    /**
     * Raised before each next-page request and lowered again by nextPageFailed, so it always names
     * the last page asked for.
     */
    private int pageNum = 1;// 当前页码
    /**
     * Stays 0 until the first successful response, so a swipe-up load before then takes the "all
     * loaded" branch and sends nothing.
     */
    private int totalpageNum = 0;// 总页码
    private boolean isLoadFinish = false; // 是否加载完毕
    /**
     * True only between sending a next-page request and its success or its rollback; the response
     * handler uses it to tell a next page apart from the first page.
     */
    private boolean isLoading = false;// 否有正在加载
    private boolean isShow = true;
    private OkHttpClientUtils.Param param_sign;
    private String md51, md52;
    private LinearLayout loadView, llNullData;
    private TextView tvLoadMore;
    private ProgressBar pbLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // init must run first because it creates itemEntityList and listView, which the adapter
        // and the listener below use; it also sends the first request.
        init();
        adapter = new MessageListAdapter(MessageActivity.this, itemEntityList);
        listView.setAdapter(adapter);

        // position indexes itemEntityList directly. There is no header, and the footer is added as
        // not selectable, so it does not reach this handler.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 到别人分享
                    Intent intent_share = new Intent(MessageActivity.this, ShareSdkActivity.class);
                    intent_share.putExtra("is_share", "1");
                    intent_share.putExtra("填写对应的基地址url", itemEntityList.get(position).getUrl());
                    intent_share.putExtra("传递内容", itemEntityList.get(position).getContent());
                    intent_share.putExtra("Image", itemEntityList.get(position).getThumb());
                    intent_share.putExtra("title", itemEntityList.get(position).getTitle());
                    startActivity(intent_share);
                }
        });
        initListener();
        setRefresh();
    }

    private void setRefresh() {
        swipeRefreshUtil = new SwipeRefreshUtil(swipeRefreshLayout, listView, new SwipeRefreshUtil.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does not reload anything; it only stops the spinner.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoad() {
                if (!isLoadFinish) {
                    if (!isLoading) {
                        // 显示“正在加载”
                        Dialogs.shows(MessageActivity.this, "正在加载...");
                        // With totalpageNum 3 and pageNum 1, pageNum becomes 2 and page 2 is asked
                        // for; once pageNum is 3 the footer reports that everything is loaded.
                        if (pageNum < totalpageNum) {
                            flag = 2;
                            pageNum = pageNum + 1;
                            // setData builds its page parameter from pageNum, so the increment
                            // above must come first.
                            setData();
                            isLoading = true;
                            if (isShow) {
                                loadView.setVisibility(View.VISIBLE);
                                pbLoading.setVisibility(View.VISIBLE);
                                tvLoadMore.setText("正在加载...");
                            }
                        } else {
                            // No request is sent on this branch, so the dialog just shown is
                            // closed here.
                            Dialogs.dismis();
                            pbLoading.setVisibility(View.GONE);
                            tvLoadMore.setText("已经全部加载完成");
                        }
                    }
                } else {
                    Dialogs.dismis();
                    Toast.makeText(MessageActivity.this, "没有更多数据!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        swipeRefreshLayout.setRefreshing(false);
    }

    private void setData() {

        // Rebuilt on every call so that each request carries the current pageNum; the other
        // parameters are built once in init.
        param_Page = new OkHttpClientUtils.Param("page", String.valueOf(pageNum));
        OkHttpClientUtils.Param param_type = new OkHttpClientUtils.Param("type", "1");
        String url = "https://www.store.example/Api/News/user_newsList";

        OkHttpClientUtils.postAsyn(url,
                new OkHttpClientUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Dialogs.dismis();
                        // Only a next-page failure is rolled back; when page 1 fails the dialog is
                        // closed and nothing else changes.
                        nextPageFailed();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("MessageActivity", response);
                        // A code of "200" means success; anything else is reported with the
                        // server's message.
                        entity = new Gson().fromJson(response, SysMsgEntity.class);
                        Dialogs.dismis();
                        if (entity.getCode().equals("200")) {
                            llNullData.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            listEntity = entity.getData();
                            // page_count arrives as a string and must hold a decimal integer for
                            // Integer.parseInt; it sets the bound that onLoad checks.
                            totalpageNum = Integer.parseInt(listEntity.getPage_count());
                            List<SysMsgItemEntity> itemEntity = listEntity.getNews();
                            // An empty news list appends nothing and leaves the footer text and
                            // isLoading as they were.
                            if (itemEntity.size() != 0) {
                                itemEntityList.addAll(itemEntity);
                                if (itemEntityList.size() > 0 && isLoading) {
                                    pbLoading.setVisibility(View.GONE);
                                    tvLoadMore.setText("上拉查看更多");
                                }
                                isLoading = false;
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A failed next page keeps the rows already shown; only a failed first
                            // page swaps the list for the empty-data view.
                            if (!nextPageFailed()) {
                                llNullData.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            }
                            Toast.makeText(MessageActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },param_type, param_Token, param_MemberName, param_MemberId, param_Page, param_sign, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }


    /** A next page that failed: its number goes back and the footer asks again; false when no next page was asked for. */
    private boolean nextPageFailed() {
        if (!isLoading) {
            return false;
        }
        // For example, a failed request for page 2 sets pageNum back to 1, so the next swipe-up
        // asks for page 2 again.
        pageNum = pageNum - 1;
        isLoading = false;
        pbLoading.setVisibility(View.GONE);
        tvLoadMore.setText("上拉查看更多");
        return true;
    }


    private void initListener() {
        image_back.setOnClickListener(this);
    }


    private void init() {
        // The footer is inflated with no parent because ListView.addFooterView attaches it below.
        loadView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        tvLoadMore = (TextView) loadView.findViewById(R.id.tv_load_more);
        pbLoading = (ProgressBar) loadView.findViewById(R.id.pb_footer_progressbar);
        llNullData = (LinearLayout) findViewById(R.id.llNullData);
        image_back = (ImageView) findViewById(R.id.message_back);
        totalpageNum = 0;
        itemEntityList = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.search_swipeLayout);
        listView = (ListView) findViewById(R.id.message_list);
        // Added here, before onCreate calls setAdapter, since older Android versions reject a
        // footer added after the adapter is set. Passing false as isSelectable keeps the footer
        // out of item clicks.
        listView.addFooterView(loadView, null, false);

        md51 = MD5Utils32.getMD5Str("YOUR_CHECK_CODE_1");
        md52 = MD5Utils32.getMD5Str(md51 + "YOUR_CHECK_CODE_2");
        // The sign value comes from NetClient.MD5, not from the two hashes computed just above.
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);

        // The member values are read once per activity creation, and the same Param objects are
        // sent with every page.
        param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(this).getMemberId());
        param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(this).getToken());
        param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(this).getMemberName());
        tvLoadMore.setText("上拉查看更多");
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back:
                // Starting a fresh MessageHDActivity makes that screen run init again and fetch
                // the summaries again.
                Intent intent = new Intent(MessageActivity.this, MessageHDActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed already finishes this activity; the summary screen is then started
        // the same way as the back button does it.
        super.onBackPressed();
        Intent intent = new Intent(MessageActivity.this, MessageHDActivity.class);
        startActivity(intent);
        finish();
    }
}
