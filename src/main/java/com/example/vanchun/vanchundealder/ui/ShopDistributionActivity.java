/*
 * Shows an order confirmation page for delivered cart items. The cart list and goods subtotal come
 * in as fragment arguments. On a live network it lists the items, builds a goods JSON, posts for
 * the member's default address and then, only once an address is known, posts that JSON for
 * freight and coupons. It then works out the payable total as goods plus freight minus coupon. The
 * user can change the address, coupon and delivery time. Submit posts createOrder with the
 * parameters that fit the choices made, and on code "200" opens the payment chooser. The fields
 * addressId, ids, PRICE, json, strDateTime and disItemEntity tie these steps together, so freight
 * must load before coupon results or a submit use them.
 */
package com.example.vanchun.vanchundealder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ShopComfirmEntity;
import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ShopComfirmItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarItemNewEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopCouponEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDisEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDisItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.ShopSureComfirmListAdapter;
import com.example.vanchun.vanchundealder.fragment.BaseFragment;
import com.example.vanchun.vanchundealder.ui.dialog.RerviceTimeChocieDialog;
import com.example.vanchun.vanchundealder.utils.DateUtils;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.Network;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BaseFragment, hosted by an activity, that is its own click listener: initListenter routes six
 * views to onClick, which tells them apart by view id.
 */
public class ShopDistributionActivity extends BaseFragment implements View.OnClickListener{
    private  Context context;
    private View view;
    private RelativeLayout rlAddressAdd,rlSubmit,rlCoupon,rlTimeChoice;
    /**
     * Id of the delivery address for createOrder; an empty string means none is chosen, and submit
     * then refuses. It is set from the default-address response or by onResume, and is reset to ""
     * when that response has no address or a non-200 code.
     */
    private String addressId = "";
    private String Name;
    private String Phone;
    /**
     * Request code 0 is used for both address chooser launches and 2 for the coupon chooser, but
     * onActivityResult switches on resultCode, so these values do not pick its branch.
     */
    private int requestCode = 0;
    private LinearLayout llAddressChange,llNullWifi;
    private String Address;
    private TextView  tvName ,tvTel,tvAddress,tvNewDate,tvCoupon, tvCommodityPrice,tvCommodityCouponPrice,tvCommoditySendPrice,
            tvTotlePrice, tvSendPrice,tvAllPrice,tvSubmit,tvReceiverTime;
    private EditText etContent;
    private ListView listView;
    /**
     * Cart items from the "arg2" argument. init turns them into the goods JSON, and every
     * createOrder success reads the goods id of item 0, so the list must hold at least one entry
     * by then.
     */
    private List<ShopCarItemNewEntity> mData ;
    private ShopSureComfirmListAdapter adapter;
    private  ScrollView scrollview;
    /**
     * Coupon member id sent as coupon_member_id; empty means no coupon. The first non-zero coupon
     * from the freight response sets it, result code 2 replaces it and result code 3 clears it.
     */
    private String ids = "";
    private String AddressId, City_id;

