/*
 * Shows a paged list of goods and opens the detail screen for a tapped item. initEvent posts the
 * current page, the type extra and the sign to the goods endpoint, and each reply goes to setData,
 * which appends the goods to mdata and records the page count. The pull-up handler in setRefresh
 * raises page and calls initEvent again while page is below SumPage. page, SumPage and isLoading
 * are shared by these three paths, and a failed request or a failed reply puts page back so the
 * same page can be asked for again.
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
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchEntity;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchItemDataEntity;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.XianshiListAdapter;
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

public class XianshiActivity extends Activity implements View.OnClickListener {

    private ImageView imgBack;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private LinearLayout llNullWifi;

    /**
     * Holds every item loaded so far across all pages; the adapter is built on this same list, so
     * appending to it and calling notifyDataSetChanged refreshes the list, and in this file it is
     * only appended to.
     */
    private List<SearchItemDataEntity> mdata;
    private XianshiListAdapter sAdapter;
    private String type;
    private OkHttpClientUtils.Param param,param_type;

    private SearchEntity searchEntity;
    private SearchItemEntity searchitemEntity;
    private int pageNum = 1;

    private  String TAG="XianshiActivity";
    private String md51, md52;

    /**
     * page is the last page asked for and starts at 1; SumPage is the page count from the last
     * good reply and stays 0 until the first one arrives; isLoading is true from a pull-up request
     * until its reply or error.
     */
    private int page=1;
    private int SumPage=0;
    private boolean isLoadFinish=false;
    private boolean isLoading = false;

    private LinearLayout loadView;

    private TextView tvLoadMore;
    private ProgressBar pbLoading;
    private boolean isShow = true;
    private int flag=1;
    private SwipeRefreshUtil swipeRefreshUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xianshi);
        // Created before the adapter because the adapter is handed this exact list instead of a
        // copy.
        mdata=new ArrayList<>();

        loadView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        tvLoadMore=(TextView)loadView.findViewById(R.id.tv_load_more);
        pbLoading=(ProgressBar)loadView.findViewById(R.id.pb_footer_progressbar);

        imgBack= (ImageView) findViewById(R.id.img_back);
        listView= (ListView) findViewById(R.id.listview);
        llNullWifi= (LinearLayout) findViewById(R.id.ll_null_wifi);
        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.order_swipeLayout);

        sAdapter=new XianshiListAdapter(this,mdata);
        listView.setAdapter(sAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SPUtils.getInstance(XianshiActivity.this).putActivityNameCls("XianshiActivity");
                Intent intent=new Intent(XianshiActivity.this,ShopDetailActivity.class);
                // The list has no header, so position indexes mdata directly, and the item's id
                // and dz are passed on to the detail screen.
                intent.putExtra("id",mdata.get(position).getId());
                intent.putExtra("BaseUrl",mdata.get(position).getDz());
                startActivity(intent);
            }
        });

        initEvent();
        initListener();
		/*下拉刷新*/
        setRefresh();
    }

    /**
     * 显示数据
     */
    private void initEvent() {
        // Without a network the retry panel replaces the list, and tapping the panel runs
        // initEvent again through onClick.
        if (!Network.isNetworkAvailable(this))
        {
            llNullWifi.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            Dialogs.dismis();
        }else
        {
            llNullWifi.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            param=new OkHttpClientUtils.Param("sign", NetClient.MD5);
            String url_list="https://www.shop.example/Api/Good/more";
            // page is read when the request is built, so the value onLoad has just raised is the
            // one that gets sent.
            OkHttpClientUtils.Param param_page=new OkHttpClientUtils.Param("page",String.valueOf(page));
            if(getIntent()!=null)
            {
                type=getIntent().getStringExtra("type");
                param_type=new OkHttpClientUtils.Param("type", type);
                // When the shared VIEWPAGERID is "tuijian" no type_id is sent; any other value is
                // sent as type_id, and both branches handle the reply the same way.
                if(Constants.VIEWPAGERID.equals("tuijian"))
                {
                    // onError dismisses the loading dialog, clears isLoading and puts back the
                    // page that onLoad raised, so the next pull-up asks for that page again.
                    OkHttpClientUtils.postAsyn(url_list, new OkHttpClientUtils.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Dialogs.dismis();
                            if(isLoading) page--;
                            isLoading = false;
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG,response);
                            setData(response);
                        }
                    }, param,param_page,param_type,new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()),
                            new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                }else
                {
                    OkHttpClientUtils.Param param_typeid=new OkHttpClientUtils.Param("type_id", Constants.VIEWPAGERID);
                    OkHttpClientUtils.postAsyn(url_list, new OkHttpClientUtils.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Dialogs.dismis();
                            if(isLoading) page--;
                            isLoading = false;
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG,response);
                            setData(response);
                        }
                    }, param,param_page,param_type,param_typeid,new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()),
                            new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                }
            }else
            {
                Toast.makeText(this,"错误",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 隐藏上拉加载更多
     */
    private void hintListViewFooter() {
        pbLoading.setVisibility(View.GONE);
        tvLoadMore.setVisibility(View.GONE);
        isLoading = false;
    }
    public void setData(String response) {
        // A null or malformed body leaves searchEntity null and is taken as a failed reply.
        try {
            searchEntity=new Gson().fromJson(response,SearchEntity.class);
        } catch (JsonSyntaxException e) {
            searchEntity=null;
        }
        Dialogs.dismis();
        // Only code "200" counts as success; anything else, or a body that fails to parse, takes
        // the else branch.
        if(searchEntity!=null&&searchEntity.getCode().equals("200"))
        {
            searchitemEntity=searchEntity.getData();
            List<SearchItemDataEntity> list_data=searchitemEntity.getGoods();
            // page_count arrives as a string, for example "3", so pull-up can load pages 2 and 3;
            // text that is not a number makes parseInt throw.
            SumPage=Integer.parseInt(searchitemEntity.getPage_count());
            // isLoading is reset below on every reply, so an empty page does not block later loads.
            if(list_data.size()!=0)
            {
                mdata.addAll(list_data);
                //加载更多
                if(mdata.size()>0&&isLoading)
                {
                    pbLoading.setVisibility(View.GONE);
                    tvLoadMore.setText("上拉查看更多");
                }
                sAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            // A failed reply to a pull-up undoes onLoad's increment, and the server message is
            // shown only when the body parsed.
            if(isLoading) page--;
            if(searchEntity!=null) Toast.makeText(this,searchEntity.getMessage(),Toast.LENGTH_SHORT).show();
        }
        isLoading = false;
    }

    /**
     * 设置监听
     */
    private void initListener() {
        imgBack.setOnClickListener(this);
        llNullWifi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_null_wifi:
                initEvent();
                break;
            default:
                break;
        }
    }
    /**
     * 刷新和加载
     */
    private void setRefresh() {
        // onLoad pages forward; onRefresh only stops the spinner, so pulling down does not reload
        // the list.
        swipeRefreshUtil = new SwipeRefreshUtil(swipeRefreshLayout, listView, new SwipeRefreshUtil.OnSwipeRefreshListener() {

            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoad() {
                if(!isLoadFinish)
                {
                    if(!isLoading)
                    {
                        Dialogs.shows(XianshiActivity.this,"正在加载...");
                        // Before the first reply SumPage is 0, so 1<0 fails and the footer reads
                        // all loaded; with a page count of 3, pages 2 and 3 are asked for before
                        // this test fails.
                        if(page<SumPage)
                        {
                            flag=2;
                            page=page+1;
                            // isLoading is set after initEvent returns; it blocks a second pull-up
                            // and tells the reply handlers whether to roll back page.
                            initEvent();
                            isLoading = true;
                            if(isShow)
                            {
                                loadView.setVisibility(View.VISIBLE);
                                pbLoading.setVisibility(View.VISIBLE);
                                tvLoadMore.setText("正在加载...");
                            }
                        }else
                        {
                            // No request is sent here, so the dialog shown just above is closed
                            // right away.
                            Dialogs.dismis();
                            pbLoading.setVisibility(View.GONE);
                            tvLoadMore.setText("已经全部加载完成");
                        }
                    }
                }else
                {
                    Toast.makeText(XianshiActivity.this,"没有更多数据!",Toast.LENGTH_SHORT).show();
                }
            }
        });
        swipeRefreshLayout.setRefreshing(false);
    }

}
