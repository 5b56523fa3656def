/*
 * Shows the shopping cart as a list, totals the selected rows, and lets the user check out or
 * delete items. init chooses where the data comes from each time it runs (on creation, on resume,
 * on pull-to-refresh and on the no-network retry). For a signed-in member it posts the member id,
 * name and token to the cart endpoint; for a guest it posts the cart string stored in SPUtils.
 * Either reply goes through setDataToAdapter and GetData, which bind ShopCarListAdapter and call
 * getTotalPrice. All handlers share the field list, the flags isAllSelect and isEditStatus, and
 * the totals payPrice and totalNum, so getTotalPrice must run after any selection change to keep
 * the bottom bar in step.
 */
package com.example.vanchun.vanchundealder.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarItemNewEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarListNewEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.CartInfo;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.CartIteminfo;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.ShopCarListAdapter;
import com.example.vanchun.vanchundealder.ui.LoginActivity;
import com.example.vanchun.vanchundealder.ui.ShopDetailActivity;
import com.example.vanchun.vanchundealder.ui.SureConfirmDetailActivity;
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

public class Fragment_shopCar extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ShopCarActivity";

    /**
     * Rows currently shown. init replaces it with a new empty list, and every successful server
     * reply replaces it again, so adapters bound earlier keep the old object.
     */
    private List<ShopCarItemNewEntity> list;

    private TextView tvAllSelect;
    private TextView tvTotalPrice;
    private TextView tvPayButton;
    private TextView tv_num;//全部共几件

    private TextView tv_finish;//完成

    private ListView lvShopCarList;
    private ShopCarListAdapter shopCartAdapter;
    private LinearLayout llNullWifi;//无网络
    private LinearLayout llTotalPrice;
    private LinearLayout llNullPage;
    private LinearLayout llBottonBottom;//底部的一部分

    /**
     * Mirrors the all-select icon. It changes only through setAllSelectIcon, which getTotalPrice
     * also calls when the selection count stops or starts matching the row count.
     */
    private boolean isAllSelect = false;
    /**
     * True while the bottom button deletes instead of checking out. getTotalPrice and the finish
     * handler both read it to choose the button text.
     */
    private boolean isEditStatus = false;
    /**
     * Sum of price times the chosen quantity over the selected rows, recomputed from zero by
     * getTotalPrice.
     */
    private double payPrice = 0;
    /**
     * Number of selected rows, not the number of units. For example, one row with quantity 3
     * counts as 1.
     */
    private int totalNum = 0;

    private SwipeRefreshUtil swipeRefreshUtil;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView img_back;
    /**
     * Root view kept so refresh, retry and onResume can pass it back to init.
     */
    View view;
    private ImageView imgBack;
    private String md51;
    private String md52;
    private String url_data;
    private ShopCarListNewEntity entity;

    private int postion=0;
    /**
     * Last row position the adapter reported through its refresh-UI listener.
     */
    private int position;

    private List<Map<String, Integer>> list_map;
    private OkHttpClientUtils.Param param;
    private OkHttpClientUtils.Param param_id;
    private OkHttpClientUtils.Param param_name;
    private OkHttpClientUtils.Param param_token;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_fragment_shop_car, container, false);
        ButterKnife.bind(this,view);
        init(view);
        initListener();
        setRefresh();
        return view;
    }

    private void initListener() {
        tv_finish.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tvAllSelect.setOnClickListener(this);
        tvPayButton.setOnClickListener(this);
        llNullWifi.setOnClickListener(this);
    }

    /**
     * Runs again on every refresh, retry and resume. Each run starts with a new empty list, so the
     * screen only fills once the asynchronous reply arrives.
     */
    private void init(View parentView) {
        md51 = MD5Utils32.getMD5Str("SIGN_SALT_1_PLACEHOLDER");
        md52 = MD5Utils32.getMD5Str(md51 + "SIGN_SALT_2_PLACEHOLDER");

        list = new ArrayList<ShopCarItemNewEntity>();
        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.shop_car_list);
        lvShopCarList = (ListView) parentView.findViewById(R.id.lv_shop_car_list);

        llTotalPrice = (LinearLayout) parentView.findViewById(R.id.ll_price);
        tvAllSelect = (TextView) parentView.findViewById(R.id.tv_all_select);
        tvTotalPrice = (TextView) parentView.findViewById(R.id.tv_total_price);
        tvPayButton = (TextView) parentView.findViewById(R.id.tv_pay_button);
        llNullPage = (LinearLayout) parentView.findViewById(R.id.ll_null_page);
        llBottonBottom = (LinearLayout) parentView.findViewById(R.id.ll_botton_bottom);
        img_back = (ImageView) parentView.findViewById(R.id.shop_car_back);
        tv_finish = (TextView) parentView.findViewById(R.id.shop_car_tv_finish);
        tv_num = (TextView) parentView.findViewById(R.id.shop_car_tv_num);
        // Shows the current payPrice at once, so the bar is not empty while the request is in
        // flight.
        tvTotalPrice.setText(makeString(Constants.getPrice(payPrice)));
        llNullWifi = (LinearLayout) parentView.findViewById(R.id.ll_null_wifi);
        //判断网络是否连接
        if (Network.isNetworkAvailable(getContext())) {
            llNullWifi.setVisibility(View.GONE);
            url_data = "https://www.shop-api.example/Api/Cart/cart";
            param = new OkHttpClientUtils.Param("sign",NetClient.MD5);
            // The login flag in SPUtils decides between the member request and the guest request;
            // both use the same URL and sign parameter.
            if (SPUtils.getInstance(getContext()).getIsLogin()) {
                isLoginPostData();
            } else {
                //未登入状态
                NoSputitlsData();
            }
        } else {
            Toast.makeText(getContext(), "网络无连接", Toast.LENGTH_SHORT).show();
            llBottonBottom.setVisibility(View.GONE);
            tv_finish.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
            llNullWifi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the member id, name and token from SPUtils at call time, so a later login or logout
     * takes effect on the next load. It also sends osType "1", the app version and NetClient's
     * timestamp.
     */
    private void isLoginPostData() {
        param_id = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(getContext()).getMemberId());
        param_name = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(getContext()).getMemberName());
        param_token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(getContext()).getToken());
        OkHttpClientUtils.postAsyn(url_data, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("json-----", response);
                setDataToAdapter(response);
            }
        }, param, param_id, param_name, param_token, new OkHttpClientUtils.Param("osType", "1"),new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    /**
     * A guest cart exists only as a string in SPUtils. It is posted as cart_info so the server can
     * return full item data in the same format as the member cart.
     */
    private void NoSputitlsData() {
        OkHttpClientUtils.Param param_no = new OkHttpClientUtils.Param("cart_info", SPUtils.getInstance(getContext()).getShopCarData());
        // An empty stored string means there is no guest cart. In that case no request is sent,
        // and the empty page is shown when the current list has no rows.
        if (SPUtils.getInstance(getContext()).getShopCarData().length() != 0) {
            OkHttpClientUtils.postAsyn(url_data, new OkHttpClientUtils.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("no__________", response);
                            setDataToAdapter(response);
                        }
                    }, param, param_no, new OkHttpClientUtils.Param("osType", "1"),new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
        } else {
            Toast.makeText(getContext(), "没有数据", Toast.LENGTH_SHORT).show();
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
     * Dismisses any progress dialog first, because guest deletion reaches here through
     * NoSputitlsData. Codes "200" and "201" are both treated as success; any other code only shows
     * the server message and leaves the current rows in place.
     */
    private void setDataToAdapter(String string) {
        Dialogs.dismis();
        entity = new Gson().fromJson(string, ShopCarListNewEntity.class);
        if(entity.getCode().equals("200") || entity.getCode().equals("201")){
            list = entity.getData();
            Log.e("setDataToAdapter", list.toString());
            // An empty cart hides the edit toggle, list and bottom bar and shows the empty page. A
            // non-empty cart binds the adapter and reverses those views.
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
        }else{
            Toast.makeText(getContext(), entity.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Totals are computed from the field list; every caller passes that same list as mData, so the
     * totals and the rows agree.
     */
    private void GetData(final List<ShopCarItemNewEntity> mData) {
        getTotalPrice();
        shopCartAdapter = new ShopCarListAdapter(getContext(), R.layout.shop_car_list_litem, mData);
        lvShopCarList.setAdapter(shopCartAdapter);
        lvShopCarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records this fragment's name in SPUtils before opening the detail screen, so
                // other code can tell where the user came from.
                SPUtils.getInstance(getContext()).putActivityNameCls("Fragment_shopCar");
                Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                intent.putExtra("id",mData.get(i).getGoods_id());
                startActivity(intent);
            }
        });

        // The adapter calls back when a row's state changes. Recomputing the totals here keeps the
        // price, the button count and the all-select icon in step.
        shopCartAdapter.setOnRefreshUIListener(new ShopCarListAdapter.OnRefreshUIListenter() {

            @Override
            public void onClick(int pos) {
                position=pos;
                getTotalPrice();
            }
        });
        // Routes the adapter's update request through performItemClick with a null view, so it
        // opens the same detail screen as tapping the row.
        shopCartAdapter.setOnUpdateDataListener(new ShopCarListAdapter.OnUpateDataListenter() {
            @Override
            public void onClick(int pos) {
                lvShopCarList.performItemClick(null, pos, pos);
            }
        });
    }

    /**
     * Pull-to-refresh calls init and stops the spinner at once. Because the request is
     * asynchronous, the spinner disappears before the new data arrives.
     */
    private void setRefresh() {
        swipeRefreshUtil = new SwipeRefreshUtil(swipeRefreshLayout, lvShopCarList, new SwipeRefreshUtil.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                init(view);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoad() {
                Toast.makeText(getContext(), "没有更多数据!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * For each row, the quantity used is count when goods_number is at least count. Otherwise it
     * is goods_number when purchase is "0", and the smaller of goods_number and purchase in any
     * other case. For example, goods_number 5 and count 3 gives 3; goods_number 5, count 8 and
     * purchase "2" gives 2. Non-numeric strings make Integer.valueOf or parseInt throw.
     */
    private void getTotalPrice() {
        payPrice = 0;
        totalNum = 0;
        for (int i = 0; i < list.size(); i++) {
            ShopCarItemNewEntity entity = list.get(i);
            int currentNum = 0;
            if (Integer.valueOf(entity.getGoods_number()) >= Integer.valueOf(entity.getCount())) {
                currentNum = Integer.valueOf(entity.getCount());
            } else {
                if(entity.getPurchase().equals("0")){
                    currentNum = Integer.valueOf(entity.getGoods_number());
                }else{
                    if(Integer.parseInt(entity.getGoods_number()) <= Integer.parseInt(entity.getPurchase())){
                        currentNum = Integer.valueOf(entity.getGoods_number());
                    }else{
                        currentNum = Integer.parseInt(entity.getPurchase());
                    }
                }
            }
            // Only selected rows add to the totals. For example, price "9.90" with quantity 3 adds
            // 29.7 to payPrice and 1 to totalNum.
            if (entity.isSelect()) {
                totalNum++;
                payPrice += Double.valueOf(entity.getPrice()) * currentNum;
                Log.e("price", payPrice + "....." + totalNum);
            }
        }
        // Keeps the icon in line with the selection: it turns off when any row is cleared and on
        // when every row is selected. With an empty list, 0 equals 0, so the icon turns on.
        if (isAllSelect) {
            if (totalNum != list.size()) {
                setAllSelectIcon(false);
            }
        } else {
            if (totalNum == list.size()) {
                setAllSelectIcon(true);
            }
        }

        // In edit mode only the delete count changes, because the price area is hidden.
        if (isEditStatus) {
            tvPayButton.setText("删除(" + totalNum + ")");
        } else {
            tvTotalPrice.setText(makeString(Constants.getPrice(payPrice)));
            tvPayButton.setText("结算(" + totalNum + ")");
        }
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set to
     * its minimum size first.
     */
    private void setAllSelectIcon(boolean isAllSelect) {
        this.isAllSelect = isAllSelect;
        Drawable bottomDrawble = isAllSelect ?
                getResources().getDrawable(R.mipmap.shop_car_selected) :
                getResources().getDrawable(R.mipmap.shop_car_unselect);
        bottomDrawble.setBounds(0, 0, bottomDrawble.getMinimumWidth(), bottomDrawble.getMinimumHeight());
        tvAllSelect.setCompoundDrawables(bottomDrawble, null, null, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles edit mode. INVISIBLE rather than GONE keeps the price area's space so the
            // bar does not shift. The new flag is then copied into every row and the list is
            // redrawn so the rows change their look.
            case R.id.shop_car_tv_finish:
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
            // Retry from the no-network panel repeats the whole init, including the network check.
            case R.id.ll_null_wifi:
                init(this.view);
                break;
            // The icon is flipped first because setAllSelectIcon updates isAllSelect, and
            // reSetAllSelect then copies that new value onto every row before the totals are
            // recomputed.
            case R.id.tv_all_select:
                setAllSelectIcon(!isAllSelect);
                reSetAllSelect(isAllSelect);
                if (SPUtils.getInstance(getContext()).getIsLogin()) {
                    getTotalPrice();
                } else {
                    getTotalPrice();
                }
                if (shopCartAdapter != null) {
                    shopCartAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_pay_button:
                // Checkout needs a login; a guest is sent to LoginActivity instead. With nothing
                // selected, only a prompt is shown.
                if (!isEditStatus) {//结算
                    if(!SPUtils.getInstance(getContext()).getIsLogin()){
                        Intent intent =new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        if (totalNum != 0) {
                            SPUtils.getInstance(getContext()).putActivityNameCls("Fragment_shopCar");
                            Intent intent = new Intent(getContext(), SureConfirmDetailActivity.class);
                            Bundle bundle =new Bundle();
                            // Passes the selected row objects and the price without a currency
                            // sign to the confirmation screen. The bundle requires the list and
                            // its items to be serializable.
                            bundle.putSerializable("arg", (Serializable) getSelectData());
                            bundle.putString("price", Constants.getPriceNoSign(payPrice));
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "请选择商品", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {//不能结算
                    // Deletion runs only after the user confirms in a dialog, and only when at
                    // least one row is selected.
                    if (totalNum != 0) {
                        new AlertDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage("确定要将宝贝删除吗？")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (!SPUtils.getInstance(getContext()).getIsLogin()) {
                                            // This is the same object as list, so clearing it
                                            // below also empties the rows on screen.
                                            final List<ShopCarItemNewEntity> list_location = list;
                                            if (!isAllSelect) {
                                                Log.e("detelData------>", getSelectData().toString());
                                                List<ShopCarItemNewEntity> detelList = getSelectData();
                                                String json = SPUtils.getInstance(getContext()).getShopCarData();
                                                // The stored guest cart is parsed as CartInfo. An
                                                // entry is removed when both its sku_id and goods_id
                                                // match a selected row. The result is written back
                                                // and reloaded through NoSputitlsData so the list
                                                // matches storage.
                                                CartInfo Info = new Gson().fromJson(json, CartInfo.class);
                                                List<CartIteminfo> delleteList = Info.getCart_info();
                                                //循环遍历要删除的对象，从本地购物车数据中移除
                                                for (int i1= 0; i1<detelList.size(); i1++) {
                                                    for(int j= 0; j<delleteList.size(); j++){
                                                        if(detelList.get(i1).getSku_id().equals(delleteList.get(j).getSku_id())&&(detelList.get(i1).getGoods_id().equals(delleteList.get(j).getGoods_id()))){
                                                            delleteList.remove(j);
                                                        }
                                                    }
                                                }
                                                Info.setCart_info(delleteList);
                                                String s = new Gson().toJson(Info);
                                                SPUtils.getInstance(getContext()).putShopCarData("");
                                                SPUtils.getInstance(getContext()).putShopCarData(s);
                                                NoSputitlsData();
                                            } else {
                                                SPUtils.getInstance(getContext()).putShopCarData("");
                                                list_location.clear();
                                                isShowEdit(false);
                                                llNullPage.setVisibility(View.VISIBLE);
                                                swipeRefreshLayout.setVisibility(View.GONE);
                                                llBottonBottom.setVisibility(View.GONE);
                                                GetData(list_location);
                                            }
                                        } else {
                                            // Member deletion shows a progress dialog. Every exit
                                            // path below dismisses it: network error, non-200
                                            // code, JSON error, or after the follow-up reload.
                                            Dialogs.shows(getContext(),"请稍候.......");
                                            Log.e("makeDelDataGoods:", makeDelDataGoods() + "");
                                            String url_del = "https://www.shop-api.example/Api/Cart/delCart";
                                            Log.e("url_del", url_del);
                                            final OkHttpClientUtils.Param param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
                                            final OkHttpClientUtils.Param param_MeberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(getContext()).getMemberName());
                                            final OkHttpClientUtils.Param param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(getContext()).getMemberId());
                                            final OkHttpClientUtils.Param param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(getContext()).getToken());
                                            // The ids are sent as the list's string form; for
                                            // example, selected cart ids 12 and 15 become "[12,
                                            // 15]".
                                            final OkHttpClientUtils.Param param_CartId = new OkHttpClientUtils.Param("cart_key_id", makeDelDataGoods()+"");
                                            Log.e("info", "member_name-" + SPUtils.getInstance(getContext()).getMemberName() + "----member_key_id:" + SPUtils.getInstance(getContext()).getMemberId() + "-----cart_key_id:" + makeDelDataGoods() + "" + "-md52:" + param_sign);
                                            OkHttpClientUtils.postAsyn(url_del, new OkHttpClientUtils.ResultCallback<String>() {
                                           @Override
                                           public void onError(Request request, Exception e) {
                                               Dialogs.dismis();
                                               Toast.makeText(getContext(), "网络不给力", Toast.LENGTH_SHORT).show();
                                           }

                                           @Override
                                           public void onResponse(String response) {
                                               Log.e("afterDel:", response);
                                               try {
                                                   JSONObject jsonObject = new JSONObject(response);
                                                   // Only code "200" counts as success here. The rows
                                                   // are cleared and the cart is fetched again with
                                                   // fresh member parameters; the reply is handled the
                                                   // same way as setDataToAdapter, with the dialog
                                                   // dismissed first.
                                                   if (jsonObject.getString("code").equals("200")){
                                                       list.clear();
                                                       Log.e("delelist======", list.toString());
                                                       param_id = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(getContext()).getMemberId());
                                                       param_name = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(getContext()).getMemberName());
                                                       param_token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(getContext()).getToken());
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
                                                           if(entity.getCode().equals("201")||entity.getCode().equals("200")){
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
                                                           }else{
                                                               Toast.makeText(getContext(),entity.getMessage(), Toast.LENGTH_SHORT).show();
                                                           }
                                                       }
                                                       }, param, param_id, param_name, param_token, new OkHttpClientUtils.Param("osType", "1"),new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                                                   }else{
                                                       Dialogs.dismis();
                                                       Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                   }
                                               } catch (JSONException e) {
                                                   Dialogs.dismis();
                                                   e.printStackTrace();
                                               }
                                           }
                                       }, param_CartId, param_MeberName,param_MemberId,param_Token,param_sign, new OkHttpClientUtils.Param("osType", "1"),new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                        }
                    }
                }
            )
            .setNegativeButton ("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
            .show();
                        }
                    }
            break;
        }
    }

    /**
     * Collects the cart_key_id of each selected row as an int, in list order. A non-numeric id
     * makes parseInt throw.
     */
    private List<Integer> makeDelDataGoods() {
        List<Integer> del_list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                del_list.add(Integer.parseInt(list.get(i).getCart_key_id()));
            }
        }
        Log.e("del_list-------", del_list.toString());
        return del_list;
    }

    /**
     * Enlarges the part of the price before the decimal point by 1.3 times; for "12.50" the span
     * covers "12". The string must contain a ".", or indexOf returns -1 and setSpan fails.
     */
    private SpannableString makeString(String priceStr) {
        SpannableString spanString = new SpannableString(priceStr);
        spanString.setSpan(new RelativeSizeSpan(1.3f), 0, priceStr.indexOf("."), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Returns a new list holding the same row objects that are selected, in display order. Changes
     * to those objects also show in list.
     */
    private List<ShopCarItemNewEntity> getSelectData() {
        List<ShopCarItemNewEntity> data = new LinkedList<>();
        for (int i = 0; i < list.size(); i++) {
            ShopCarItemNewEntity entity = list.get(i);
            if (entity.isSelect()) {
                data.add(entity);
            }
        }
        return data;
    }

    /**
     * Copies the edit flag onto each row so the adapter can render edit controls after
     * notifyDataSetChanged.
     */
    private void reSetEditStatus(boolean isEdit) {
        for (int i = 0; i < list.size(); i++) {
            ShopCarItemNewEntity entity = list.get(i);
            entity.setEditStatus(isEdit);
        }
    }

    /**
     * Sets every row's selection to the given value; callers must recompute the totals afterwards.
     */
    private void reSetAllSelect(boolean isAllSelect) {
        for (int i = 0; i < list.size(); i++) {
            ShopCarItemNewEntity entity = list.get(i);
            entity.setSelect(isAllSelect);
        }
    }
    /**
     * Uses GONE, so the edit toggle takes no space when the cart is empty.
     */
    public void isShowEdit(boolean isShow) {
        if (isShow) {
            tv_finish.setVisibility(View.VISIBLE);
        } else {
            tv_finish.setVisibility(View.GONE);
        }
    }
    /**
     * Reloads the cart each time the fragment resumes, so changes made on the detail or
     * confirmation screens appear on return. Together with onCreateView, this means init runs
     * twice when the fragment is first shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        init(view);
    }
}
