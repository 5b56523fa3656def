/*
 * Shows one product's detail page and lets the user add it to the cart or buy it. setDatainit
 * posts the product id to the goods-info endpoint and reads goods.dz into type. getType then shows
 * either the regular price block ("0") or the countdown price block ("1"). It then repeats the
 * same request, with the member key when logged in or with the locally stored cart otherwise, and
 * the matching set* callback fills the views, the banner and the related-goods grid. setWebView
 * loads the HTML description. setData fetches spec options before ShopDialog opens, and the
 * runable countdown and the handler1 banner sizing share the main-thread handlers.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.BannerItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.PTItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.SalesDetailItemNewEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShoPDetailDateItem;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopDetailDateEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopDetileEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopHtmlEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopHtmlItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopGuigeDataEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopGuigeEntity;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.GridViewLikeAdapter;
import com.example.vanchun.vanchundealder.ui.dialog.ShopDialog;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.HeaderBannerView;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.Network;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.StringToJson;
import com.example.vanchun.vanchundealder.widgets.MyScrollView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailActivity extends Activity implements View.OnClickListener{
    private String TAG = "shopDetailActivity" ;
    /**
     * Full image URLs are appended on each successful detail load, and this method never clears
     * the list, so a reload through setDatainit adds the album again.
     */
    private List<String> list_bannerview ;     //图片轮播
    private ImageView imgBack , imgShopCar;
    private LinearLayout banner_addView;
    private HeaderBannerView banner_ViewPager;
    private List<BannerItemEntity> totalList;
    /**
     * These are shared by every request: param carries the sign and param_id the product id; both
     * are rebuilt in setDatainit. param_keyId is set only on the logged-in paths before their
     * request.
     */
    private OkHttpClientUtils.Param param , param_id , param_keyId ;
    /**
     * Product id from the launching Intent's "id" extra; it can stay null if the extra is absent,
     * and it is sent unchanged as the "id" request parameter.
     */
    private String id ;
    private ShopDetileEntity entity ;
    /**
     * Holds the last successful detail response; the dialog callback in rentDialogShow reads and
     * increments its cart_sum, so that callback relies on a detail load having succeeded first.
     */
    private ShopDetailDateEntity data ;
    private ShoPDetailDateItem dateItem ;
    private ShopHtmlEntity htmlEntity ;
    private ShopHtmlItemEntity htmlItemEntity ;
    private WebView webView ;
    private TextView tvName, tvDay, tvHour, tvMin, tvMiao, tvNewPrice, tvNum, tvOldPrice, tvSales, tvSalesRed;
    private LinearLayout llSy, llXianshiRed, rlShopSend, llShopGridview, llMore, llyushouTime, llNullWifi;
    private RelativeLayout rlFirstTitle, rlSecondTitle, llShopPrice;
    private GridView gridView;
    private GridViewLikeAdapter adapter ;
    private List<PTItemEntity> list_filns ;
    private ImageView img_dialog_colse ;  // 规格dialog 的关闭按钮
    private LinearLayout ll_shopCar , ll_buy ;   //  加入购物车 , 立即购买Layout
    private TextView tv_name , tv_price , tvyushouTime, tvYushouPrice ;   //商品名称 , 价格
    private RelativeLayout rl_xianxiaShop , rlCartSum ; //线下购
    private TextView tvCartSum;
    /**
     * Filled by setData from the spec endpoint and passed to ShopDialog; it stays null until the
     * first successful spec response.
     */
    private ShopGuigeEntity guigeEntity ;  //商品规格数据Entity
    private ShopGuigeDataEntity guigedataEntity ;
    /**
     * Current price string (x_price) copied from the detail response and handed to ShopDialog; it
     * is empty until a detail load succeeds.
     */
    private String stringPrice = "" ;    // 商品价格
    /**
     * The timer thread only posts messages; the view resizing happens in handler1 on the main
     * thread, which cancels this timer once the banner has a width.
     */
    private Timer timer ;   //timer 等待轮播控件测量出宽度后调整其高度
    /**
     * Thumbnail path taken from the detail response and passed to ShopDialog as its image.
     */
    private String imgURL = "" ;
    private ImageView imgDetailTop ;
    /**
     * Display mode from the response's goods.dz: "0" selects the regular layout and "1" the timed
     * layout in getType. Any other value leaves every section hidden or as it was.
     */
    private String type = "1" ;
    private LinearLayout llBuy ;
    private MyScrollView myScrollView ;
    /**
     * Cart entries from the locally stored cart JSON (its "cart_info" array), used only when the
     * user is not logged in; its length becomes the cart badge.
     */
    private JSONArray jsonArray ;
    /**
     * Purchase value from the detail response, forwarded to ShopDialog unchanged.
     */
    private String PurChase ;
    private String md51 , md52 ;
    private SalesDetailItemNewEntity salesDetail ;

    /**
     * init runs first so every view and the banner exist, and the first request starts, before the
     * timer begins polling banner_addView's width. The listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        init();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                Message message1 = new Message();
                message1.what = 1;
                handler1.sendMessage(message1);
            }
        };
        // The first tick comes 10 ms after scheduling and then once a second, until handler1 sees
        // a nonzero width and cancels the timer.
        timer.schedule(task, 10, 1000); // 10ms后启动任务，每1s执行一次
        initListener();
    }

    /**
     * Binds every view, creates the banner helper and starts the first load through setDatainit.
     * The detail callbacks write to these views, so they must all be bound before the request is
     * sent.
     */
    private void init() {
        list_bannerview = new ArrayList<>() ;
        totalList  = new ArrayList<>() ;
        if(getIntent()!=null){
            id = getIntent().getStringExtra("id") ;
        }
        rlFirstTitle = (RelativeLayout) findViewById(R.id.rl_first);
        rlSecondTitle = (RelativeLayout) findViewById(R.id.rl_second);
        ll_buy = (LinearLayout) findViewById(R.id.ll_shop_detail_buy) ;
        ll_shopCar = (LinearLayout) findViewById(R.id.ll_detail_shop_shopCar) ;
        img_dialog_colse = (ImageView) findViewById(R.id.rent_dialog2_cancel) ;
        tv_name = (TextView) findViewById(R.id.tv_detail_name) ;
        tv_price = (TextView) findViewById(R.id.tv_shopdetail_price) ;
        rl_xianxiaShop = (RelativeLayout) findViewById(R.id.rl_shop_xianxiaShop) ;
        imgBack = (ImageView) findViewById(R.id.img_commidetail_back);
        imgShopCar = (ImageView) findViewById(R.id.img_commidetail_shopcar);
        banner_addView = (LinearLayout) findViewById(R.id.banner_addViews);
        llSy = (LinearLayout) findViewById(R.id.ll_shop_detail_sy);
        llXianshiRed = (LinearLayout) findViewById(R.id.ll_xianshi_red);
        llShopPrice = (RelativeLayout) findViewById(R.id.ll_shopDetail_Price);
        rlShopSend = (LinearLayout) findViewById(R.id.rl_ShopDetail_Send);
        llShopGridview = (LinearLayout) findViewById(R.id.ll_shopDetail_Gridview);
        tvNewPrice = (TextView) findViewById(R.id.tv_xianxiaDetail_price);
        tvOldPrice = (TextView) findViewById(R.id.tv_xianxiaDetail_Oldprice);
        tvNum = (TextView) findViewById(R.id.tv_xianxiaDetail_num);
        tvName = (TextView) findViewById(R.id.tv_xianshi_name);
        tvDay = (TextView) findViewById(R.id.tv_xianxia_detaile_day);
        tvHour = (TextView) findViewById(R.id.tv_xianxia_detaile_hour);
        tvMin = (TextView) findViewById(R.id.tv_xianxia_detaile_Minute);
        llMore = (LinearLayout) findViewById(R.id.like_more);
        tvMiao = (TextView) findViewById(R.id.tv_xianxia_detaile_Miao);
        tvSales = (TextView) findViewById(R.id.tv_chushou_num);
        tvSalesRed = (TextView) findViewById(R.id.tv_red_num);
        llyushouTime = (LinearLayout) findViewById(R.id.ll_yushouShop);
        tvYushouPrice = (TextView) findViewById(R.id.tv_yushou_price);
        tvyushouTime = (TextView) findViewById(R.id.tv_yushou_time);
        rlCartSum = (RelativeLayout) findViewById(R.id.rl_cart_sum);
        tvCartSum = (TextView) findViewById(R.id.tv_cart_sum) ;
        llNullWifi = (LinearLayout) findViewById(R.id.ll_null_wifi) ;
        myScrollView = (MyScrollView) findViewById(R.id.comm_detail_scroll) ;
        llBuy = (LinearLayout) findViewById(R.id.linearLayout2) ;
        //图片轮播的宽高
        int width = banner_addView.getMeasuredWidth() ;
        // Layout has not run yet during onCreate, so these measured sizes are normally zero here;
        // the square sizing therefore waits for handler1.
        int hight = banner_addView.getMeasuredHeight() ;
        Log.e("kuangao ----",width+"---"+hight);
        //图片轮播
        banner_ViewPager = new HeaderBannerView(
                this,new HeaderBannerView.ImageViewInterface() {
            @Override
            public void onImageViewClick(String url, String thumb,
                                         String title, String content, String is_share) {

            }
        });

        gridView = (GridView) findViewById(R.id.shop_detail_gridview) ;
        webView = (WebView) findViewById(R.id.webview_html) ;
        imgDetailTop = (ImageView) findViewById(R.id.img_detail_top);
        // The banner helper must exist before this call, because the detail callbacks pass their
        // album to banner_ViewPager.fillView.
        setDatainit();

        imgDetailTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ShopDetailActivity.this,"点击顶部",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Entry point for loading, also used for retry when the no-network panel is tapped and when
     * the countdown runs out. With no connection it shows only the no-network panel. Otherwise it
     * posts the product id and sign and takes the mode (dz) from the reply. getType then chooses
     * which detail request follows.
     */
    public void setDatainit() {
        if (!Network.isNetworkAvailable(this)) {
            llNullWifi.setVisibility(View.VISIBLE);
            myScrollView.setVisibility(View.GONE);
            llBuy.setVisibility(View.GONE);
        } else {
            llNullWifi.setVisibility(View.GONE);
            myScrollView.setVisibility(View.VISIBLE);
            llBuy.setVisibility(View.VISIBLE);
            // The same endpoint is requested again by getType's detail calls, which add the member
            // key when the user is logged in.
            String url_first = "https://www.mall.example/Api/Good/goodInfo";
            Activity activity = this;
            while (activity.getParent() != null) {
                activity = activity.getParent();
            }
            md51 = MD5Utils32.getMD5Str("SIGN_SALT_PLACEHOLDER_1");
            md52 = MD5Utils32.getMD5Str(md51 + "SIGN_SALT_PLACEHOLDER_2");
            // Both fields are reassigned on each call; the later detail and HTML requests reuse
            // them, so they always carry the id of this screen's product.
            param = new OkHttpClientUtils.Param("sign", NetClient.MD5);
            param_id = new OkHttpClientUtils.Param("id", id);
            Dialogs.shows(ShopDetailActivity.this, "请稍候......");
            // The wait dialog shown just above is dismissed in both callbacks. On error the page
            // falls back to the no-network panel, which can be tapped to retry.
            OkHttpClientUtils.postAsyn("https://www.mall.example/Api/Good/goodInfo", new OkHttpClientUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    Dialogs.dismis();
                    llNullWifi.setVisibility(View.VISIBLE);
                    myScrollView.setVisibility(View.GONE);
                    llBuy.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(String response) {
                    Dialogs.dismis();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A code other than "200" only shows the server message, and a malformed
                        // body only logs its stack trace; in both cases the sections already
                        // visible stay unchanged.
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("goods");
                            type = jsonObject2.getString("dz");
                            getType(url_first);
                        } else {
                            Toast.makeText(ShopDetailActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, param, param_id, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
        }
    }
    /**
     * First hides all four sections through setGone, then shows the ones for the mode. Logged-in
     * users get their cart count from the server response. Guests get it from the local cart's
     * "cart_info" length, for example 3 stored entries show badge "3" and an empty array hides it.
     * If the stored JSON fails to parse, the badge is left as it was and the detail request is
     * still sent.
     */
    private void getType(String url_first) {
        if(type.equals("0")){
            setGone();
            llShopPrice.setVisibility(View.VISIBLE);
            rlShopSend.setVisibility(View.VISIBLE);
            llShopGridview.setVisibility(View.VISIBLE);
            if (SPUtils.getInstance(ShopDetailActivity.this).getIsLogin()) {
                setShopDetailIsLogin(url_first);

            } else {
                Log.e("购物车本地数据--",SPUtils.getInstance(ShopDetailActivity.this).getShopCarData());
                try {
                    jsonArray = new JSONObject(SPUtils.getInstance(ShopDetailActivity.this).getShopCarData()).getJSONArray("cart_info");
                    if (jsonArray.length() > 0) {
                        rlCartSum.setVisibility(View.VISIBLE);
                        Log.e("JsonArray大小",""+jsonArray.length());
                        tvCartSum.setText(""+jsonArray.length());
                    } else {
                        rlCartSum.setVisibility(View.GONE);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                setShopDetail(url_first);
            }
        }else if(type.equals("1")){
            setGone();
            llShopGridview.setVisibility(View.VISIBLE);
            llXianshiRed.setVisibility(View.VISIBLE);
            rlShopSend.setVisibility(View.VISIBLE);
            if(SPUtils.getInstance(ShopDetailActivity.this).getIsLogin()){
                setXianshiShopDetailIsLogin(url_first);
            }else {
                Log.e("购物车本地数据--",SPUtils.getInstance(ShopDetailActivity.this).getShopCarData());
                try {
                    jsonArray = new JSONObject(SPUtils.getInstance(ShopDetailActivity.this).getShopCarData()).getJSONArray("cart_info");
                    if (jsonArray.length() > 0) {
                        rlCartSum.setVisibility(View.VISIBLE);
                        tvCartSum.setText(""+jsonArray.length());
                    } else {
                        rlCartSum.setVisibility(View.GONE);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                setXianshiShopDetail(url_first);
            }
        }
    }
    /**
     * Logged-in regular-product detail: adds member_key_id to the shared params, then fills the
     * cart badge, the presale row, the price, the name, the sales count, the banner and the
     * related-goods grid. It requests the HTML description only after a "200" reply. Errors are
     * ignored, so the page keeps whatever it showed before.
     */
    public void setShopDetailIsLogin(String url){
        param_keyId = new OkHttpClientUtils.Param("member_key_id",SPUtils.getInstance(ShopDetailActivity.this).getMemberId()) ;
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                entity = new Gson().fromJson(response, ShopDetileEntity.class);
                // Gson maps the whole body onto ShopDetileEntity; the steps below assume data,
                // goods and album are present whenever the code is "200".
                if (entity.getCode().equals("200")) {
                    data = entity.getData();
                    dateItem = data.getGoods();
                    list_filns = data.getFines() ;
                    //购物车商品数量
                    if (data.getCart_sum().equals("0")) {
                        rlCartSum.setVisibility(View.GONE);
                    } else {
                        rlCartSum.setVisibility(View.VISIBLE);
                        tvCartSum.setText(data.getCart_sum());
                    }

                    // Cart count comes as a string: "0" hides the badge, and any other value, for
                    // example "5", is shown as is.
                    PurChase = dateItem.getPurchase() ;

                    // A presale value of "0" hides the presale row and its price. "1" shows
                    // y_price with a strike-through, and any other value leaves the row as the
                    // layout set it.
                    if(dateItem.getPresale().equals("0")){
                        llyushouTime.setVisibility(View.GONE);
                        tvYushouPrice.setVisibility(View.GONE);
                    }else if(dateItem.getPresale().equals("1")){
                        llyushouTime.setVisibility(View.VISIBLE);
                        tvYushouPrice.setVisibility(View.VISIBLE);
                        tvYushouPrice.setText("¥"+dateItem.getY_price());

                        // setFlags replaces all of the paint's flags with strike-through alone,
                        // whereas the timed layout below ORs the flag into the existing ones.
                        tvYushouPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    tv_price.setText(dateItem.getX_price()); //商品规格Dialog的商品价格 , Dialog 一起显示
                    stringPrice = dateItem.getX_price() ;
                    tv_name.setText(dateItem.getGoods_name());  //详情页面名称
                    tvSales.setText("已售" + dateItem.getSales() + "件");
                    imgURL = dateItem.getThumb() ;

                    // Each album path becomes a banner item whose thumb is the raw path; the other
                    // fields are empty strings because this banner's click callback uses none of
                    // them.
                    List<BannerItemEntity> itemList = new ArrayList<BannerItemEntity>();
                    for (int i = 0; i < data.getAlbum().size(); i++) {
                        list_bannerview.add("http://www.mall.example" + data.getAlbum().get(i));
                        BannerItemEntity itemEntity = new BannerItemEntity();
                        itemEntity.setThumb(data.getAlbum().get(i));
                        itemEntity.setContent("");
                        itemEntity.setId("");
                        itemEntity.setIs_share("");
                        itemEntity.setTitle("");
                        itemEntity.setUrl("");
                        itemList.add(itemEntity);
                    }
                    // 轮播条
                    banner_ViewPager.fillView(itemList,banner_addView);

                    // The adapter is created anew for each response, and the click listener reads
                    // list_filns, the field replaced by the latest response.
                    adapter = new GridViewLikeAdapter(ShopDetailActivity.this,list_filns) ;
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opens another instance of this same screen for the tapped related
                            // item, passing its id and its dz value as "BaseUrl".
                            Intent intent = new Intent(ShopDetailActivity.this,ShopDetailActivity.class);
                            intent.putExtra("id",list_filns.get(position).getId());
                            intent.putExtra("BaseUrl",list_filns.get(position).getDz());
                            startActivity(intent);
                        }
                    });

                    // The description is requested only after a successful detail reply, so a
                    // failed reply leaves the WebView empty.
                    setWebView();
                } else {
                    Toast.makeText(ShopDetailActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, param, param_id, param_keyId, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }
    /**
     * Guest regular-product detail: same steps as setShopDetailIsLogin but without member_key_id,
     * so the reply has no cart count and the badge keeps the local cart value set in getType.
     */
    public void setShopDetail(String url) {
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                entity = new Gson().fromJson(response, ShopDetileEntity.class);
                if (entity.getCode().equals("200")) {
                    data = entity.getData();
                    dateItem = data.getGoods();
                    list_filns = data.getFines();

                    if(dateItem.getPresale().equals("0")){
                        llyushouTime.setVisibility(View.GONE);
                        tvYushouPrice.setVisibility(View.GONE);
                    }else if(dateItem.getPresale().equals("1")){
                        llyushouTime.setVisibility(View.VISIBLE);
                        tvYushouPrice.setVisibility(View.VISIBLE);
                        tvYushouPrice.setText("¥"+dateItem.getY_price());
                        tvYushouPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    PurChase = dateItem.getPurchase() ;

                    tv_price.setText(dateItem.getX_price()); //商品规格Dialog的商品价格 , Dialog 一起显示
                    stringPrice = dateItem.getX_price() ;
                    tv_name.setText(dateItem.getGoods_name());  //详情页面名称

                    tvSales.setText("已售" + dateItem.getSales() + "件");
                    imgURL = dateItem.getThumb() ;

                    List<BannerItemEntity> itemList = new ArrayList<BannerItemEntity>();
                    for (int i = 0; i < data.getAlbum().size(); i++) {
                        list_bannerview.add("http://www.mall.example" + data.getAlbum().get(i));
                        BannerItemEntity itemEntity = new BannerItemEntity();
                        itemEntity.setThumb(data.getAlbum().get(i));
                        itemEntity.setContent("");
                        itemEntity.setId("");
                        itemEntity.setIs_share("");
                        itemEntity.setTitle("");
                        itemEntity.setUrl("");
                        itemList.add(itemEntity);
                    }
                    banner_ViewPager.fillView(itemList,banner_addView);

                    adapter = new GridViewLikeAdapter(ShopDetailActivity.this,list_filns) ;
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ShopDetailActivity.this,ShopDetailActivity.class);
                            intent.putExtra("id",list_filns.get(position).getId());
                            intent.putExtra("BaseUrl",list_filns.get(position).getDz());
                            startActivity(intent);
                        }
                    });
                    setWebView();
                } else {
                    Toast.makeText(ShopDetailActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, param, param_id, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    /**
     * Logged-in timed-product detail: fills the red price block, the crossed-out old price and the
     * countdown start value. The countdown runnable is posted one second after the request is
     * sent, not after the reply. Until the reply sets Alltime it counts down from the value
     * Alltime already holds, 86399 at first.
     */
    public void setXianshiShopDetailIsLogin(String url){
        param_keyId = new OkHttpClientUtils.Param("member_key_id",SPUtils.getInstance(ShopDetailActivity.this).getMemberId()) ;
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("XianshiDetailActivity-", response);

                // Here the description is requested before the code is checked, so it loads even
                // when the detail reply is not "200".
                setWebView();
                entity = new Gson().fromJson(response, ShopDetileEntity.class);
                if (entity.getCode().equals("200")) {
                    data = entity.getData();
                    dateItem = data.getGoods();
                    list_filns = data.getFines();

                    // The cart badge follows the same rule as the regular path: "0" hides it, and
                    // any other value is shown as text.
                    if (data.getCart_sum().equals("0")) {
                        rlCartSum.setVisibility(View.GONE);
                    } else {
                        rlCartSum.setVisibility(View.VISIBLE);
                        tvCartSum.setText(data.getCart_sum());
                    }

                    PurChase = dateItem.getPurchase() ;

                    tvNewPrice.setText(dateItem.getX_price());
                    stringPrice = dateItem.getX_price() ;
                    tvOldPrice.setText("¥ " + dateItem.getY_price());
                    tvSalesRed.setText("已售" + dateItem.getSales() + "件");
                    //删除线
                    tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_name.setText(dateItem.getGoods_name());

                    // time_difference is taken as seconds left; the runnable decrements it once a
                    // second and reloads the page when it reaches zero.
                    long dateTime = dateItem.getTime_difference() ;
                    Log.e("dateTime",""+dateTime);
                    Alltime = dateTime ;

                    imgURL = dateItem.getThumb() ;

                    List<BannerItemEntity> itemList = new ArrayList<BannerItemEntity>();
                    for (int i = 0; i < data.getAlbum().size(); i++) {
                        list_bannerview.add("http://www.mall.example" + data.getAlbum().get(i));
                        BannerItemEntity itemEntity = new BannerItemEntity();
                        itemEntity.setThumb(data.getAlbum().get(i));
                        itemEntity.setContent("");
                        itemEntity.setId("");
                        itemEntity.setIs_share("");
                        itemEntity.setTitle("");
                        itemEntity.setUrl("");
                        itemList.add(itemEntity);
                    }
                    banner_ViewPager.fillView(itemList,banner_addView);

                    adapter = new GridViewLikeAdapter(ShopDetailActivity.this,list_filns) ;
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ShopDetailActivity.this,ShopDetailActivity.class);
                            intent.putExtra("id",list_filns.get(position).getId());
                            intent.putExtra("BaseUrl",list_filns.get(position).getDz());
                            startActivity(intent);
                        }
                    });

                } else {
                    Toast.makeText(ShopDetailActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, param, param_id, param_keyId, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
        //一秒后开始倒计时
        handler.postDelayed(runable, 1000);
    }

    /**
     * Guest timed-product detail: same as setXianshiShopDetailIsLogin without the member key and
     * cart count. It also schedules the countdown one second after sending, so each call adds
     * another posted runnable.
     */
    public void setXianshiShopDetail(String url){
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("XianshiDetailActivity-", response);

                // As in the logged-in timed path, the HTML request is sent before the response
                // code is checked.
                setWebView();
                entity = new Gson().fromJson(response, ShopDetileEntity.class);
                if (entity.getCode().equals("200")) {
                    data = entity.getData();
                    dateItem = data.getGoods();
                    list_filns = data.getFines();
                    tvNewPrice.setText(dateItem.getX_price());
                    stringPrice = dateItem.getX_price() ;
                    tvOldPrice.setText("¥ " + dateItem.getY_price());
                    tvSalesRed.setText("已售" + dateItem.getSales() + "件");
                    PurChase = dateItem.getPurchase() ;
                    //删除线
                    tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_name.setText(dateItem.getGoods_name());

                    long dateTime = dateItem.getTime_difference() ;
                    Log.e("dateTime",""+dateTime);
                    Alltime = dateTime ;

                    imgURL = dateItem.getThumb() ;

                    List<BannerItemEntity> itemList = new ArrayList<BannerItemEntity>();
                    for (int i = 0; i < data.getAlbum().size(); i++) {
                        list_bannerview.add("http://www.mall.example" + data.getAlbum().get(i));
                        BannerItemEntity itemEntity = new BannerItemEntity();
                        itemEntity.setThumb(data.getAlbum().get(i));
                        itemEntity.setContent("");
                        itemEntity.setId("");
                        itemEntity.setIs_share("");
                        itemEntity.setTitle("");
                        itemEntity.setUrl("");
                        itemList.add(itemEntity);
                    }
                    banner_ViewPager.fillView(itemList,banner_addView);

                    adapter = new GridViewLikeAdapter(ShopDetailActivity.this,list_filns) ;
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ShopDetailActivity.this,ShopDetailActivity.class);
                            intent.putExtra("id",list_filns.get(position).getId());
                            intent.putExtra("BaseUrl",list_filns.get(position).getDz());
                            startActivity(intent);
                        }
                    });

                } else {
                    Toast.makeText(ShopDetailActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, param, param_id, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
        //一秒后开始倒计时
        handler.postDelayed(runable, 1000);
    }
    /**
     * Hides the four mode-dependent sections so getType can show only the ones for the current
     * mode.
     */
    public void setGone() {
        llShopPrice.setVisibility(View.GONE);
        llXianshiRed.setVisibility(View.GONE);
        rlShopSend.setVisibility(View.GONE);
        llShopGridview.setVisibility(View.GONE);
    }

    /**
     * Fetches the product's HTML description and injects it into a local asset page. The page
     * loads first, and the content is passed to its getContent JavaScript function once loading
     * reaches 80 percent. A reply other than "200" only logs the code.
     */
    public void setWebView() {
        String url_two = "https://www.mall.example/Api/Good/goodDetail";
        OkHttpClientUtils.postAsyn(url_two, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }
            @Override
            public void onResponse(String response) {
                Log.e("twoResulr----->", response);
                if (StringToJson.CodeFromJson(response).equals("200")) {
                    htmlEntity = new Gson().fromJson(response, ShopHtmlEntity.class);
                    htmlItemEntity = htmlEntity.getData();

                    // JavaScript must be enabled because the content is delivered by a javascript:
                    // URL calling a function defined in detail.html.
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webView.setScrollContainer(false);
                    webSettings.setDefaultTextEncodingName("utf-8");
                    webView.loadUrl("file:///android_asset/detail.html");
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                            // Progress can be reported more than once at 80 percent or above (for
                            // example 80 and then 100), so getContent may be called several times
                            // with the same content.
                            if (newProgress >= 80) {
                                webView.loadUrl("javascript:getContent(" + toJsString(htmlItemEntity.getDetail()) + ")");
                            }
                        }
                    });
                } else {
                    Log.e("Code", StringToJson.CodeFromJson(response));
                }
            }
        }, param, param_id, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value)
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }



    /**
     * Every clickable view routes to onClick, which switches on the view id.
     */
    private void initListener(){
        ll_shopCar.setOnClickListener(this);
        ll_buy.setOnClickListener(this);
        rl_xianxiaShop.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        llSy.setOnClickListener(this);
        imgShopCar.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llNullWifi.setOnClickListener(this);
    }


    /**
     * Restarts the banner's automatic paging each time the page returns to the foreground; onStop
     * removes it.
     */
    @Override
    public void onResume() {
        super.onResume();
        //继续banner的轮播
        banner_ViewPager.enqueueBannerLoopMessage();
    }

    //当activity不可见的时候停止banner的轮播
    @Override
    public void onStop() {
        super.onStop();
        banner_ViewPager.removeBannerLoopMessage();
    }

    /**
     * Dispatches taps by view id. The no-network panel retries loading, and cart and buy open the
     * spec dialog with buyType 2 or 1. The back icon routes by the screen name stored in SPUtils.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_null_wifi:
                setDatainit();
                break ;
            // The stored screen name chooses the exit: "Fragment_shopCar" opens MainActivity at
            // tab 3. The five listed screens just finish this one, and any other name opens
            // MainActivity at tab 1. The countdown callbacks are removed only on the MainActivity
            // branches.
            case R.id.img_commidetail_back :
                if(SPUtils.getInstance(this).getActivityNameCls().equals("Fragment_shopCar")){
                    Intent intent_back = new Intent(ShopDetailActivity.this,MainActivity.class) ;
                    intent_back.putExtra("SelectIndex" , 3) ;
                    startActivity(intent_back);
                    handler.removeCallbacks(runable);
                }else if(SPUtils.getInstance(this).getActivityNameCls().equals("OrderDetailActivity")
                        ||SPUtils.getInstance(this).getActivityNameCls().equals("FenShopListActivity")
                        ||SPUtils.getInstance(this).getActivityNameCls().equals("PaySuccessActivity")
                        ||SPUtils.getInstance(this).getActivityNameCls().equals("SalesListActivity")
                        ||SPUtils.getInstance(this).getActivityNameCls().equals("XianshiActivity")){
                    finish();
                }else {
                    Intent intent_back = new Intent(ShopDetailActivity.this,MainActivity.class) ;
                    intent_back.putExtra("SelectIndex" , 1) ;
                    startActivity(intent_back);
                    handler.removeCallbacks(runable);
                }

                break ;
            case R.id.img_commidetail_shopcar:
                Intent intent1 = new Intent(ShopDetailActivity.this,ShopCarActivity.class) ;
                startActivity(intent1);
                break ;

            case R.id.like_more :
                Intent   intent_like =new Intent(ShopDetailActivity.this,SalesListActivity.class);
                intent_like.putExtra("type","2");
                startActivity(intent_like);
                break;
            case R.id.ll_shop_detail_sy:
                Intent intent2 = new Intent(ShopDetailActivity.this,MainActivity.class) ;
                intent2.putExtra("SelectIndex" , 1) ;
                startActivity(intent2);
                break ;

            // Both purchase buttons first fetch the spec data; the dialog opens only after that
            // reply succeeds.
            case R.id.ll_detail_shop_shopCar:
                setData(2);
                break ;

            case R.id.ll_shop_detail_buy:
                setData(1);
                break ;

            // The screen name is stored before leaving so the opened list screen can tell where it
            // was opened from.
            case R.id.rl_shop_xianxiaShop :
                SPUtils.getInstance(ShopDetailActivity.this).putMapNameActivity("ShopDetailActivity");
                Intent intent = new Intent(ShopDetailActivity.this,ShopListViewActivity.class) ;
                startActivity(intent);
                break ;
            default:
                break ;
        }
    }
    /**
     * Posts the product id and sign to the spec endpoint, stores the spec data and opens the
     * bottom spec dialog. buyType 1 (buy now) and 2 (add to cart) lead to the same dialog call and
     * differ only in the isBuy value ShopDialog receives. On error nothing happens.
     */
    private void setData(final int buyType) {
        String url = "https://www.mall.example/Api/Good/format" ;
        Activity activity = this ;
        while (activity.getParent() != null){
            activity = activity.getParent();
        }
        // These locals hide the fields of the same names, so this request builds its own sign and
        // id params and leaves the shared ones untouched.
        OkHttpClientUtils.Param param = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        OkHttpClientUtils.Param param_id = new OkHttpClientUtils.Param("id", id);

        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("---1111----Result:",response);
                guigeEntity = new Gson().fromJson(response,ShopGuigeEntity.class);
                // On a code other than "200" only the server message is shown and guigedataEntity
                // keeps its earlier value.
                if(guigeEntity.getCode().equals("200")){
                    guigedataEntity = guigeEntity.getData() ;
                    Log.e("-------Result",guigedataEntity.toString());
                    Dialogs.dismis();
                    if(buyType == 1){
                        rentDialogShow(2,buyType);
                    }else if(buyType == 2){
                        rentDialogShow(2,buyType);
                    }
                } else {
                    Toast.makeText(ShopDetailActivity.this,guigeEntity.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }, param, param_id,new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    /**
     * Builds ShopDialog from the spec data and the current price, name, image and purchase values,
     * then anchors it to the bottom of the screen with a transparent background. The content
     * callback updates the cart badge after the dialog reports an action.
     */
    private void rentDialogShow(final int tag, int isBuy) {
        ShopDialog shopDialog = new ShopDialog(ShopDetailActivity.this, R.style.dialog, isBuy, guigedataEntity,stringPrice,tv_name.getText().toString(),imgURL,PurChase, new ShopDialog.ContentInterface() {

            @Override
            public void onContentClick(int i) {
                // Logged in: the count is kept in data.cart_sum as a string and increased by one,
                // for example "3" becomes "4". This needs a loaded detail response and a numeric
                // cart_sum.
                if(SPUtils.getInstance(ShopDetailActivity.this).getIsLogin()){
                    data.setCart_sum(String.valueOf(Integer.parseInt(data.getCart_sum())+1));
                    tvCartSum.setText(data.getCart_sum());
                    rlCartSum.setVisibility(View.VISIBLE);
                }else{
                    try {
                        rlCartSum.setVisibility(View.VISIBLE);
                        // Guest: the badge shows the local cart's entry count, with "1" when the
                        // stored array is still empty.
                        JSONArray jsonArray1 = new JSONObject(SPUtils.getInstance(ShopDetailActivity.this).getShopCarData()).getJSONArray("cart_info");
                        Log.e("测试本地数据大小---",jsonArray1.toString());
                        if(jsonArray1.length() == 0){
                            tvCartSum.setText("1");
                        }else {
                            tvCartSum.setText(String.valueOf(jsonArray1.length()));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        });
        // getWindow is used before show so the gravity, animation and background apply on the
        // first display.
        Window salesDialogWindow = shopDialog.getWindow();
        salesDialogWindow.setGravity(Gravity.BOTTOM);
        salesDialogWindow.setWindowAnimations(R.style.DialogBottom);
        salesDialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        shopDialog.show();
    }
    /**
     * Countdown seconds for the timed layout; 86399 (23:59:59) is used until a detail reply
     * supplies time_difference.
     */
    private long Alltime = 86399 ;
    /**
     * Created on the main thread with the activity, so the runnable it posts runs there and may
     * update the views directly.
     */
    Handler handler = new Handler() ;
    /**
     * Runs once a second: decrements Alltime, splits the formatted string and fills the hour,
     * minute, second and day fields. It re-posts itself while time remains. At zero it sets type
     * to "0" and calls setDatainit, which reloads the page and replaces type with the server's dz.
     */
    Runnable runable = new Runnable(){
        @Override
        public void run() {
            // handler自带方法实现定时器
            // 更新 ① 每隔一秒会执行一次 ② ui操作
            //总秒
            Alltime-- ;
            String times = formatLongToTimeStr(Alltime);
            // The separator is the full-width colon that formatLongToTimeStr emits, so the two
            // must match or the split yields one piece.
            String[] split = times.split("：") ;
            for(int i = 0 ; i < split.length ; i++){
                // 依次为 时 , 分 , 秒 , 天
                if(i == 0){
                    // Values up to 9 get a leading zero, for example hour "7" is shown as "07" and
                    // "12" stays "12".
                    if(Integer.parseInt(split[0])<=9){
                        tvHour.setText("0"+split[0]) ;
                    }else {
                        tvHour.setText(split[0]) ;
                    }
                }
                if(i == 1){
                    if(Integer.parseInt(split[1])<=9){
                        tvMin.setText("0"+split[1]) ;
                    }else {
                        tvMin.setText(split[1]) ;
                    }
                }
                if(i == 2){
                    if(Integer.parseInt(split[2])<=9){
                        tvMiao.setText("0"+split[2]) ;
                    }else {
                        tvMiao.setText(split[2]) ;
                    }
                }
                if(i == 3){
                    if(Integer.parseInt(split[3])<=9){
                        tvDay.setText("0"+split[3]) ;
                    }else {
                        tvDay.setText(split[3]) ;
                    }
                }
            }
            // Alltime is decremented before this check, so from 1 it reaches 0, stops re-posting
            // and triggers the reload branch.
            if(Alltime > 0 ){
                handler.postDelayed(this, 1000);
            }else {
                type = "0" ;
                setDatainit();
            }
        }
    };
    /**
     * 把秒转换成 时：分：秒：天 的格式
     * @param longTime
     * @return String
     */
    public String formatLongToTimeStr(Long longTime) {
        int day = 0 ;     //天
        int hour = 0;      //小时
        int minute = 0;      //分钟
        // The Long is narrowed to int and carried up in steps. Example 90061: minute 1501 and
        // second 1, then hour 25 and minute 1, then day 1 and hour 1, giving "1：1：1：1". Values
        // below 60 skip every carry.
        int second = longTime.intValue();  //秒
        if (second >= 60) {
            minute = second / 60;    //取整
            second = second % 60;    //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour >= 24) {
            day = hour / 24;
            hour = hour % 24;
        }

        // Day comes last to match the runnable's index order: hour, minute, second, day.
        return hour + "：" + minute + "："+second+"："+ day;
    }

    /**
     * 图片轮播 handleMessage 中的Handler为了拿到View的H和W再设置 ,
     * 让轮播图高度等于宽度
     */
    final Handler handler1 = new Handler() {
        // Handles the timer's what == 1 ticks on the main thread; other message codes are ignored.
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // A width of 0 means layout has not happened yet, so this tick does nothing
                    // and the timer keeps firing every second.
                    if(banner_addView.getWidth() != 0){
                        Log.e("w", banner_addView.getMeasuredWidth()
                                + "---L" + banner_addView.getMeasuredHeight());
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner_addView.getLayoutParams();
                        // Making the height equal to the width gives a square banner; the cast
                        // requires the banner container's parent to be a RelativeLayout.
                        params.height = banner_addView.getWidth();
                        params.width = banner_addView.getWidth() ;
                        banner_addView.setLayoutParams(params);
                        Log.e("paams", params.height+"......"+ params.width);
                        // Cancelling here ends the polling after the first successful resize.
                        timer.cancel();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending countdown runnable so it does not keep re-posting and touching views
        // after the activity is gone.
        handler.removeCallbacks(runable);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first and finishes this activity; the routing below then
        // follows the same stored-name rules as the back icon in onClick.
        super.onBackPressed();
        if (SPUtils.getInstance(ShopDetailActivity.this).getActivityNameCls().equals("Fragment_shopCar")) {
            Intent intent_back = new Intent(ShopDetailActivity.this, MainActivity.class);
            intent_back.putExtra("SelectIndex", 3);
            startActivity(intent_back);
            handler.removeCallbacks(runable);
        } else if (SPUtils.getInstance(ShopDetailActivity.this).getActivityNameCls().equals("OrderDetailActivity")
                || SPUtils.getInstance(ShopDetailActivity.this).getActivityNameCls().equals("FenShopListActivity")
                || SPUtils.getInstance(ShopDetailActivity.this).getActivityNameCls().equals("PaySuccessActivity")
                || SPUtils.getInstance(ShopDetailActivity.this).getActivityNameCls().equals("SalesListActivity")
                || SPUtils.getInstance(ShopDetailActivity.this).getActivityNameCls().equals("XianshiActivity")) {
            finish();
        } else {
            Intent intent_back = new Intent(ShopDetailActivity.this, MainActivity.class);
            intent_back.putExtra("SelectIndex", 1);
            startActivity(intent_back);
            handler.removeCallbacks(runable);
        }
    }
}
