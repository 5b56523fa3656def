/*
 * Shows an order confirmation screen for the cart items passed in the launching intent, creates
 * the order on the server and then opens the payment screen. Setup runs in a fixed order: onCreate
 * reads the items and the goods total, initView binds the views, init checks the network and
 * builds the sku_id_goods_sum JSON, and initEvent loads the default address. A successful address
 * reply triggers getDataForFreightCoupon, whose reply sets the freight, picks the first coupon and
 * recomputes PRICE and the total labels. The address and coupon choosers report back through
 * onActivityResult, keyed by result code, and update those same fields. Submitting posts the order
 * with an optional coupon, message and delivery time, then hands the server's pay amount and order
 * id to the payment screen.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.vanchun.vanchundealder.ui.dialog.RerviceTimeChocieDialog;
import com.example.vanchun.vanchundealder.utils.DateUtils;
import com.example.vanchun.vanchundealder.utils.Network;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every tappable view and branches on the view id; the choosers opened from
 * here report back through onActivityResult.
 */
public class SureConfirmMoneyActivity extends Activity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvShopSend, tvParent, tvSubmit, tvAddress;
    private LinearLayout llNullWifi;
    private RelativeLayout rlAddressAdd, rlCoupon, rlSubmit, rlTimeChoice;
    private LinearLayout llAddressChange;
    private ScrollView scrollview;
    private View view;
    private TextView tvTotlePrice, tvAllPrice, tvCommodityPrice, tvSendPrice;
    /**
     * Id of the delivery address sent as addr_id. The default-address reply or the address chooser
     * fills it, and while it is empty the submit button refuses to create an order.
     */
    private String addressId = "";
    /**
     * Request code for the address chooser. onActivityResult branches on the result code instead,
     * so this value only tells the platform which start call the result belongs to.
     */
    private int requestCode = 0;
    private ListView listView;
    private List<ShopCarItemNewEntity> listData;
    private ShopSureComfirmListAdapter adapter;
    private TextView tvName, tvTel, tvCoupon;
    private EditText etContent;
    private TextView tvCommodityCouponPrice, tvCommoditySendPrice;
    /**
     * Cart items from the "arg" extra. They feed the list adapter and the sku JSON, and the first
     * item's goods id is passed on to payment.
     */
    private List<ShopCarItemNewEntity> mData;
    private ShopComfirmEntity entity;
    private List<ShopComfirmItemEntity> itemEntities;
    private ShopDisEntity disEntity;
    private ShopDisItemEntity disItemEntity;
    private boolean IsCunzaiCoupon = false;
    /**
     * Coupon id sent as coupon_member_id. An empty value means the order is submitted without a
     * coupon parameter.
     */
    private String ids = "";
    /**
     * Raw freight reply kept as text, so the coupon chooser receives the same coupon data this
     * screen parsed.
     */
    private String dataString = "";
    private String intentPrice = "";
    private String CityId = "";
    private String strDateTime;  //时间
    private TextView tvNewDate, tvReceiverTime;
    /**
     * Holds the sku_id_goods_sum array built in init. The freight request and the order request
     * both send it as a string.
     */
    private JSONObject json;
    private String Name, Phone, Address, City_id, AddressId;

    /**
     * Payable total from the latest calculation: goods plus freight minus coupon. Submit is
     * blocked while it is zero or below.
     */
    private double PRICE = 0;

    private Context context;

    /**
     * distribution_type for the freight request. It is not reassigned in this class, and the order
     * request sends the literal "1" separately.
     */
    private String type = "1";


    /**
     * Built in initEvent and reused by the freight and order requests. A submit that runs before
     * initEvent has set them would pass null parameters.
     */
    private OkHttpClientUtils.Param param_sign, param_Token, param_MemberId, param_MemberName;
    private String md51, md52;
    /**
     * Goods total as text from the "price" extra. Every total in this class is computed by parsing
     * it as a double.
     */
    private String toTelPrice;
    private String totelPrice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each new instance repeats the whole setup chain, so the address and freight requests run
        // again each time.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_confirm_money);

        listData = new ArrayList<>();
        //获取参数
        if (getIntent() != null) {
            // getExtras() is called without a null check, and the "arg" extra is cast unchecked to
            // a list of cart items.
            mData = (List<ShopCarItemNewEntity>) getIntent().getExtras().getSerializable("arg");
            toTelPrice = getIntent().getStringExtra("price");
        }
        // initView must come before init and initListenter because both use the view fields it
        // fills, and it also parses toTelPrice into PRICE.
        initView();
        init();
        initListenter();
    }

    //判断网络是否连接
    private void init() {
        // With no connection, only the retry panel shows. Tapping that panel calls init again,
        // which rebuilds everything below and repeats the requests.
        if (!Network.isNetworkAvailable(SureConfirmMoneyActivity.this)) {
            llNullWifi.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.GONE);
        } else {
            llNullWifi.setVisibility(View.GONE);
            scrollview.setVisibility(View.VISIBLE);
            // The adapter gets mData directly, so an empty item list gives an empty list view.
            adapter = new ShopSureComfirmListAdapter(SureConfirmMoneyActivity.this, mData);
            listView.setAdapter(adapter);
            // Must run after setAdapter, because the height helper measures rows through the
            // adapter and returns early when there is none.
            setListViewHeightBasedOnChildren(listView);

            //商品计算价格
            tvTotlePrice.setText("¥ " + PRICE);
            // This label and the one above show PRICE, which at this point is just the goods total
            // from initView. The freight reply overwrites both later.
            tvCommodityPrice.setText("¥ " + PRICE);

            // json is rebuilt on every init call, so a retry does not append duplicate items.
            json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Each cart item becomes one object with goods_number and sku_id. For example, two
            // items become an array of two such objects under sku_id_goods_sum. If mData is empty,
            // the loop does not run and json stays an empty object.
            for (int i = 0; i < mData.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("goods_number", mData.get(i).getGoods_number());
                    jsonObject.put("sku_id", mData.get(i).getSku_id());

                    Log.e("skuid---===>>>", mData.get(i).getSku_id());

                    jsonArray.put(jsonObject);

                    // Putting the key inside the loop stores the same array object each time, so
                    // after the loop the key holds every item.
                    json.put("sku_id_goods_sum", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only reached when the network check passed, so the shared request parameters and the
            // address request depend on a connection at init time.
            initEvent();
        }
    }

    private void initEvent() {

        String url_add = "https://www.shop.example/Api/Order/addrDefault";

        // These four parameters are stored in fields rather than locals because the freight and
        // submit requests send the same values later.
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(SureConfirmMoneyActivity.this).getMemberName());
        param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(SureConfirmMoneyActivity.this).getMemberId());
        param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(SureConfirmMoneyActivity.this).getToken());

        // The address request is asynchronous. The freight lookup is chained from its success
        // callback, so freight and coupons are loaded only after a default address arrives.
        OkHttpClientUtils.postAsyn(url_add, new OkHttpClientUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("ShopDistributionActivity", response);
                        // Gson maps the whole reply onto ShopComfirmEntity, and the code field is
                        // then compared as the string "200".
                        entity = new Gson().fromJson(response, ShopComfirmEntity.class);
                        if (entity.getCode().equals("200")) {
                            itemEntities = entity.getData();
                            // Only the first returned address is used; it fills the visible
                            // address block, addressId and CityId.
                            if (itemEntities.size() != 0) {
                                rlAddressAdd.setVisibility(View.GONE);
                                llAddressChange.setVisibility(View.VISIBLE);
                                tvAddress.setText(itemEntities.get(0).getFull_address());
                                tvName.setText(itemEntities.get(0).getAddr_name());
                                tvTel.setText(itemEntities.get(0).getContact_phone());
                                addressId = itemEntities.get(0).getAddr_id();
                                CityId = itemEntities.get(0).getCity_id();
                                // At this point PRICE still holds the goods total, unless an
                                // earlier freight reply has already recomputed it.
                                tvAllPrice.setText("¥ " + PRICE);

                                // The freight and coupon lookup is chained here, so a user with no
                                // saved address sees no freight until choosing one in the address
                                // chooser.
                                getDataForFreightCoupon();

                            } else {
                                rlAddressAdd.setVisibility(View.VISIBLE);
                                llAddressChange.setVisibility(View.GONE);
                                // Clearing addressId is what makes submit show the no-address
                                // toast until an address is chosen.
                                addressId = "";
                            }

                        } else {
                            rlAddressAdd.setVisibility(View.VISIBLE);
                            llAddressChange.setVisibility(View.GONE);
                            addressId = "";
                            // A non-200 code is handled the same way as an empty list, plus a
                            // toast with the server's message.
                            Toast.makeText(SureConfirmMoneyActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                },
                param_sign, param_Token, param_MemberId, param_MemberName,
                new OkHttpClientUtils.Param("osType", "1"),
                new OkHttpClientUtils.Param("version", App.getVersion()),
                new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

    }

    //运费与优惠券
    private void getDataForFreightCoupon() {
        // Sends the class's type value as distribution_type, together with the serialized item
        // list built in init.
        OkHttpClientUtils.Param param_Type = new OkHttpClientUtils.Param("distribution_type", type);
        String url_freight = "https://www.shop.example/Api/Order/freightCount";
        // json must already be built, so this method relies on init having run its connected
        // branch first.
        OkHttpClientUtils.Param param_list = new OkHttpClientUtils.Param("sku_id_goods_sum", json.toString());

        Log.e("ShopDistributionCoupon*******", "////" + json.toString());

        OkHttpClientUtils.postAsyn(url_freight, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                Log.e("ShopDistributionCoupon-", response);

                // Stored before parsing, so the coupon chooser gets this exact reply even though
                // only the first coupon is used here.
                dataString = response;
                // On a non-200 code, none of the price fields or coupon state below change, and
                // only a toast is shown.
                disEntity = new Gson().fromJson(response, ShopDisEntity.class);
                if (disEntity.getCode().equals("200")) {
                    disItemEntity = disEntity.getData();

                    // Freight is shown twice: in the freight row and as a "+" line in the price
                    // breakdown.
                    tvSendPrice.setText(Constants.getPriceNoSign(Double.valueOf(disItemEntity.getFreightSum())));
                    tvCommoditySendPrice.setText("+¥ " + Constants.getPriceNoSign(Double.valueOf(disItemEntity.getFreightSum())));

                    //商品计算价格
                    tvCommodityPrice.setText("¥ " + toTelPrice);


                    // Freight is read as a decimal, as the labels above read it. For example, a
                    // goods total of "12.5" plus freight "6" gives 18.5.
                    tvTotlePrice.setText(" " + Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())));
                    tvAllPrice.setText("" + Constants.getPriceNoSign(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum())));
                    // intentPrice holds the same sum as text. For example, "12.5" plus "6" is
                    // stored as "18.5".
                    intentPrice = "" + (Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()));

                    // Only the first coupon in the reply is looked at, and its amount is compared
                    // as text against "0".
                    List<ShopCouponEntity> list_data = disItemEntity.getCoupons();
                    if (list_data.size() > 0) {
                        ShopCouponEntity shopCouponEntity = list_data.get(0);
                        if (!shopCouponEntity.getCoupon_amount().equals("0")) {
                            // This flag belongs to this screen and is set only by its own freight
                            // reply. It decides whether tapping rl_Coupon opens the chooser.
                            IsCunzaiCoupon = true;
                            tvCoupon.setText("- ¥ " + Constants.getPriceNoSign(Double.valueOf(shopCouponEntity.getCoupon_amount())));
                            // The chosen coupon's id is what submit later sends as
                            // coupon_member_id.
                            ids = shopCouponEntity.getId();
                            tvCommodityCouponPrice.setText("-¥ " + Constants.getPriceNoSign(Double.valueOf(shopCouponEntity.getCoupon_amount())));
                            // The coupon amount is read as a decimal too. For example, 12.5
                            // + 6 - 5 gives 13.5, and this value is displayed, stored in
                            // intentPrice and stored in PRICE.
                            tvTotlePrice.setText("" + Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Double.valueOf(shopCouponEntity.getCoupon_amount())));
                            tvAllPrice.setText("" + Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Double.valueOf(shopCouponEntity.getCoupon_amount())));
                            intentPrice = "" + (Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Double.valueOf(shopCouponEntity.getCoupon_amount()));
                            Log.e("ids-=--", ids);
                            PRICE = Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Double.valueOf(shopCouponEntity.getCoupon_amount());
                        } else {

                            // Subtracting Integer.parseInt("0") subtracts zero, so both labels,
                            // intentPrice and PRICE equal goods plus freight. For example, 12.5 +
                            // 6 gives 18.5.
                            IsCunzaiCoupon = false;
                            tvCoupon.setText("无");
                            tvCommodityCouponPrice.setText("无");
                            tvTotlePrice.setText("" + Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Integer.parseInt("0")));
                            tvAllPrice.setText("" + Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Integer.parseInt("0")));
                            intentPrice = "" + (Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Integer.parseInt("0"));
                            Log.e("ids-=--", ids);
                            PRICE = Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Integer.parseInt("0");
                        }
                    } else {
                        // An empty coupon list is handled like a zero-amount coupon: no coupon and
                        // a total of goods plus freight.
                        IsCunzaiCoupon = false;
                        tvCoupon.setText("无");
                        tvCommodityCouponPrice.setText("无");
                        tvTotlePrice.setText("" + Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Integer.parseInt("0")));
                        tvAllPrice.setText("" + Constants.getPrice(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Integer.parseInt("0")));
                        intentPrice = "" + (Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Integer.parseInt("0"));
                        Log.e("ids-=--", ids);
                        PRICE = Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Integer.parseInt("0");
                    }
                } else {
                    // On failure, the freight labels and PRICE keep their earlier values.
                    Toast.makeText(SureConfirmMoneyActivity.this, disEntity.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

        }, param_MemberId, param_Token, param_MemberName, param_sign, param_list, param_Type,

                new OkHttpClientUtils.Param("osType", "1"),
                new OkHttpClientUtils.Param("version", App.getVersion()),
                new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    /**
     * Binds every view field. It must run after toTelPrice is read, because it parses that text
     * into PRICE.
     */
    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_comfirDetail_back);
        tvShopSend = (TextView) findViewById(R.id.tv_comfirDetail_shop);
        tvParent = (TextView) findViewById(R.id.tv_comfirDetail_me);
        tvTotlePrice = (TextView) findViewById(R.id.tv_comfirm_totlePrice);
        // tvTotlePrice first points at tv_comfirm_totlePrice, so this sets that view's text. The
        // field is pointed at tv_toPrice further down, and tvAllPrice later takes over
        // tv_comfirm_totlePrice.
        tvTotlePrice.setText(toTelPrice);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        // Double.valueOf needs a numeric string here, so the launching intent must carry a
        // parseable "price" extra.
        PRICE = Double.valueOf(toTelPrice);

        rlAddressAdd = (RelativeLayout) findViewById(R.id.rl_address_add);
        llAddressChange = (LinearLayout) findViewById(R.id.rl_address_change);
        rlCoupon = (RelativeLayout) findViewById(R.id.rl_Coupon);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);

        // From here on, tvTotlePrice refers to tv_toPrice for every later update.
        tvTotlePrice = (TextView) findViewById(R.id.tv_toPrice);
        tvCommodityPrice = (TextView) findViewById(R.id.tv_commodity_price);
        tvCommoditySendPrice = (TextView) findViewById(R.id.tv_commodity_sendprice);
        tvCommodityCouponPrice = (TextView) findViewById(R.id.tv_commodity_couponPrice);
        tvSendPrice = (TextView) findViewById(R.id.tv_sendMoney);

        listView = (ListView) findViewById(R.id.listview);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        etContent = (EditText) findViewById(R.id.et_content);
        // tvAllPrice is the same view that tvTotlePrice pointed to at the top of initView.
        tvAllPrice = (TextView) findViewById(R.id.tv_comfirm_totlePrice);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        tvAddress = (TextView) findViewById(R.id.tv_address);
        scrollview = (ScrollView) findViewById(R.id.scrollview_dis);
        llNullWifi = (LinearLayout) findViewById(R.id.ll_null_wifi);

        rlTimeChoice = (RelativeLayout) findViewById(R.id.rl_orderDetail_DateTimeChange);
        tvReceiverTime = (TextView) findViewById(R.id.tv_orderDetail_dateReceviewTime);
        tvNewDate = (TextView) findViewById(R.id.tv_orderdetail_dateTime);
        // The header date is set once, when the views are bound, and is not refreshed afterwards.
        tvNewDate.setText(DateUtils.getTodayDateTimes());
    }

    /**
     * Every listener is this activity, so all taps go through onClick. Registering tvSubmit twice
     * just sets the same listener again.
     */
    private void initListenter() {

        imgBack.setOnClickListener(this);
        tvShopSend.setOnClickListener(this);
        tvParent.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        rlAddressAdd.setOnClickListener(this);
        llAddressChange.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
        llNullWifi.setOnClickListener(this);
        rlTimeChoice.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_comfirDetail_back:
                // Leaving only finishes this screen; no order is created.
                finish();
                break;
            case R.id.ll_null_wifi:
                // Retrying runs the full init again, including the network check, the list setup
                // and the address request.
                init();
                break;
            case R.id.rl_orderDetail_DateTimeChange:
                // The dialog returns either the literal label 立即配送 or a date-time string, which
                // the callback turns into the delivery time.
                RerviceTimeChocieDialog dialog = new RerviceTimeChocieDialog(this, new RerviceTimeChocieDialog.ContentInterface() {
                    @Override
                    public void onContentClick(String string) {
                        // The exact label is copied into tvReceiverTime, and submit compares
                        // against that same text to decide whether to send a delivery time.
                        if (string.equals("立即配送")) {
                            tvReceiverTime.setText("立即配送");
                        } else {
                            // Keeps characters 0 to 9, puts a space in place of character 10, and
                            // changes the hyphens in characters 11 to 18 into colons. For example,
                            // "yyyy-MM-dd hh-mm-ss" becomes "yyyy-MM-dd hh:mm:ss". Input shorter
                            // than 19 characters throws StringIndexOutOfBoundsException.
                            String dateB = string.substring(0, 10) + " " + string.substring(11, 19).replaceAll("-",":");
                            Log.e("TAG---", dateB);
                            tvReceiverTime.setText(dateB + "送达");
                            // strDateTime is only set in this branch. Picking the immediate label
                            // later leaves it unchanged, but submit then does not send it.
                            strDateTime = dateB;
                        }

                    }
                });
                Window dialogWindow = dialog.getWindow();
                // The dialog's window is anchored to the bottom edge with the DialogBottom
                // animation style before it is shown.
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.DialogBottom);
                dialog.show();

                break;

            case R.id.rl_address_add:
                // Stores a marker for the chooser in shared preferences before opening it; the add
                // row and the change row do the same thing.
                SPUtils.getInstance(SureConfirmMoneyActivity.this).putAdsChoice("ShopDistributionActivity");
                Intent intent_add = new Intent(this, ChoiceAdsActivity.class);
                // Passes the current address id, which may be empty, under arr_id.
                intent_add.putExtra("arr_id", addressId);
                startActivityForResult(intent_add, requestCode);
                break;

            case R.id.rl_address_change:
                SPUtils.getInstance(SureConfirmMoneyActivity.this).putAdsChoice("ShopDistributionActivity");
                Intent intent_ads = new Intent(this, ChoiceAdsActivity.class);
                intent_ads.putExtra("arr_id", addressId);
                // Same as the add row. The chooser reports back with result code 1, which
                // onActivityResult handles.
                startActivityForResult(intent_ads, requestCode);
                break;
            case R.id.rl_Coupon:
                // The flag is set only by a freight reply with a non-zero first coupon, so without
                // one a toast shows instead of the chooser.
                if (IsCunzaiCoupon) {
                    intent = new Intent(this, ChoiceCouponActivity.class);
                    intent.putExtra(Constants.KDATA, dataString);
                    // Request code 2 is used here, but onActivityResult looks at the result codes
                    // 2 and 3 that the coupon chooser sets.
                    startActivityForResult(intent, 2);
                } else {
                    Toast.makeText(this, "没有可用优惠券", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_submit:
                // PRICE is checked before the address. For example, goods 5 plus freight 0 minus a
                // coupon of 5 gives 0, and the order is refused.
                if (PRICE <= 0) {
                    Toast.makeText(this, "订单金额不足！无法提交", Toast.LENGTH_SHORT).show();
                } else {
                    // Both tests check that addressId is not empty; an empty id falls through to
                    // the no-address toast.
                    if (!addressId.equals("") && addressId.length() != 0) {
                        String content = etContent.getText().toString();
                        String url_order = "https://www.shop.example/Api/Order/createOrder";
                        // The order sends the item array built in init. PRICE itself is not sent,
                        // and the amount to pay comes back from the server.
                        OkHttpClientUtils.Param param_sum = new OkHttpClientUtils.Param("sku_id_goods_sum",json.toString());

                        // Distribution type is fixed at "1" for the order, independent of the type
                        // field used for freight.
                        OkHttpClientUtils.Param param_type = new OkHttpClientUtils.Param("distribution_type", "1");
                        OkHttpClientUtils.Param param_adsId = new OkHttpClientUtils.Param("addr_id", addressId);
                        // coupon_member_id and buyer_message are added only in the branches below
                        // where their value is not empty.
                        OkHttpClientUtils.Param param_ids = new OkHttpClientUtils.Param("coupon_member_id", ids);  //优惠券id
                        OkHttpClientUtils.Param param_liuyan = new OkHttpClientUtils.Param("buyer_message", content);  //留言信息(可为空)

                        // Two delivery modes, each with four parameter sets: no coupon and no
                        // message, coupon only, message only, or both. They differ only in which
                        // optional parameters are passed.
                        if (tvReceiverTime.getText().toString().equals("立即配送")) {
                            // First case: empty ids and empty message, so only the base parameters
                            // and address are sent.
                            if ((ids.equals("") || ids.length() == 0) && (content.equals("") || content.length() == 0)) {

                                OkHttpClientUtils.postAsyn(url_order, new OkHttpClientUtils.ResultCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Log.e("ShopDistributionActivity...1", response);

                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // Code 200 leads to payment using data.pay_money and
                                            // data.order_id. Any other code shows the server
                                            // message and keeps the user on this screen.
                                            if (jsonObject.getString("code").equals("200")) {
                                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                                                // The goods id passed on is taken from the first
                                                // cart item only.
                                                IntentActivity(jsonObject1.getString("pay_money"), jsonObject1.getString("order_id"), mData.get(0).getGoods_id());
                                            } else {
                                                Toast.makeText(SureConfirmMoneyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            // A reply that is not JSON, or lacks these keys, is
                                            // only printed, so nothing changes on screen.
                                            e.printStackTrace();
                                        }

                                    }

                                }, param_adsId, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId,
                                        new OkHttpClientUtils.Param("osType", "1"),
                                        new OkHttpClientUtils.Param("version", App.getVersion()),
                                        new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                            } else if ((!ids.equals("") || ids.length() != 0) && (content.equals("") || content.length() == 0)) {

                                // Coupon only: the message is empty and ids is set, so
                                // coupon_member_id is added to the base parameters.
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
                                                Toast.makeText(SureConfirmMoneyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }, param_adsId, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, param_ids,
                                        new OkHttpClientUtils.Param("osType", "1"),
                                        new OkHttpClientUtils.Param("version", App.getVersion()),
                                        new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                            } else if ((ids.equals("") || ids.length() == 0) && (!content.equals("") || content.length() != 0)) {

                                Log.e("ids---", ids);
                                // Message only: no coupon, so buyer_message is added with the
                                // typed text.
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
                                                Toast.makeText(SureConfirmMoneyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }, param_adsId, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, param_liuyan,
                                        new OkHttpClientUtils.Param("osType", "1"),
                                        new OkHttpClientUtils.Param("version", App.getVersion()),
                                        new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                            } else {
                                // Reached when both ids and the message are non-empty, so both
                                // optional parameters are sent.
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
                                                Toast.makeText(SureConfirmMoneyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }, param_adsId, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, param_liuyan, param_ids,
                                        new OkHttpClientUtils.Param("osType", "1"),
                                        new OkHttpClientUtils.Param("version", App.getVersion()),
                                        new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                            }
                        } else {
                            // Scheduled delivery: the same four cases follow, each also sending
                            // delivery_time from strDateTime.
                            OkHttpClientUtils.Param param_time = new OkHttpClientUtils.Param("delivery_time", strDateTime);//送达时间
                            // No coupon and no message; only the delivery time is added to the
                            // base set.
                            if ((ids.equals("") || ids.length() == 0) && (content.equals("") || content.length() == 0)) {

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
                                                Toast.makeText(SureConfirmMoneyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                }, param_adsId, param_time, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId,
                                        new OkHttpClientUtils.Param("osType", "1"),
                                        new OkHttpClientUtils.Param("version", App.getVersion()),
                                        new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                            } else if ((!ids.equals("") || ids.length() != 0) && (content.equals("") || content.length() == 0)) {

                                // Coupon with delivery time, no message.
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
                                                Toast.makeText(SureConfirmMoneyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }, param_adsId, param_time, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, param_ids,
                                        new OkHttpClientUtils.Param("osType", "1"),
                                        new OkHttpClientUtils.Param("version", App.getVersion()),
                                        new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                            } else if ((ids.equals("") || ids.length() == 0) && (!content.equals("") || content.length() != 0)) {

                                Log.e("ids---", ids);
                                // Message with delivery time, no coupon.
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
                                                Toast.makeText(SureConfirmMoneyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }, param_adsId, param_time, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, param_liuyan,
                                        new OkHttpClientUtils.Param("osType", "1"),
                                        new OkHttpClientUtils.Param("version", App.getVersion()),
                                        new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                            } else {
                                // Coupon, message and delivery time are all sent.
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
                                                Toast.makeText(SureConfirmMoneyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }, param_adsId, param_time, param_sum, param_type, param_sign, param_MemberName, param_Token, param_MemberId, param_liuyan, param_ids,
                                        new OkHttpClientUtils.Param("osType", "1"),
                                        new OkHttpClientUtils.Param("version", App.getVersion()),
                                        new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                            }

                        }

                    } else {
                        // Shown when no default address was loaded and none has been chosen yet.
                        Toast.makeText(this, "没有选择地址!无法提交", Toast.LENGTH_SHORT).show();
                    }
                }
                break;


        }
    }

    /**
     * Opens payment with the server's amount and order id plus a fixed "arg" marker. This screen
     * stays on the back stack because it is not finished.
     */
    public void IntentActivity(String price, String order_Id, String GoodsId) {
        Intent intent = new Intent(SureConfirmMoneyActivity.this, ChoicePayActivity.class);
        intent.putExtra("arg", "ShopDistributionActctivity");
        intent.putExtra("pay_money", price);
        intent.putExtra("order_id", order_Id);
        intent.putExtra("goods_id", GoodsId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on resultCode, not requestCode. Coming back without a result gives
        // RESULT_CANCELED, which is 0 and matches no case, so nothing changes.
        switch (resultCode) {
            case 1:
                // Code 1 is the address chooser: data must be non-null and carry these extras.
                String address = data.getStringExtra("address");
                String name = data.getStringExtra("MemberName");
                String phone = data.getStringExtra("UserPhone");
                // The chosen area id is only logged here; the CityId field is not updated.
                String city_id = data.getStringExtra("idsStr"); //区域id
                addressId = data.getStringExtra("addr_id");
                Log.e("打印地址---------->", addressId + "city_id-------->" + city_id);

                // Shows the filled address block, matching the success path of the default-address
                // request.
                rlAddressAdd.setVisibility(View.GONE);
                llAddressChange.setVisibility(View.VISIBLE);
                tvName.setText(name);
                tvTel.setText(phone);
                tvAddress.setText(address);

                // Re-running the freight lookup also picks the first coupon again and recomputes
                // PRICE, replacing any coupon chosen earlier.
                getDataForFreightCoupon();

                break;
            //选择优惠券
            case 2:
                // The "price" extra from the coupon chooser is the coupon amount, read as a
                // decimal below.
                ids = data.getStringExtra("idsStr");
                // Code 2 is a chosen coupon. The totals use disItemEntity, which is set by the
                // freight reply that also enabled the chooser.
                tvCoupon.setText("- ¥ " + Constants.getPriceNoSign(Double.valueOf(data.getStringExtra("price"))));
                tvCommodityCouponPrice.setText("-¥ " + Constants.getPriceNoSign(Double.valueOf(data.getStringExtra("price"))));
                // For example, goods 12.5 plus freight 6 minus a coupon of 3 gives 15.5. Unlike
                // the freight path, intentPrice here is formatted through getPriceNoSign.
                tvTotlePrice.setText("¥ " + Constants.getPriceNoSign(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Double.valueOf(data.getStringExtra("price"))));
                tvAllPrice.setText("" + Constants.getPriceNoSign(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Double.valueOf(data.getStringExtra("price"))));
                intentPrice = "" + Constants.getPriceNoSign(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Double.valueOf(data.getStringExtra("price")));
                Log.e("ids-=--", ids);
                // PRICE gets the same unformatted sum, which submit then checks against zero.
                PRICE = Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Double.valueOf(data.getStringExtra("price"));


                break;
            //取消使用优惠券的操作
            case 3:
                // Code 3 removes the coupon: clearing ids makes submit use the branches without
                // coupon_member_id.
                ids = "";
                tvCoupon.setText("无");
                tvCommodityCouponPrice.setText("无");
                // The total subtracts whatever amount the chooser puts in "price". With "0", it is
                // goods plus freight, for example 12.5 + 6 = 18.5.
                tvTotlePrice.setText("¥ " + Constants.getPriceNoSign(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Double.valueOf(data.getStringExtra("price"))));
                tvAllPrice.setText("" + Constants.getPriceNoSign(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Double.valueOf(data.getStringExtra("price"))));
                intentPrice = "" + Constants.getPriceNoSign(Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Double.valueOf(data.getStringExtra("price")));
                Log.e("ids-=--", ids);
                // PRICE follows the same formula, so the submit check sees the total without a
                // coupon.
                PRICE = Double.valueOf(toTelPrice) + Double.valueOf(disItemEntity.getFreightSum()) - Double.valueOf(data.getStringExtra("price"));
                break;
        }
    }

    /**
     * Sets the list's height to the sum of its rows, so the list is as tall as its content and
     * does not need to scroll on its own.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left as it is.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Each row view is created fresh through the adapter, without a recycled view, just
            // for measuring.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, three rows of 100 px with 2 px
        // dividers give 300 + 2 × 2 = 304.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


}
