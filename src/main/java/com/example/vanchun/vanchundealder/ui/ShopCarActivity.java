/*
 * Shows the shopping cart by posting to the cart API, either with the signed-in member's id, name
 * and token or, for guests, with the cart JSON stored through SPUtils, then parsing the reply with
 * Gson into the items the adapter displays. The field list is the shared state: the totals,
 * selection, edit and delete helpers all read or change the select and edit flags on its items.
 * isEditStatus switches the bottom button between checkout and delete. Checkout sends the selected
 * items and price to SureConfirmDetailActivity. Delete either rewrites the locally stored guest
 * cart or posts the selected cart ids to the delete endpoint and then reloads. init runs again on
 * every resume, pull-to-refresh and tap on the no-network panel, so each of these reloads the
 * cart.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarItemNewEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarListNewEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.CartInfo;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.CartIteminfo;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.ShopCarListAdapter;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车Activity
 */
public class ShopCarActivity extends Activity implements View.OnClickListener  {

    private static final String TAG = "ShopCarActivity";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Mirrors the all-select icon. Only setAllSelectIcon writes it, and getTotalPrice calls that
     * whenever the count of selected rows starts or stops matching the list size.
     */
    private boolean isAllSelect = false;
    /**
     * True while the cart is in delete mode. It decides the bottom button's label and whether a
     * tap on it checks out or deletes.
     */
    private boolean isEditStatus = false;
    /**
     * Sum of unit price times capped quantity over the selected rows. getTotalPrice rebuilds it
     * from zero each time.
     */
    private double payPrice = 0.00;
    /**
     * Number of selected rows, not of units, as shown in the button label. Zero blocks both
     * checkout and delete.
     */
    private int totalNum = 0;
    private int postion = 0;

    /**
     * Current cart rows. Each successful load replaces it, and a successful server-side delete
     * clears it before reloading.
     */
    private List<ShopCarItemNewEntity> list;
    private List<Map<String, Integer>> list_map;

    private ListView lvShopCarList;
    private LinearLayout llTotalPrice;
    private TextView tvAllSelect;
    private TextView tvTotalPrice;
    private TextView tvPayButton;

    private ShopCarListAdapter shopCartAdapter;
    private ShopCarListNewEntity entity;
    private SwipeRefreshUtil swipeRefreshUtil;
    private LinearLayout llNullPage;
    private LinearLayout llBottonBottom;
    private TextView tv_finish;
    private ImageView img_back;
    private TextView tv_num;
    private LinearLayout llNullWifi;
    private ImageView imgBack;

    //是登录
    private OkHttpClientUtils.Param param_id;
    private OkHttpClientUtils.Param param_name;
    private OkHttpClientUtils.Param param_token;
    //签名参数
    private OkHttpClientUtils.Param param;

    //MD5加密
    private String md51;
    private String md52;