    /**
     * Packs the cart list under "arg2" and six strings under their own keys. onCreateView reads
     * only "arg2" and "price", and "price" must be a numeric string because initView parses it
     * with Double.valueOf.
     */
    public static ShopDistributionActivity newInstance(Serializable ojb, String price, String address, String AddressId, String name, String city_id, String phone) {
        ShopDistributionActivity newFragment = new ShopDistributionActivity();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg2", ojb);
        bundle.putString("price", price);
        bundle.putString("address", address);
        bundle.putString("AddressId", AddressId);
        bundle.putString("name", name);
        bundle.putString("city_id", city_id);
        bundle.putString("phone", phone);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Goods subtotal as text. It is the base of every total this screen computes and is shown
     * unchanged as the goods price.
     */
    private String toTelPrice;       //接收从上一个fragment传递过来的总价
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_shop_distribution,container,false);
        md51 = MD5Utils32.getMD5Str("SIGN_KEY_PLACEHOLDER");
        md52 = MD5Utils32.getMD5Str(md51 + "SIGN_SALT_PLACEHOLDER");
        // The arguments are needed: initView parses toTelPrice and init iterates mData, so both
        // must be set here.
        Bundle bundle = getArguments();
        if (bundle!= null) {
            mData= (List<ShopCarItemNewEntity>) bundle.getSerializable("arg2");
            toTelPrice = bundle.getString("price");
        }
        // Order matters: initView finds the views and sets PRICE, init uses both to fill the page
        // and start the requests, and only then are the listeners attached.
        initView( view);
        init( view);
        initListenter();
        return view;
    }
    /**
     * Payable amount as a double. It starts as the goods subtotal and becomes goods + freight -
     * coupon after the freight response or a coupon result. Submit only goes ahead while it is
     * greater than 0.
     */
    private double PRICE = 0.00;
    private ShopComfirmEntity entity;
    private List<ShopComfirmItemEntity> itemEntities;
    private void initView(View view) {
            context = view.getContext();
        // Parses the subtotal text, e.g. "100.5" gives 100.5; text that is not a number throws
        // NumberFormatException here.
        PRICE = Double.valueOf (toTelPrice);
        rlAddressAdd = (RelativeLayout) view.findViewById(R.id.rl_address_add);
        llAddressChange = (LinearLayout) view.findViewById(R.id.rl_address_change);
        rlCoupon = (RelativeLayout) view.findViewById (R.id.rl_Coupon);
        tvCoupon = (TextView) view.findViewById (R.id.tv_coupon);
        tvTotlePrice = (TextView) view.findViewById (R.id.tv_toPrice);
        tvCommodityPrice = (TextView) view.findViewById (R.id.tv_commodity_price);
        tvCommoditySendPrice = (TextView) view.findViewById (R.id.tv_commodity_sendprice);
        tvCommodityCouponPrice = (TextView) view.findViewById (R.id.tv_commodity_couponPrice);
        tvSendPrice = (TextView) view.findViewById (R.id.tv_sendMoney);
        listView = (ListView)view.findViewById(R.id.listview);
        tvName = (TextView)view.findViewById(R.id.tv_name);
        tvTel = (TextView)view.findViewById(R.id.tv_tel);
        etContent = (EditText) view.findViewById(R.id.et_content);
        tvAllPrice = (TextView) view.findViewById(R.id.tv_comfirm_totlePrice);
        tvSubmit = (TextView)view.findViewById(R.id.tv_submit);
        tvAddress = (TextView)view.findViewById(R.id.tv_address);
        scrollview = (ScrollView)view.findViewById(R.id.scrollview_dis);
        rlSubmit = (RelativeLayout)view.findViewById(R.id.rl_Submit);
        llNullWifi = (LinearLayout)view.findViewById(R.id.ll_null_wifi);
        rlTimeChoice = (RelativeLayout)view.findViewById(R.id.rl_orderDetail_DateTimeChange);                 //时间选择
        tvReceiverTime = (TextView)view.findViewById(R.id.tv_orderDetail_dateReceviewTime);                 //送达时间
        tvNewDate = (TextView)view.findViewById(R.id.tv_orderdetail_dateTime);                                        //请选择送达时间
        // Shows the current date-time from DateUtils until the time dialog hides this view or
        // replaces its text with a label.
        tvNewDate.setText(DateUtils.getTodayDateTimes());
    }
    /**
     * Request body shared by the freight and createOrder calls, shaped
     * {"sku_id_goods_sum":[{"goods_number":..,"sku_id":..},...]}. It stays null until init runs on
     * a live network, which onResume checks before asking for freight.
     */
    private JSONObject json;
    private String md51,md52;
    /**
     * Built in initEvent and reused unchanged by the freight and order requests, so those requests
     * must run after initEvent.
     */
    private OkHttpClientUtils.Param param_sign,param_MemberName,param_MemberId,param_Token;

    /**
     * Network availability picks between the offline panel and the content. A tap on the offline
     * panel calls init again as a retry, and only the online path builds the JSON and starts the
     * address request.
     */
    private void init(View view) {
        if (!Network.isNetworkAvailable(getContext())){

            llNullWifi.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.GONE);
            rlSubmit.setVisibility(View.GONE);
        }else {

            llNullWifi.setVisibility(View.GONE);
            scrollview.setVisibility(View.VISIBLE);
            rlSubmit.setVisibility(View.VISIBLE);
        // A fresh adapter is made on each online pass, so a retry replaces the list contents
        // rather than adding to them.
        adapter = new ShopSureComfirmListAdapter(context, mData);
        listView.setAdapter(adapter);
        // Sizes the ListView to the summed height of all its rows so the surrounding ScrollView
        // scrolls the whole page, items included.
        setListViewHeightBasedOnChildren(listView);                         //ListView的总高度
        tvTotlePrice.setText("¥ " + PRICE);
        tvCommodityPrice.setText("¥ " + PRICE);
        json = new JSONObject();
        JSONArray jsonArray = new JSONArray();                           //最外层数组
        // Each cart item becomes one {"goods_number","sku_id"} object appended to the same array.
        // Re-putting that array on each pass leaves the key holding every entry: two items give
        // {"sku_id_goods_sum":[{..},{..}]}. With an empty list the key is never added and json
        // stays {}.
        for (int i = 0; i < mData.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("goods_number",mData.get(i).getGoods_number());  //获取商品数量           sku_id  获取商品的id
                jsonObject.put("sku_id",mData.get(i).getSku_id());
                Log.e("skuid---===>>>",mData.get(i).getSku_id());
                jsonArray.put(jsonObject);
                json.put("sku_id_goods_sum",jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
            // The address request, and the freight request it leads to, start only on the online
            // path.
            initEvent();
        }
    }
    /**
     * Fills the shared request parameters, shows a progress dialog and posts for the default
     * address. The response decides which address row shows and whether freight is asked for.
     */
    private void initEvent() {

        String url_add = "https://www.shop.example/Api/Order/addrDefault";                      //地址
        // The sign parameter takes NetClient.MD5 as it is, and the timeStamp parameter takes
        // NetClient.timeStamp the same way.
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(context).getMemberName());
        param_MemberId = new OkHttpClientUtils.Param("member_key_id",SPUtils.getInstance(context).getMemberId());
        param_Token = new OkHttpClientUtils.Param("token",SPUtils.getInstance(context).getToken());
        Dialogs.shows(getContext(),"请稍候......");
        OkHttpClientUtils.postAsyn(url_add, new OkHttpClientUtils.ResultCallback<String> () {

            @Override
            public void onError(Request request, Exception e) {
                Dialogs.dismis();
                Toast.makeText(getContext(),"网络不给力",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.e("ShopDistributionActivity",response);

                // Gson maps the whole response onto ShopComfirmEntity; the code field is then
                // compared as the text "200".
                entity = new Gson().fromJson(response,ShopComfirmEntity.class);
                // Dialogs.dismis runs on parsed responses here, and in onError for a failed
                // request.
                if (entity.getCode().equals("200")){
                    Dialogs.dismis();
                    itemEntities = entity.getData();
                    // Only entry 0 of the returned list is used as the address. A non-empty list
                    // shows the address row and leads on to freight; an empty one shows the
                    // add-address row with no address id.
                    if (itemEntities.size() != 0) {
                        rlAddressAdd.setVisibility(View.GONE);
                        llAddressChange.setVisibility(View.VISIBLE);
                        tvAddress.setText(itemEntities.get(0).getFull_address());
                        tvName.setText(itemEntities.get(0).getAddr_name());
                        tvTel.setText(itemEntities.get(0).getContact_phone());
                        addressId = itemEntities.get(0).getAddr_id();
                        // Kept from the default address.
                        CityId = itemEntities.get(0).getCity_id();
                        // Shows the subtotal as the total for now; the freight response overwrites
                        // this text.
                        tvAllPrice.setText("¥ " + PRICE);
                        // Freight and coupons are asked for only once an address exists, so
                        // without a default address the totals stay at the goods price until
                        // onResume supplies one.
                        getDataForFreightCoupon();
                    }else {
                        rlAddressAdd.setVisibility(View.VISIBLE);
                        llAddressChange.setVisibility(View.GONE);
                        addressId ="";
                    }
                }else {
                    // A non-200 code is handled like having no address, and the server's message
                    // is shown.
                    Dialogs.dismis();
                    rlAddressAdd.setVisibility(View.VISIBLE);
                    llAddressChange.setVisibility(View.GONE);
                    addressId ="";
                    Toast.makeText(getContext(),entity.getMessage(),Toast.LENGTH_SHORT).show();


                }
            }
        },param_sign,param_Token,param_MemberId,param_MemberName,new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()),new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    /**
     * All six views go to onClick: add address, change address, submit, coupon, offline panel and
     * delivery time.
     */
    private void initListenter() {

        rlAddressAdd.setOnClickListener(this); //添加新地址
        llAddressChange.setOnClickListener(this);//修改地址
        tvSubmit.setOnClickListener(this);//提交
        rlCoupon.setOnClickListener(this);
        llNullWifi.setOnClickListener(this);                                        //为空
        rlTimeChoice.setOnClickListener(this);
    }
    /**
     * Raw body of the last freight response, handed to the coupon chooser under Constants.KDATA;
     * it stays empty until a freight response arrives.
     */
    private String dataString = "";
    private String intentPrice = "";
    @Override
    public void onClick(View v) {
        // Dispatch by the clicked view's id.
        switch (v.getId()){

            case R.id.ll_null_wifi:
                // Retry from the offline panel: runs the network check and, when online, the whole
                // load again.
                init(view);
                break;

            case R.id.rl_orderDetail_DateTimeChange:                                            //时间选择
                // The dialog hands back either the literal "立即配送" or a date-time string; the text
                // of tvReceiverTime later tells submit which kind was chosen.
                RerviceTimeChocieDialog dialog = new RerviceTimeChocieDialog(getContext(), new RerviceTimeChocieDialog.ContentInterface() {
                    @Override
                    public void onContentClick(String string) {
                        // The immediate-delivery choice is matched by exact text, and submit then
                        // sends no delivery_time.
                        if (string.equals("立即配送")) {
                            tvReceiverTime.setText("立即配送");
                            tvNewDate.setVisibility(View.GONE);
                        }else {
                            // Keeps characters 0–9 as the date, skips character 10, and takes
                            // characters 11–18 with '-' turned into ':'. So a "yyyy-MM-dd
                            // HH-mm-ss" string becomes "yyyy-MM-dd HH:mm:ss". The string needs at
                            // least 19 characters, or substring throws.
                            String str= string.substring(0,10) + " " + string.substring(11,19).replaceAll("-",":");
                            Log.e("TAG---",str);
                            tvNewDate.setVisibility(View.VISIBLE);
                            tvNewDate.setText("预计送达时间:");
                            tvReceiverTime.setText(str + "送达");
                            // Stored for the delivery_time parameter, which submit sends whenever
                            // the label is not the immediate-delivery text.
                            strDateTime = str;
                        }
                    }
                });
                // The window is placed at the bottom with the bottom animation style before
                // show(), so the dialog opens from the bottom.
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.DialogBottom);
                dialog.show();
                break;

            case R.id.rl_address_add:
                // Saves this screen's name through SPUtils before the address chooser opens, and
                // passes the current address id as "arr_id".
                SPUtils.getInstance(getContext()).putAdsChoice("ShopDistributionActivity");
                Intent intent_add = new Intent(context,ChoiceAdsActivity.class);
                intent_add.putExtra("arr_id",addressId);
                startActivityForResult(intent_add,requestCode);
                break;
            // Same launch as adding an address, reached from the filled-in address row.
            case R.id.rl_address_change:
                SPUtils.getInstance(getContext()).putAdsChoice("ShopDistributionActivity");
                Intent intent_ads = new Intent(context,ChoiceAdsActivity.class);
                intent_ads.putExtra("arr_id",addressId);
                startActivityForResult(intent_ads,requestCode);

                break;
            case R.id.rl_Coupon:
                // The flag is true only after a freight response whose first coupon has an amount
                // other than "0"; otherwise the tap just shows a message.
                if (IsCunzaiCoupon){
                    Intent intent1 = new Intent(context,ChoiceCouponActivity.class);
                    intent1.putExtra(Constants.KDATA,dataString);
                    // The chooser gets the raw freight response; its reply is handled in
                    // onActivityResult by result code 2 or 3.
                    startActivityForResult(intent1,2);
                }else {
                    Toast.makeText(getContext(),"没有可用优惠券",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_submit:
                // First gate: the payable amount must be positive. Second gate: an address id must
                // be set. Only then is an order posted.
                if (PRICE > 0){

                    if ((!addressId.equals("") && addressId.length() != 0)) {
                        String content = etContent.getText().toString();
                        String url_order = "https://www.shop.example/Api/Order/createOrder";
                        // The goods JSON goes as one string field, with distribution_type fixed at
                        // "1".
                        OkHttpClientUtils.Param param_sum = new OkHttpClientUtils.Param("sku_id_goods_sum", json.toString());
                        OkHttpClientUtils.Param param_type = new OkHttpClientUtils.Param("distribution_type", "1");
                        OkHttpClientUtils.Param param_adsId = new OkHttpClientUtils.Param("addr_id", addressId);

                        OkHttpClientUtils.Param param_ids = new OkHttpClientUtils.Param("coupon_member_id", ids);
                        OkHttpClientUtils.Param param_liuyan = new OkHttpClientUtils.Param("buyer_message", content);

                        // Chooses between no delivery_time for the immediate choice and a
                        // delivery_time from strDateTime for a picked time. Each path then splits
                        // four ways by whether a coupon id and a buyer message are present.
                        if (tvReceiverTime.getText().toString().equals("立即配送")) {
                            // Coupon and/or message present. The inner tests pick coupon only,
                            // both, or (the last else) message only; the outer else handles
                            // neither.
                            if (!ids.equals("") && ids.length() != 0 || !content.equals("") && content.length() != 0) {
                                if (!ids.equals("") && ids.length() != 0 && content.equals("") && content.length() == 0) {
                                    // Coupon only: sends coupon_member_id but no buyer_message.
                                    // Each order callback below works the same way: on code "200"
                                    // it opens payment with the server's pay_money and order_id
                                    // and the first cart item's goods id, otherwise it toasts the
                                    // server message. onError is empty.
                                    OkHttpClientUtils.postAsyn(url_order, new OkHttpClientUtils.ResultCallback<String>() {
                                        @Override
                                        public void onError(Request request, Exception e) {
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            Log.e("ShopDistributionActivity...2", response);
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if (jsonObject.getString("code").equals("200")) {
                                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                                    // The amount passed on is the server's pay_money,
                                                    // not the locally computed PRICE.
                                                    IntentActivity(jsonObject1.getString("pay_money"), jsonObject1.getString("order_id"), mData.get(0).getGoods_id());
                                                } else {
                                                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                }


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }, param_adsId, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, param_ids, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

                                } else if (!ids.equals("") && ids.length() != 0 && !content.equals("") && content.length() != 0) {

                                    // Coupon and message: sends both buyer_message and
                                    // coupon_member_id.
                                    OkHttpClientUtils.postAsyn(url_order, new OkHttpClientUtils.ResultCallback<String>() {
                                        @Override
                                        public void onError(Request request, Exception e) {
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            Log.e("ShopDistributionActivity...4", response);
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if (jsonObject.getString("code").equals("200")) {
                                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                                    IntentActivity(jsonObject1.getString("pay_money"), jsonObject1.getString("order_id"), mData.get(0).getGoods_id());
                                                } else {
                                                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                }


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }, param_adsId, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, param_liuyan, param_ids, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));


                                } else {

                                    // Message only, since the coupon id is empty here: sends
                                    // buyer_message and no coupon_member_id.
                                    Log.e("ids---", ids);
                                    OkHttpClientUtils.postAsyn(url_order, new OkHttpClientUtils.ResultCallback<String>() {
                                        @Override
                                        public void onError(Request request, Exception e) {
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            Log.e("ShopDistributionActivity...3", response);
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if (jsonObject.getString("code").equals("200")) {
                                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                                    IntentActivity(jsonObject1.getString("pay_money"), jsonObject1.getString("order_id"), mData.get(0).getGoods_id());
                                                } else {
                                                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                }


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }, param_adsId, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, param_liuyan, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

                                }


                            } else {
                                // Neither coupon nor message: only the address, goods, type,
                                // identity and client parameters are sent.
                                OkHttpClientUtils.postAsyn(url_order, new OkHttpClientUtils.ResultCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Log.e("ShopDistributionActivity...1", response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            if (jsonObject.getString("code").equals("200")) {
                                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                                IntentActivity(jsonObject1.getString("pay_money"), jsonObject1.getString("order_id"), mData.get(0).getGoods_id());
                                            } else {
                                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }, param_adsId, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

                            }
                        } else {
                            // Scheduled delivery: every request below also carries delivery_time
                            // taken from the time picked in the dialog.
                            OkHttpClientUtils.Param param_time = new OkHttpClientUtils.Param("delivery_time", strDateTime);
                            // Same four-way split as the immediate branch: coupon only, both,
                            // message only, neither.
                            if (!ids.equals("") && ids.length() != 0 || !content.equals("") && content.length() != 0) {
                                if (!ids.equals("") && ids.length() != 0 && content.equals("") && content.length() == 0) {
                                    // Coupon only, with delivery_time.
                                    OkHttpClientUtils.postAsyn(url_order, new OkHttpClientUtils.ResultCallback<String>() {
                                        @Override
                                        public void onError(Request request, Exception e) {
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            Log.e("ShopDistributionActivity...2", response);
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if (jsonObject.getString("code").equals("200")) {
                                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                                    IntentActivity(jsonObject1.getString("pay_money"), jsonObject1.getString("order_id"), mData.get(0).getGoods_id());
                                                } else {
                                                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                }


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }, param_adsId, param_time, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, param_ids, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

                                } else if (!ids.equals("") && ids.length() != 0 && !content.equals("") && content.length() != 0) {

                                    // Coupon and message, with delivery_time.
                                    OkHttpClientUtils.postAsyn(url_order, new OkHttpClientUtils.ResultCallback<String>() {
                                        @Override
                                        public void onError(Request request, Exception e) {
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            Log.e("ShopDistributionActivity...4", response);
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if (jsonObject.getString("code").equals("200")) {
                                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                                    IntentActivity(jsonObject1.getString("pay_money"), jsonObject1.getString("order_id"), mData.get(0).getGoods_id());
                                                } else {
                                                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                }


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }, param_adsId, param_time, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, param_liuyan, param_ids, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));


                                } else {

                                    Log.e("ids---", ids);
                                    // Message only, with delivery_time.
                                    OkHttpClientUtils.postAsyn(url_order, new OkHttpClientUtils.ResultCallback<String>() {
                                        @Override
                                        public void onError(Request request, Exception e) {
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            Log.e("ShopDistributionActivity...3", response);
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if (jsonObject.getString("code").equals("200")) {
                                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                                    IntentActivity(jsonObject1.getString("pay_money"), jsonObject1.getString("order_id"), mData.get(0).getGoods_id());
                                                } else {
                                                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                }


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }, param_adsId, param_time, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, param_liuyan, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

                                }


                            } else {
                                // Neither coupon nor message, with delivery_time.
                                OkHttpClientUtils.postAsyn(url_order, new OkHttpClientUtils.ResultCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Log.e("ShopDistributionActivity...1", response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            if (jsonObject.getString("code").equals("200")) {
                                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                                IntentActivity(jsonObject1.getString("pay_money"), jsonObject1.getString("order_id"), mData.get(0).getGoods_id());
                                            } else {
                                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }, param_adsId, param_time, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

                            }


                        }

                    }else {
                        // Shown when the payable amount is positive but no address id is set.
                        Toast.makeText(getContext(),"没有选择地址!无法提交",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Shown when the payable amount is zero or less, before the address is
                    // checked.
                    Toast.makeText(getContext(),"订单金额不足！无法提交",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    //跳转到支付方式选择页面
    public void IntentActivity(String price, String orderId, String GoodsId) {

        // Opens ChoicePayActivity. "arg" carries this screen's name and the other three extras
        // carry the order data; each successful createOrder response calls this.
        Intent intent = new Intent(context, ChoicePayActivity.class);
        intent.putExtra("arg", "ShopDistributionActctivity");
        intent.putExtra("pay_money", price);
        intent.putExtra("order_id", orderId);
        intent.putExtra("goods_id", GoodsId);
        startActivity(intent);
    }
    /**
     * Converts dp to pixels by screen density, rounding half up: 10 dp at density 2.75 gives 27.5
     * + 0.5 = 28 px.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Builds and measures every adapter row, sums their heights, adds one divider between each
     * pair and sets that as the ListView height. For example, 3 rows of 100 px with 2 px dividers
     * give 300 + 2 × 2 = 304 px. It does nothing when no adapter is set.
     */
    public  void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports the height it
            // wants without any parent limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    /**
     * Returns no title for this screen.
     */
    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result codes 2 (coupon picked) and 3 (coupon cleared) are acted on, whatever the
        // request code; both read extras from data, so data must be non-null for them. Other
        // result codes change nothing here.
        switch (resultCode){
            case 2:
                // The picked coupon's id becomes coupon_member_id on the next submit.
                ids = data.getStringExtra("idsStr");
                tvCoupon.setText("- ¥ " + Constants.getPriceNoSign(Double.valueOf (data.getStringExtra("price"))));
                tvCommodityCouponPrice.setText("-¥ " + Constants.getPriceNoSign(Double.valueOf (data.getStringExtra("price"))));
                // Total = goods price + freight - coupon amount. For example, toTelPrice "100.5",
                // freight "10" and coupon "5" give 100.5 + 10 - 5 = 105.5. Freight and coupon are
                // read as decimals. This also reads disItemEntity, so the freight request must
                // have succeeded first.
                tvTotlePrice.setText("¥ " + Constants.getPriceNoSign(Double.valueOf(toTelPrice)
                        + Double.valueOf(disItemEntity.getFreightSum())-Double.valueOf(data.getStringExtra("price"))));
                tvAllPrice.setText(Constants.getPriceNoSign(Double.valueOf(toTelPrice)
                        + Double.valueOf(disItemEntity.getFreightSum())-Double.valueOf(data.getStringExtra("price")))+"");
                intentPrice = Constants.getPriceNoSign(Double.valueOf(toTelPrice)
                        + Double.valueOf(disItemEntity.getFreightSum())-Double.valueOf(data.getStringExtra("price"))) +"";
                Log.e("ids-=--",ids);
                PRICE = Double.valueOf(toTelPrice)
                        + Double.valueOf(disItemEntity.getFreightSum())-Double.valueOf(data.getStringExtra("price"));
                break;

            // Result code 3 clears ids, so no coupon_member_id is sent on submit. It still
            // subtracts the "price" extra, so the returning Intent must carry a numeric
            // "price" here too.
            case 3:
                ids = "";
                // With no coupon the coupon rows show the text "无" instead of an amount.
                tvCoupon.setText("无");
                tvCommodityCouponPrice.setText("无");
                tvTotlePrice.setText("¥ " + Constants.getPriceNoSign(Double.valueOf(toTelPrice)
                        + Double.valueOf(disItemEntity.getFreightSum())-Double.valueOf(data.getStringExtra("price"))));
                tvAllPrice.setText(Constants.getPriceNoSign(Double.valueOf(toTelPrice)
                        + Double.valueOf(disItemEntity.getFreightSum())-Double.valueOf(data.getStringExtra("price")))+"");
                intentPrice = Constants.getPriceNoSign(Double.valueOf(toTelPrice)
                        + Double.valueOf(disItemEntity.getFreightSum())-Double.valueOf(data.getStringExtra("price"))) +"";
                Log.e("ids-=--",ids);
                PRICE = Double.valueOf(toTelPrice)
                        + Double.valueOf(disItemEntity.getFreightSum())-Double.valueOf(data.getStringExtra("price"));
                break;
        }
    }

    //  BEGIN邮费/优惠券
    private void getDataForFreightCoupon() {
        // Sends distribution_type from the type field, which is "1".
        OkHttpClientUtils.Param param_Type = new OkHttpClientUtils.Param("distribution_type", type);
        String url_freight = "https://www.shop.example/Api/Order/freightCount";
        // Uses the goods JSON built in init, so json must be non-null before this runs; onResume
        // checks that.
        OkHttpClientUtils.Param param_list = new OkHttpClientUtils.Param("sku_id_goods_sum", json.toString());
        Log.e("ShopDistributionCoupon*******","////" + json.toString());
        OkHttpClientUtils.postAsyn(url_freight, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("ShopDistributionCoupon-",response);
                // Stored before the code is checked, so the coupon chooser gets whatever this last
                // response was.
                dataString = response;
                disEntity = new Gson().fromJson(response,ShopDisEntity.class);
                if (disEntity.getCode().equals("200")){
                    disItemEntity = disEntity.getData();
                    // Freight is shown in two places, once as a bare amount and once prefixed with
                    // "+¥ ".
                    tvSendPrice.setText(Constants.getPriceNoSign(Double.valueOf(disItemEntity.getFreightSum())));
                    tvCommoditySendPrice.setText("+¥ " + Constants.getPriceNoSign(Double.valueOf(disItemEntity.getFreightSum())));
                    tvCommodityPrice.setText("¥ " + toTelPrice);
                    // Total without a coupon first; the coupon branches below overwrite the same
                    // views and PRICE.
                    tvTotlePrice.setText(" " + Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())));
                    tvAllPrice.setText(Constants.getPriceNoSign(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()))+"");
                    intentPrice = Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) +"";

                    // Only the first coupon in the list is applied automatically; the user can
                    // pick another one through the coupon chooser.
                    List<ShopCouponEntity> list_data = disItemEntity.getCoupons();
                    if (list_data.size() > 0) {
                        ShopCouponEntity shopCouponEntity = list_data.get(0);
                        // The amount is compared as text with "0". Any other text marks a coupon
                        // as usable and is parsed with Double.valueOf.
                        if (!shopCouponEntity.getCoupon_amount().equals("0")) {
                            IsCunzaiCoupon = true;
                            tvCoupon.setText("- ¥ " + Constants.getPriceNoSign(Double.valueOf(shopCouponEntity.getCoupon_amount())));
                            // Selecting this coupon id makes submit send it, so a coupon applies
                            // with no tap from the user.
                            ids = shopCouponEntity.getId();
                            tvCommodityCouponPrice.setText("-¥ "+Constants.getPriceNoSign(Double.valueOf(shopCouponEntity.getCoupon_amount())));
                            // Example: subtotal "50", freight "8" and coupon "3" give 50 + 8 - 3 =
                            // 55 for both total views and PRICE.
                            tvTotlePrice.setText(""+ Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())-Double.valueOf(shopCouponEntity.getCoupon_amount())));
                            tvAllPrice.setText(""+ Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())-Double.valueOf(shopCouponEntity.getCoupon_amount())));
                            intentPrice = Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())-Double.valueOf(shopCouponEntity.getCoupon_amount()) +"";
                            Log.e("ids-=--",ids);
                            PRICE = Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())-Double.valueOf(shopCouponEntity.getCoupon_amount());
                        }else {
                            // A zero coupon counts as no coupon, so a tap on the coupon row only
                            // shows the no-coupon message.
                            IsCunzaiCoupon = false;
                            tvCoupon.setText("无");
                            tvCommodityCouponPrice.setText("无");
                            // Integer.parseInt("0") subtracts nothing, so the total is goods plus
                            // freight.
                            tvTotlePrice.setText(""+ Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())-Integer.parseInt("0")));
                            tvAllPrice.setText(""+ Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())-Integer.parseInt("0")));
                            intentPrice = Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())-Integer.parseInt("0") +"";
                            Log.e("ids-=--",ids);
                            PRICE = Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())-Integer.parseInt("0");
                        }
                    }else {
                        // An empty coupon list is handled the same as a zero coupon: no coupon is
                        // available and the total is goods plus freight.
                        IsCunzaiCoupon = false;
                        tvCoupon.setText("无");
                        tvCommodityCouponPrice.setText("无");
                        tvTotlePrice.setText(""+ Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())-Integer.parseInt("0")));
                        tvAllPrice.setText(""+ Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())-Integer.parseInt("0")));
                        intentPrice = Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())-Integer.parseInt("0") +"";
                        Log.e("ids-=--",ids);
                        PRICE = Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())-Integer.parseInt("0");
                    }

                }else {

                    // On a non-200 code only the message is shown; disItemEntity keeps its earlier
                    // value.
                    Toast.makeText(context,disEntity.getMessage(),Toast.LENGTH_SHORT).show();

                }
            }
        },param_MemberId,param_Token,param_MemberName,param_sign,param_list,param_Type,new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()),new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }
    /**
     * Gates the coupon row: true only while the last freight response offered a non-zero first
     * coupon.
     */
    private boolean IsCunzaiCoupon = false;                              // 优惠券是否存在

    /**
     * Parsed freight response; its data is kept in disItemEntity only when the code is "200".
     */
    private ShopDisEntity disEntity;
    /**
     * Freight data from the last successful response; onActivityResult reads its freight sum, so a
     * coupon result needs one successful freight load first.
     */
    private ShopDisItemEntity disItemEntity;
    //  END邮费/优惠券

    public Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message data is read here but not used in this handler.
            Bundle bundle = msg.getData();
        }
    };
    /**
     * Delivery type sent to the freight endpoint; createOrder sends its own literal "1".
     */
    private String type = "1";                                       //配送类型
    /**
     * Null until a time is picked in the dialog; sent as delivery_time for scheduled orders.
     */
    private String strDateTime;
    /**
     * Set from the default address in initEvent.
     */
    private String CityId = "";

    @Override
    public void onResume() {
        super.onResume();
        // Reads the hosting activity's intent extras, so that intent must carry extras or
        // getExtras gives null and the next line fails.
        Bundle bundle = getActivity().getIntent().getExtras();
        // A present but empty "address" is ignored, so the default address from initEvent stays. A
        // non-empty one replaces it and triggers a fresh freight and coupon request, once (only
        // when init has built the goods json, i.e. the page was not opened offline).
        if(null!= bundle.getString("address")){
            if (!bundle.getString("address").isEmpty()) {
                // The address, its id, name and phone come from the intent extras "address",
                // "addr_id", "MemberName" and "UserPhone".
                Address = bundle.getString("address");
                addressId = bundle.getString("addr_id");
                Name = bundle.getString("MemberName");
                // City_id is read from the "idsStr" extra.
                City_id = bundle.getString("idsStr");
                Phone = bundle.getString("UserPhone");
                Log.e("TAG-------handl", Address + "\n" + addressId + "\n" + Name + "\n" + City_id + "\n" + Phone);
                rlAddressAdd.setVisibility(View.GONE);
                llAddressChange.setVisibility(View.VISIBLE);
                tvName.setText(Name);
                tvTel.setText(Phone);
                tvAddress.setText(Address);
                if (json != null) getDataForFreightCoupon();
                // Removing the key means the next onResume finds no "address" and skips this
                // block, so the same result is not applied twice.
                getActivity().getIntent().removeExtra("address");
            }
        }
    }
}
