/*
 * Shows the signed-in member's system messages in a paged list and opens the screen each message
 * points to. init builds the footer, list, adapter and the member parameters read from SPUtils,
 * then asks for page 1. setRefresh wires pull-up paging, where onLoad raises pageNum and calls
 * setData again. Each reply to setData appends that page's news to itemEntityList, which the
 * adapter shares, and updates totalpageNum. pageNum, totalpageNum and isLoading together decide
 * whether another page may be requested. Tapping a message opens the coupon screen or fetches the
 * order's details and starts an order or return detail screen with them.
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
import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderDetailEntity;
import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderDetailItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderInfoEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.SysMsgAdapter;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.StringToJson;
import com.example.vanchun.vanchundealder.utils.SwipeRefreshUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields hold the views, the message list shared with the adapter, and request parameters built
 * once in init; the paging counters are read and written by both the pull-up listener and the
 * request callbacks.
 */
public class SystemMegActivity extends Activity {
    private ImageView ImgBack;
    private SwipeRefreshUtil swipeRefreshUtil;
    private TextView tv_msg_head;
    private List<String> mDatas;
    private android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;
    private SysMsgEntity entity;
    private SysListEntity listEntity;
    private List<SysMsgItemEntity> itemEntityList;
    private ListView listView;
    private SysMsgAdapter adapter;
    private String md51, md52;
    private OkHttpClientUtils.Param param_MemberId;
    private OkHttpClientUtils.Param param_Token;
    private OkHttpClientUtils.Param param_MemberName;
    private OkHttpClientUtils.Param param_sign;
    private TextView tvLoadMore;
    private ProgressBar pbLoading;
    private OkHttpClientUtils.Param param_Page;
    private int flag = 1;
    /**
     * Page numbers start at 1. onLoad raises this number before it requests the next page, and a
     * failed next-page request puts it back.
     */
    private int pageNum = 1;//定义起始页为1
    /**
     * Page count from the last successful reply; it stays 0 until the first reply arrives, so a
     * pull-up before then requests nothing and shows the all-loaded text.
     */
    private int totalpageNum = 0;//定义总页数
    private LinearLayout loadView;
    private boolean isLoadFinish = false;//定义是否全部加载完毕Flag
    /**
     * Set after a next-page request is sent and cleared when a non-empty page arrives or the
     * request fails, so a second pull-up cannot request the same page again.
     */
    private boolean isLoading = false;//定义是否正在加载Flag
    /**
     * Only while this is true does a next-page request show the footer's loading text.
     */
    private boolean isShow = true;//是否显示正在加载
    private LinearLayout llNullData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_meg);
        init();
        setRefresh();
    }
    /**
     * 下拉刷新,上拉加载更多
     */
    private void setRefresh() {
        swipeRefreshUtil=new SwipeRefreshUtil(swipeRefreshLayout, listView, new SwipeRefreshUtil.OnSwipeRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-down only stops the spinner; it neither clears itemEntityList nor reloads
                // page 1.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoad() {

                if(isLoadFinish){
                    Dialogs.dismis();

                    Toast.makeText(SystemMegActivity.this,"没有更多数据!",Toast.LENGTH_SHORT).show();

                }else if(!isLoading){


                    // The progress dialog opens before the branch; the no-more-pages branch closes
                    // it at once, while a sent request leaves closing it to setData's callbacks.
                    Dialogs.shows(SystemMegActivity.this,"正在加载...");

                    // Example: with totalpageNum 3, pageNum 2 is raised to 3 and page 3 is
                    // requested; at pageNum 3 the else branch sends nothing and shows the
                    // all-loaded text.
                    if (pageNum<totalpageNum) {
                        flag=2;
                        pageNum=pageNum+1;
                        setData();
                        // Set right after the request is sent; the reply's callback reads it to
                        // tell a next page from the first load.
                        isLoading = true;
                        if(isShow){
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

        });
        // Turns the layout's refresh spinner off once the listener is in place.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setData() {
        // param_Page is rebuilt on each call from the current pageNum, so pageNum must be set
        // before calling; the member, token and sign parameters are the ones init built.
        param_Page = new OkHttpClientUtils.Param(
               "page",String.valueOf(pageNum));
        // The type sent is 2 for every page.
        OkHttpClientUtils.Param param_type = new OkHttpClientUtils.Param("type","2");
        String url = "https://www.mall-service.example/Api/News/user_newsList";
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Dialogs.dismis();
                // A transport error on the first page only closes the dialog; the list and views
                // stay as they were.
                nextPageFailed();
            }
            @Override
            public void onResponse(String response) {
                Log.e("SystemMsgActivity--", response);
                // Gson maps the whole reply; text that does not parse makes fromJson throw
                // JsonSyntaxException out of this callback.
                entity = new Gson().fromJson(response, SysMsgEntity.class);
                Dialogs.dismis();
                // Only the code "200" counts as success. Any other code shows the server's message;
                // on a next page it puts the page back and keeps the list, else it shows the
                // empty-data view instead of the list.
                if(entity.getCode().equals("200")){
                    llNullData.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    listEntity = entity.getData();
                    // page_count arrives as text; a value that is not a whole number makes
                    // parseInt throw NumberFormatException before any news is added.
                    totalpageNum = Integer.parseInt(listEntity.getPage_count());
                    List<SysMsgItemEntity> itemEntity = listEntity.getNews();
                    if (itemEntity.size() != 0) {
                        // Pages are appended, never replaced, and the adapter holds this same
                        // list, so the notifyDataSetChanged below is what shows the new rows.
                        itemEntityList.addAll(itemEntity);
                        // Only a next-page reply resets the footer text; the first page leaves the
                        // text init set.
                        if (itemEntityList.size() > 0 && isLoading) {
                            pbLoading.setVisibility(View.GONE);
                            tvLoadMore.setText("上拉查看更多");
                        }
                        // On a "200" reply isLoading is cleared only when the page is non-empty.
                        // After an empty page, onLoad sends no further request until it is reset.
                        isLoading = false;
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page adds nothing to the list and only shows a network-error
                        // toast.
                        Toast.makeText(SystemMegActivity.this, "网络出错", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if (!nextPageFailed()) {
                        llNullData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                    Toast.makeText(SystemMegActivity.this,entity.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

        }, param_MemberId, param_MemberName, param_sign, param_Token,param_Page,param_type,new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()),
                new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    /** A next page that failed: its number goes back and the footer asks again; false when no next page was asked for. */
    private boolean nextPageFailed() {
        // isLoading is true only while a next-page request is out, so a failed first page returns
        // false here.
        if (!isLoading) {
            return false;
        }
        // Example: a failed request for page 3 sets pageNum back to 2, so the next pull-up asks
        // for page 3 again.
        pageNum = pageNum - 1;
        isLoading = false;
        pbLoading.setVisibility(View.GONE);
        tvLoadMore.setText("上拉查看更多");
        return true;
    }

    /**
     * Fetches the order's details and, on code 200, opens TuiHuomentDetail with the order id and
     * the order_info list. Message types 3, 4 and 5 all come here. Member, token and name
     * parameters are read from the given context on each call.
     */
    public void setDataTuiHuo(final Context context, final String orderId) {
        String md51 = MD5Utils32.getMD5Str("YOUR_SIGN_KEY");
        MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SALT");
        OkHttpClientUtils.Param param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        OkHttpClientUtils.Param param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(context).getMemberName());
        OkHttpClientUtils.Param param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(context).getToken());
        OkHttpClientUtils.Param param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(context).getMemberId());
        OkHttpClientUtils.Param param_OrderId = new OkHttpClientUtils.Param("order_id", orderId);
        String url = "https://www.mall-service.example/Api/Order/orderDetails";
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            // A failed request shows nothing and opens no screen.
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                Log.e("myReceiver", response);
                // The code is checked before the full order entity is parsed; any other code shows
                // the server's message in a toast.
                if(StringToJson.CodeFromJson(response).equals("200")){
                    OrderDetailEntity entity = new Gson().fromJson(response, OrderDetailEntity.class);
                    OrderDetailItemEntity itemEntity = entity.getData();
                    List<OrderInfoEntity> mdata = itemEntity.getOrder_info();
                    Intent intent_payFial = new Intent(context, TuiHuomentDetail.class);
                    Bundle bundle_payFial = new Bundle();
                    bundle_payFial.putString("OrderId", orderId);
                    // Gson builds List fields as ArrayList, which is Serializable, so the cast
                    // holds for a list Gson made.
                    bundle_payFial.putSerializable(Constants.KDATA, (Serializable) mdata);
                    // NEW_TASK lets the start work from a context that is not an Activity;
                    // CLEAR_TOP clears screens above an existing instance of the target in its
                    // task.
                    intent_payFial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent_payFial.putExtra("IsOkhttp", true);
                    intent_payFial.putExtras(bundle_payFial);
                    context.startActivity(intent_payFial);

                }else{
                    Toast.makeText(SystemMegActivity.this,StringToJson.CodeFromJsonMsg(response),Toast.LENGTH_SHORT).show();
                }

            }

        }, param_MemberId, param_MemberName, param_OrderId, param_sign, param_Token, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()),
                new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }
    /**
     * Sends the same request and extras as setDataTuiHuo, but opens OrderDetailActivity; message
     * type 2 comes here.
     */
    public void setDataOkh(final Context context, final String orderId) {

        String md51 = MD5Utils32.getMD5Str("YOUR_SIGN_KEY");
        MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SALT");
        OkHttpClientUtils.Param param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        OkHttpClientUtils.Param param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(context).getMemberName());
        OkHttpClientUtils.Param param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(context).getToken());
        OkHttpClientUtils.Param param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(context).getMemberId());
        OkHttpClientUtils.Param param_OrderId = new OkHttpClientUtils.Param("order_id", orderId);
        String url = "https://www.mall-service.example/Api/Order/orderDetails";
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                Log.e("myReceiver", response);
                if(StringToJson.CodeFromJson(response).equals("200")){
                    OrderDetailEntity entity = new Gson().fromJson(response, OrderDetailEntity.class);
                    // Records this screen's name in SPUtils before order details open.
                    SPUtils.getInstance(SystemMegActivity.this).  putActivityNameCls("SystemMsgActivity");
                    OrderDetailItemEntity itemEntity = entity.getData();
                    List<OrderInfoEntity> mdata = itemEntity.getOrder_info();
                    Intent intent_payFial = new Intent(context, OrderDetailActivity.class);
                    Bundle bundle_payFial = new Bundle();
                    bundle_payFial.putString("OrderId", orderId);
                    bundle_payFial.putSerializable(Constants.KDATA, (Serializable) mdata);
                    intent_payFial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent_payFial.putExtra("IsOkhttp", true);
                    intent_payFial.putExtras(bundle_payFial);
                    context.startActivity(intent_payFial);

                }else{
                    Toast.makeText(SystemMegActivity.this,StringToJson.CodeFromJsonMsg(response),Toast.LENGTH_SHORT).show();
                }


            }

        }, param_MemberId, param_MemberName, param_OrderId, param_sign, param_Token,new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()),
                new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    private void init() {
        // The footer is inflated with no parent and added under the list below.
        loadView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        tvLoadMore = (TextView) loadView.findViewById(R.id.tv_load_more);
        pbLoading = (ProgressBar) loadView.findViewById(R.id.pb_footer_progressbar);
        llNullData = (LinearLayout) findViewById(R.id.llNullData);
        totalpageNum = 0;//定义总页数
        itemEntityList = new ArrayList<>();
        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.search_swipeLayout);
        listView = (ListView) findViewById(R.id.system_msg_recycleView);
        // The footer is added before setAdapter, which older Android versions require. It is also
        // not selectable, so a tap on it never reaches the item listener.
        listView.addFooterView(loadView, null, false);
        ImgBack= (ImageView)findViewById(R.id.message_back);
        md51 = MD5Utils32.getMD5Str("YOUR_SIGN_KEY");
        md52 = MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SALT");
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        // Member id, token and name are read once here; setData sends these same values with every
        // page.
        param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(this).getMemberId());
        param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(this).getToken());
        param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(this).getMemberName());
        tvLoadMore.setText("上拉查看更多");
        // The adapter is given itemEntityList itself, which setData later fills.
        adapter=new SysMsgAdapter(this,itemEntityList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes itemEntityList directly; the list has no header, so row
                // positions match list indexes. Types 1 to 5 each open a screen, and any other
                // type does nothing.
                if(itemEntityList.get(position).getNews_type().equals("1")){
                    Intent intent=new Intent(SystemMegActivity.this,CouponManagerActivity.class);
                    startActivity(intent);
                }else if(itemEntityList.get(position).getNews_type().equals("2")){
                    setDataOkh(SystemMegActivity.this,itemEntityList.get(position).getOrder_id());
                }else if(itemEntityList.get(position).getNews_type().equals("3")){
                    setDataTuiHuo(SystemMegActivity.this,itemEntityList.get(position).getOrder_id());
                }else if(itemEntityList.get(position).getNews_type().equals("4")){
                    setDataTuiHuo(SystemMegActivity.this,itemEntityList.get(position).getOrder_id());
                }else if(itemEntityList.get(position).getNews_type().equals("5")){
                    setDataTuiHuo(SystemMegActivity.this,itemEntityList.get(position).getOrder_id());
                }
            }
        });
        // First page request: pageNum is 1 and isLoading is false, so a non-200 reply shows the
        // empty-data view instead of the list.
        setData();
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon starts MessageHDActivity and finishes this screen rather than
                // returning through the back stack.
                Intent intent=new Intent(SystemMegActivity.this,MessageHDActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Hides the footer's progress bar and text and clears isLoading, so a pull-up may request
     * again.
     */
    private void hintListViewFooter(){
        pbLoading.setVisibility(View.GONE);
        tvLoadMore.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Like the back icon, back opens MessageHDActivity after the default handling has finished
        // this screen.
        Intent intent=new Intent(SystemMegActivity.this,MessageHDActivity.class);
        startActivity(intent);
        finish();
    }
}