    /**
     * Set only in init when the network is up. The post-delete reload reuses it.
     */
    private String url_data;
    /**
     * Last row position reported by the adapter's refresh listener.
     */
    private  int position;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car);
        // init must run first: it binds the views that initListener and setRefresh hand to
        // listeners.
        init();
        initListener();
        setRefresh();
    }
    private void initListener() {
        tv_finish.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tvAllSelect.setOnClickListener(this);
        tvPayButton.setOnClickListener(this);
        llNullWifi.setOnClickListener(this);
    }
    /**
     * Binds the views, resets visibility and, depending on connectivity and login state, starts a
     * cart request. Because it is rerun from onResume, refresh and the no-network panel, every
     * call issues a fresh request.
     */
    private void init() {
        /*********验证码拼接**********/
        md51 = MD5Utils32.getMD5Str("SALT_PLACEHOLDER_1");
        md52 = MD5Utils32.getMD5Str(md51 + "SALT_PLACEHOLDER_2");

        list = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.shop_car_list);
        lvShopCarList = (ListView) findViewById(R.id.lv_shop_car_list);
        llTotalPrice = (LinearLayout) findViewById(R.id.ll_price);
        tvAllSelect = (TextView) findViewById(R.id.tv_all_select);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvPayButton = (TextView) findViewById(R.id.tv_pay_button);
        llNullPage = (LinearLayout) findViewById(R.id.ll_null_page);
        llBottonBottom = (LinearLayout) findViewById(R.id.ll_botton_bottom);
        img_back = (ImageView) findViewById(R.id.shop_car_back);
        tv_finish = (TextView) findViewById(R.id.shop_car_tv_finish);
        tv_num = (TextView) findViewById(R.id.shop_car_tv_num);
        // Shows the total as last computed, which is 0 on the very first run. makeString needs the
        // formatted text to contain a '.', because its size span ends there.
        tvTotalPrice.setText(makeString(Constants.getPrice(payPrice)));
        llNullWifi = (LinearLayout) findViewById(R.id.ll_null_wifi);
        
        // With no connection, no request is made and the cart panels are swapped for llNullWifi,
        // whose click listener calls init again.
        if (Network.isNetworkAvailable(this)) {
            llNullWifi.setVisibility(View.GONE);
            url_data = "https://www.shop.example/Api/Cart/cart";
            // This one signature parameter is shared by the initial load and the reload after a
            // delete.
            param = new OkHttpClientUtils.Param("sign", NetClient.MD5);
            // The login flag kept in SPUtils chooses between the member request and the guest
            // request built from the stored cart JSON.
            if (SPUtils.getInstance(this).getIsLogin()) {
                isLoginPostData();
            } else {
                NoSputitlsData();
            }
        } else {
            Toast.makeText(this, "网络无连接", Toast.LENGTH_SHORT).show();
            llBottonBottom.setVisibility(View.GONE);
            tv_finish.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
            llNullWifi.setVisibility(View.VISIBLE);
        }
    }

    //登录后数据请求
    private void isLoginPostData() {
        // Credentials are read fresh from SPUtils on each call and stored in fields, so the delete
        // flow can rebuild the same request later.
        param_id = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(this).getMemberId());
        param_name = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(this).getMemberName());
        param_token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(this).getToken());
        OkHttpClientUtils.postAsyn(url_data, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }
            // Passes the raw JSON to setDataToAdapter, which also dismisses any progress dialog.
            @Override
            public void onResponse(String response) {
                Log.e("json-----", response);
                setDataToAdapter(response);
            }
        }, param, param_id, param_name, param_token, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    //未登录数据请求
    private void NoSputitlsData() {
        // Guests send their whole locally stored cart JSON as cart_info, and the server replies
        // with the priced rows. An empty stored string sends nothing.
        OkHttpClientUtils.Param param_no;
        param_no = new OkHttpClientUtils.Param("cart_info", SPUtils.getInstance(this).getShopCarData());
        if (SPUtils.getInstance(this).getShopCarData().length() != 0) {
            OkHttpClientUtils.postAsyn(url_data, new OkHttpClientUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }
                @Override
                public void onResponse(String response) {
                    Log.e("no__________", response);
                    setDataToAdapter(response);
                }
            }, param, param_no, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
        } else {
            Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            // When list still holds rows from an earlier load, the screen is left as it was and
            // only the toast appears.
            if (list.size() == 0) {
                isShowEdit(false);
                tv_num.setText("(0)");
                llNullPage.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                llBottonBottom.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Codes "200" and "201" both count as success. Any other code shows the server's message and
     * leaves list and the screen unchanged. An empty data array switches to the empty page and
     * hides the edit toggle; otherwise the adapter is rebuilt and the cart panels are shown.
     */
    private void setDataToAdapter(String string) {
        Dialogs.dismis();
        entity = new Gson().fromJson(string, ShopCarListNewEntity.class);
        if (entity.getCode().equals("200") || entity.getCode().equals("201")) {
            list = entity.getData();
            Log.e("setDataToAdapter", list.toString());
                if (list.size() == 0) {
                    isShowEdit(false);
                    llNullPage.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    llBottonBottom.setVisibility(View.GONE);
                } else {
                    isShowEdit(true);
                    GetData(list);
                    llNullPage.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    llBottonBottom.setVisibility(View.VISIBLE);
                }
        } else {
            Toast.makeText(this, entity.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 将服务器里的gson(list)数据传入Adapter
     */
    private void GetData(final List<ShopCarItemNewEntity> mData) {
        getTotalPrice();
        shopCartAdapter = new ShopCarListAdapter(this, R.layout.shop_car_list_litem, mData);
        lvShopCarList.setAdapter(shopCartAdapter);
        lvShopCarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ShopCarActivity.this,ShopDetailActivity.class);
                // Row positions map straight onto mData because the ListView has no header views
                // added.
                intent.putExtra("id",mData.get(position).getGoods_id());
                startActivity(intent);
            }
        });

        // Fired by the adapter after a row's state changes. Totals are recomputed from the flags
        // on the shared list items.
        shopCartAdapter.setOnRefreshUIListener(new ShopCarListAdapter.OnRefreshUIListenter() {
            @Override
            public void onClick(int pos) {
                getTotalPrice();
                ShopCarActivity.this.position=pos;
            }
        });
        shopCartAdapter.setOnUpdateDataListener(new ShopCarListAdapter.OnUpateDataListenter() {
            @Override
            public void onClick(int pos) {
                // Sends the row through the normal item-click path, so it opens that item's detail
                // screen just as tapping the row would.
                lvShopCarList.performItemClick(null, pos, pos);
            }
        });
    }

    /**
     * A pull triggers init and stops the spinner at once, without waiting for the response.
     * Loading more only shows a toast, since the cart has no paging.
     */
    private void setRefresh() {

        swipeRefreshUtil = new SwipeRefreshUtil(swipeRefreshLayout, lvShopCarList, new SwipeRefreshUtil.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                init();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoad() {
                Toast.makeText(ShopCarActivity.this, "没有更多数据!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 计算总价
     */
    private void getTotalPrice() {
        // For each row, the quantity used is count when goods_number >= count. Otherwise it is
        // goods_number when purchase is "0", else the smaller of goods_number and purchase.
        // Example: goods_number 4, count 3 gives 3; goods_number 4, count 9, purchase "2" gives 2;
        // the same with purchase "0" gives 4. A selected row priced "12.5" with quantity 2 adds
        // 25.0 to payPrice and 1 to totalNum. The Integer.valueOf and parseInt calls require
        // numeric strings.
        totalNum = 0;
        payPrice = 0.00;
        ShopCarItemNewEntity item;
        for (int i = 0; i < list.size(); i++) {

            item = list.get(i);
            Integer num;
            if (Integer.valueOf(item.getGoods_number()) >= Integer.valueOf(item.getCount())) {
                num = Integer.valueOf(item.getCount());
            }else{
                if(item.getPurchase().equals("0")){
                    num = Integer.valueOf(item.getGoods_number());
                }else{
                    if(Integer.parseInt(item.getGoods_number())<=Integer.parseInt(item.getPurchase())){
                        num = Integer.valueOf(item.getGoods_number());
                    }else {
                        num = Integer.parseInt(item.getPurchase());

                    }
                }

            }
            if (item.isSelect()) {
                totalNum += 1;
                payPrice = payPrice + Double.valueOf(item.getPrice()) * num;
                Log.e("price", payPrice + "....." + totalNum);
            }
        }
        // Syncs the all-select icon only on a mismatch. For example, with 3 rows all selected and
        // isAllSelect false, it turns the icon on. An empty list also satisfies 0 == 0 and turns
        // it on.
        if (isAllSelect) {
            if (totalNum != list.size()) {
                setAllSelectIcon(false);
            }
        } else {
            if (totalNum == list.size()) {
                setAllSelectIcon(true);
            }
        }

        // In edit mode only the button label changes. The price text keeps its last value because
        // llTotalPrice is hidden then.
        if (isEditStatus) {
            tvPayButton.setText("删除(" + totalNum + ")");
        } else {
            tvTotalPrice.setText(makeString(Constants.getPrice(payPrice)));
            tvPayButton.setText("结算(" + totalNum + ")");
        }
    }

    public String getFragmentTitle() {
        return null;
    }

    /**
     * 设置全选
     *
     * @param isAllSelect
     */
    private void setAllSelectIcon(boolean isAllSelect) {
        this.isAllSelect = isAllSelect;

        Drawable bottomDrawble;
        if (isAllSelect) {
            bottomDrawble = getResources().getDrawable(R.mipmap.shop_car_selected);
        } else {
            bottomDrawble = getResources().getDrawable(R.mipmap.shop_car_unselect);
        }

        bottomDrawble.setBounds(0, 0, bottomDrawble.getMinimumWidth(), bottomDrawble.getMinimumHeight());
        tvAllSelect.setCompoundDrawables(bottomDrawble, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_null_wifi://没有网络没有数据。
                init();
                break;
            case R.id.shop_car_back://返回
                finish();
                break;
            case R.id.shop_car_tv_finish://编辑
                // Leaving edit mode restores the price and the checkout label from the last
                // computed values; entering it hides the price. The new flag is then pushed onto
                // every item so the rows can redraw. The adapter is null until the first non-empty
                // load, hence the check.
                if (isEditStatus) {

                    tv_finish.setText("编辑");
                    isEditStatus = false;
                    llTotalPrice.setVisibility(View.VISIBLE);

                    tvTotalPrice.setText(makeString(Constants.getPrice(payPrice)));
                    tvPayButton.setText("结算(" + totalNum + ")");
                } else {
                    tv_finish.setText("完成");
                    isEditStatus = true;
                    llTotalPrice.setVisibility(View.INVISIBLE);
                    tvPayButton.setText("删除(" + totalNum + ")");
                }
                reSetEditStatus(isEditStatus);
                if (shopCartAdapter != null) {
                    shopCartAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_all_select://全选
                // Flips the icon and field, then applies that same state to every row and
                // recomputes the totals. Both login branches do the same recomputation.
                setAllSelectIcon(isAllSelect ? false : true);
                reSetAllSelect(isAllSelect);
                if(SPUtils.getInstance(this).getIsLogin()){
                    getTotalPrice();

                }else{
                    getTotalPrice();
                }
                if (shopCartAdapter != null) {
                    shopCartAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_pay_button://支付
                // Checkout sends guests to login first. Signed-in members need at least one
                // selected row, otherwise a toast asks them to choose one.
                if (!isEditStatus) {
                    if(!SPUtils.getInstance(this).getIsLogin()){
                        Intent intent=new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    }else if (totalNum != 0) {
                        // Records which screen started checkout in SPUtils before opening the
                        // confirm screen.
                        SPUtils.getInstance(this).putActivityNameCls("Fragment_shopCar");
                        Intent intent = new Intent(this, SureConfirmDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // getSelectData returns a LinkedList, which is Serializable, so the cast
                        // holds. The price is passed as a string without the currency sign.
                        bundle.putSerializable("arg", (Serializable) getSelectData());
                        bundle.putString("price", Constants.getPriceNoSign(payPrice));
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else {
                        Toast.makeText(ShopCarActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Delete runs only with at least one row selected, and only after the user
                    // confirms in the dialog.
                    if (totalNum != 0) {
                        new android.app.AlertDialog.Builder(this).setTitle("提示")
                                .setMessage("确定要将宝贝删除吗？")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(!SPUtils.getInstance(ShopCarActivity.this).getIsLogin()){
                                            // An alias of list, not a copy, so clearing it clears
                                            // the shared list too.
                                            List<ShopCarItemNewEntity> list_location = list;
                                            // A guest partial delete drops each stored entry whose
                                            // sku_id and goods_id both match a selected row. It
                                            // writes the cart JSON back and reloads through
                                            // NoSputitlsData, so the server reprices what remains.
                                            if(!isAllSelect){
                                                Log.e("detelData------>",getSelectData().toString());
                                                List<ShopCarItemNewEntity> data = getSelectData();
                                                String shopCar = SPUtils.getInstance(ShopCarActivity.this).getShopCarData();
                                                CartInfo cartInfo = new Gson().fromJson(shopCar, CartInfo.class);
                                                List<CartIteminfo> iteminfoList = cartInfo.getCart_info();
                                                for (int i = 0; i < data.size(); i++) {
                                                    for (int j = 0; j < iteminfoList.size(); j++) {
                                                        if(data.get(i).getSku_id().equals(iteminfoList.get(j).getSku_id())&&data.get(i).getGoods_id().equals(iteminfoList.get(j).getGoods_id())){
                                                            iteminfoList.remove(j);
                                                        }
                                                    }
                                                }
                                                cartInfo.setCart_info(iteminfoList);
                                                String s = new Gson().toJson(cartInfo);
                                                SPUtils.getInstance(ShopCarActivity.this).putShopCarData("");
                                                SPUtils.getInstance(ShopCarActivity.this).putShopCarData(s);
                                                NoSputitlsData();
                                            }else{
                                                // A guest delete with all rows selected wipes the
                                                // stored cart and the list, then shows the empty
                                                // page. GetData on the now-empty list rebuilds an
                                                // adapter with no rows and resets the totals and
                                                // labels to zero.
                                                SPUtils.getInstance(ShopCarActivity.this).putShopCarData("");
                                                list_location.clear();
                                                isShowEdit(false);
                                                llNullPage.setVisibility(View.VISIBLE);
                                                swipeRefreshLayout.setVisibility(View.GONE);
                                                llBottonBottom.setVisibility(View.GONE);
                                                GetData(list_location);
                                            }
                                        }else{
                                            // The progress dialog is dismissed in the reload's
                                            // onResponse after the delete succeeds, or when the
                                            // delete or the reload fails.
                                            Dialogs.shows(ShopCarActivity.this,"请稍候.......");
                                            OkHttpClientUtils.Param param_CartId = null;
                                            OkHttpClientUtils.Param param_MeberName = null;
                                            OkHttpClientUtils.Param param_MemberId = null;
                                            OkHttpClientUtils.Param param_Token = null;
                                            OkHttpClientUtils.Param param_sign = null;
                                            Log.e("makeDelDataGoods:",makeDelDataGoods()+"");
                                            String url_del = "https://www.shop.example/Api/Cart/delCart";
                                            Log.e("url_del",url_del);
                                            param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
                                            param_MeberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(ShopCarActivity.this).getMemberName());

                                            param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(ShopCarActivity.this).getMemberId());

                                            param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(ShopCarActivity.this).getToken());

                                            // The cart_key_id value is the List's toString form.
                                            // For example, selected ids 12 and 15 are sent as
                                            // "[12, 15]". makeDelDataGoods is called again for
                                            // each log line, rebuilding the same list from the
                                            // unchanged selection.
                                            param_CartId =new OkHttpClientUtils.Param("cart_key_id",String.valueOf(makeDelDataGoods()));
                                            Log.e("info", "member_name-" + SPUtils.getInstance(ShopCarActivity.this).getMemberName() + "----member_key_id:"+ SPUtils.getInstance(ShopCarActivity.this).getMemberId()+"-----cart_key_id:"+String.valueOf(makeDelDataGoods())+""+"-md52:" + param_sign);

                                            OkHttpClientUtils.postAsyn(url_del, new OkHttpClientUtils.ResultCallback<String>() {

                                                @Override
                                                public void onError(Request request, Exception e) {
                                                    Dialogs.dismis();
                                                    Toast.makeText(ShopCarActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onResponse(String response) {
                                                    Log.e("afterDel:",response);
                                                    JSONObject jsonObject = null;
                                                    try {
                                                        jsonObject = new JSONObject(response);
                                                        // On code "200", the rows are cleared and the cart
                                                        // is fetched again with credentials reread from
                                                        // SPUtils. The reply is handled like
                                                        // setDataToAdapter: empty data shows the empty page,
                                                        // otherwise the adapter is rebuilt.
                                                        if(jsonObject.getString("code").equals("200")){
                                                           list.clear();
                                                            Log.e("delelist======",list.toString());
                                                            param_id = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(ShopCarActivity.this).getMemberId());
                                                            param_name = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(ShopCarActivity.this).getMemberName());
                                                            param_token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(ShopCarActivity.this).getToken());
                                                            OkHttpClientUtils.postAsyn(url_data, new OkHttpClientUtils.ResultCallback<String>() {
                                                                @Override
                                                                public void onError(Request request, Exception e) {
                                                                    Dialogs.dismis();
                                                                }
                                                                @Override
                                                                public void onResponse(String response) {
                                                                    Log.e("json-----", response);
                                                                    Dialogs.dismis();
                                                                    entity = new Gson().fromJson(response, ShopCarListNewEntity.class);
                                                                    if (entity.getCode().equals("201") || entity.getCode().equals("200")) {
                                                                       list = entity.getData();
                                                                        Log.e("setDataToAdapter", list.toString());
                                                                        if (list.size() == 0) {
                                                                            isShowEdit(false);
                                                                            llNullPage.setVisibility(View.VISIBLE);
                                                                            swipeRefreshLayout.setVisibility(View.GONE);
                                                                            llBottonBottom.setVisibility(View.GONE);
                                                                        } else {
                                                                            GetData(list);
                                                                            llNullPage.setVisibility(View.GONE);
                                                                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                                                                            llBottonBottom.setVisibility(View.VISIBLE);
                                                                        }
                                                                    } else {
                                                                        Toast.makeText(ShopCarActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            }, param, param_id, param_name, param_token, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

                                                        }else{
                                                            // Any other code shows the server's message and
                                                            // leaves the rows as they were.
                                                            Dialogs.dismis();
                                                            Toast.makeText(ShopCarActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        // A reply that is not valid JSON only dismisses the
                                                        // dialog, so the list and screen keep their state.
                                                        Dialogs.dismis();
                                                        e.printStackTrace();
                                                    }
                                                }
                                            },param_CartId,param_MeberName,param_MemberId,param_Token,param_sign, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                                        }

                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                }
                break;
        }
    }
    /**
     * Collects cart_key_id of each selected row, in list order, as integers. Each id must be a
     * numeric string, or Integer.parseInt throws NumberFormatException.
     */
    private List<Integer> makeDelDataGoods(){
        List< Integer> del_list=new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).isSelect()){
               del_list.add(Integer.parseInt(list.get(i).getCart_key_id()));
            }
        }
        Log.e("del_list-------",del_list.toString());
        return del_list;
    }
    /**
     * Enlarges the text before the first '.' by 1.3 times; for "12.50", only "12" is enlarged. The
     * text must contain a '.', because the span's end is that index.
     */
    private SpannableString makeString(String price) {
        SpannableString spanString = new SpannableString(price);
        RelativeSizeSpan span = new RelativeSizeSpan((float) 1.3);
        spanString.setSpan(span, 0, price.indexOf("."), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 获取所有选中的商品
     * @return
     */
    private List<ShopCarItemNewEntity> getSelectData(){
        List<ShopCarItemNewEntity> data = new LinkedList<>();
        ShopCarItemNewEntity item;
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            if(item.isSelect()){
                data.add(item);
            }
        }
        return data;
    }

    /**
     * 重置编辑状态
     * @param isEdit
     */
    private void reSetEditStatus(boolean isEdit){
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setEditStatus(isEdit);
        }
    }

    /**
     * 重置全选
     * @param isAllSelect
     */
    private void reSetAllSelect(boolean isAllSelect){
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(isAllSelect);
        }
    }

    /**
     * 是否隐藏编辑按钮
     */
    public void isShowEdit(boolean is) {
        if(is){
            tv_finish.setVisibility(View.VISIBLE);
        }else{
            tv_finish.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    // Reloading on every resume makes changes made on the detail, login or confirm screens show up
    // when the user returns.
    init();
    }
}
