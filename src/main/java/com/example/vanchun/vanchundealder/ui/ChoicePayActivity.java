/*
 * Lets the user pay an existing order with WeChat or Alipay. init reads the amount and the order
 * and goods ids from the launching intent and builds the auth parameters reused by both requests.
 * It also finds the views, so it must run before initListenter. Each pay option first posts the
 * order id to a server sign endpoint. The signed data it returns is handed to the matching SDK.
 * The Alipay outcome comes back as message 1 to the handler, which checks it against values taken
 * from the signed string before opening PaySuccessActivity. The WeChat outcome is not handled in
 * this class: the order and goods ids are stored in SPUtils before the request is sent. The back
 * image and the back key both show the same abandon-payment dialog.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.WexinEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.alipay.Pay;
import com.example.vanchun.vanchundealder.alipay.PayResult;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoicePayActivity extends Activity implements View.OnClickListener {

    private ImageView imgBack;
    private RelativeLayout rlWXChat,rlZhifubao;
    private TextView tvOrderManager,tvPrice;
    private String stringPrice="";
    /**
     * Set only in the Alipay branch, from a URL-decoded slice of the signed string; the handler
     * parses it as JSON to compare out_trade_no and seller_id.
     */
    private String json;//支付宝返回数据
    /**
     * Also set only in the Alipay branch, and compared with the app_id in the Alipay result.
     */
    private String appId;//支付宝返回数据


    private String md51;
    private String md52;
    private OkHttpClientUtils.Param param_sign;
    private OkHttpClientUtils.Param param_MemberName;
    private OkHttpClientUtils.Param param_MemberId;
    private OkHttpClientUtils.Param param_Token;
    private String OrderId;
    private String GoodsId;
    private PayReq req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_pay);
        init();
        initListenter();

    }

    private void initListenter() {
        imgBack.setOnClickListener(this);
        tvOrderManager.setOnClickListener(this);
        rlWXChat.setOnClickListener(this);
        rlZhifubao.setOnClickListener(this);
    }

    private void init() {

        md51 = MD5Utils32.getMD5Str("YOUR_KEY_ONE");
        md52 = MD5Utils32.getMD5Str(md51+"YOUR_KEY_TWO");
        // These four parameters are built once from SPUtils when the screen is created and are
        // sent with both sign requests, so later changes to the stored login are not picked up
        // here.
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        param_MemberName = new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(this).getMemberName());
        param_MemberId = new OkHttpClientUtils.Param("member_key_id", SPUtils.getInstance(this).getMemberId());
        param_Token = new OkHttpClientUtils.Param("token", SPUtils.getInstance(this).getToken());

        if(getIntent()!=null){
            stringPrice = getIntent().getStringExtra("pay_money");
            OrderId = getIntent().getStringExtra("order_id");
            GoodsId = getIntent().getStringExtra("goods_id");
        }
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvOrderManager = (TextView) findViewById(R.id.tv_paymanager);
        tvPrice = (TextView) findViewById(R.id.tv_paymanager_price);
        rlWXChat = (RelativeLayout) findViewById(R.id.rl_weixin);
        rlZhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        // For a "pay_money" extra of "12.50" this shows "¥ 12.50元".
        tvPrice.setText("¥ "+stringPrice+"元");
        //微信
        req= new PayReq();

    }

    private IWXAPI Api;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                // The positive button has an empty handler, so it only closes the dialog and the
                // user stays here. The negative button opens the order detail for OrderId and
                // closes this screen.
                new AlertDialog.Builder(this).setTitle("确认要放弃本次支付？")//设置对话框标题

                        .setMessage("您的订单在24小时内未完成支付将自动取消，请尽快完成支付")//设置显示的内容

                        .setPositiveButton("继续支付",new DialogInterface.OnClickListener() {//添加确定按钮

                            @Override
                            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                            }

                        }).setNegativeButton("确定放弃",new DialogInterface.OnClickListener() {//添加返回按钮

                    @Override
                    public void onClick(DialogInterface dialog, int which) {//响应事件
                        Intent intent_pay=new Intent(ChoicePayActivity.this,OrderDetailActivity.class);
                        intent_pay.putExtra("OrderId",OrderId);
                        startActivity(intent_pay);
                        finish();
                    }

                }).show();//在按键响应事件中显示此对话框
                break;
            case R.id.rl_weixin:
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // If WeChat is not installed, the method returns before any request is made, so
                // nothing is stored or sent.
                if (!wechat.isClientValid()) {
                    Toast.makeText(this, "抱歉，您还未安装微信", Toast.LENGTH_SHORT).show();
                    Log.e("ShareUtils-->", "没有安装微信");
                    return;
                }

                // The API is created with a null app id and then registered with
                // Constants.WEIXINAPP_ID, once for each tap on the WeChat option.
                Api = WXAPIFactory.createWXAPI(this, null);
                Api.registerApp(Constants.WEIXINAPP_ID);
                String url_weixin = "https://api.example/Api/WxJsAPI/wxPaySign";
                OkHttpClientUtils.Param param_weixin_orderId = new OkHttpClientUtils.Param("order_id", OrderId);
                OkHttpClientUtils.postAsyn(url_weixin, new OkHttpClientUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }
                    @Override
                    public void onResponse(String response) {
                        Log.e("weixin---", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // The code is compared as a string. A missing "code", "data" or "str"
                            // key throws JSONException, which the catch below only logs.
                            if (json.getString("code").equals("200")) {
                                // The order and goods ids are saved before the request goes out,
                                // because the WeChat result is not delivered back to this
                                // activity.
                                SPUtils.getInstance(ChoicePayActivity.this).putWeChatOrderId(OrderId);
                                SPUtils.getInstance(ChoicePayActivity.this).putGoodsId(GoodsId);

                                // data.str is itself a JSON string, which Gson maps onto
                                // WexinEntity for the PayReq fields.
                                String str = json.getJSONObject("data").getString("str");
                                Log.e("str---", str);
                                WexinEntity entity = new Gson().fromJson(str, WexinEntity.class);

                                Log.e("AppId", entity.getAppid());
                                req.appId = entity.getAppid();
                                req.partnerId = entity.getPartnerid();
                                req.prepayId = entity.getPrepayid();
                                req.nonceStr = entity.getNoncestr();
                                req.timeStamp = entity.getTimestamp();
                                // The WeChat app-pay SDK expects this fixed package value rather
                                // than one from the server.
                                req.packageValue = "Sign=WXPay";
                                req.sign = entity.getSign();

                                // sendReq only hands the request to WeChat; no payment outcome is
                                // returned to this method.
                                Api.sendReq(req);
                            } else {
                                Toast.makeText(ChoicePayActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }, param_Token, param_sign, param_MemberName, param_MemberId, param_weixin_orderId, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                break;
            case R.id.rl_zhifubao:

                Log.e("orderid--",OrderId);
                String url = "https://api.example/Api/Alipay/paySign";
                OkHttpClientUtils.Param param_orderId = new OkHttpClientUtils.Param("order_id", OrderId);
                OkHttpClientUtils.Param param_pick = new OkHttpClientUtils.Param("pkc", "8");
                OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }
                    @Override
                    public void onResponse(String response) {
                        Log.e("paySign",response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            if(jsonObject.getString("code").equals("200")){
                                JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                Log.e("sign",jsonObject1.getString("str"));

                                // Takes the part of str from index 36 up to "&charset". If str has
                                // no "&charset", indexOf returns -1 and substring throws, which
                                // the JSONException catch does not handle.
                                String string=jsonObject1.getString("str").substring(36,jsonObject1.getString("str").indexOf("&charset"));
                                // The app id is the text between index 7 and the first '&'; for a
                                // string starting "app_id=123&biz..." that is "123".
                                appId= jsonObject1.getString("str").substring(7,jsonObject1.getString("str").indexOf("&"));
                                // The one-argument URLDecoder.decode uses the platform default
                                // charset. The decoded text must be JSON holding out_trade_no and
                                // seller_id for the check in the handler.
                                json= URLDecoder.decode(string);
                                Log.e("appId",appId);
                                Pay pay=new Pay(ChoicePayActivity.this);
                                // The full signed string goes to Pay. The handler's case 1 expects
                                // msg.obj to be the raw result string that PayResult parses.
                                pay.pay(jsonObject1.getString("str"),handler);
                            }else{
                                Toast.makeText(ChoicePayActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, param_MemberId, param_MemberName, param_sign, param_Token, param_orderId, param_pick, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                break;
        }
    }
    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs on the UI thread and can show toasts and start activities.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    PayResult payResult=new PayResult((String) msg.obj);
                    String resultStatus=payResult.getResultStatus();
                    // Status "9000" is treated as paid and "8000" as still being confirmed; every
                    // other status counts as failed.
                    if(TextUtils.equals(resultStatus,"9000")){
                        Log.e("ChoicePayActivity",payResult.getResult());
                        try {
                            JSONObject jsonObject=new JSONObject(payResult.getResult());
                            // Uses the json saved when the sign response was parsed, so this check
                            // assumes the Alipay branch ran first in this activity instance.
                            JSONObject jsonObject_yan=new JSONObject(json);
                            JSONObject jsonObject1=jsonObject.getJSONObject("alipay_trade_app_pay_response");
                            // Three checks run in order: out_trade_no and seller_id must match the
                            // signed request, and app_id must match the one cut from the signed
                            // string. Each mismatch shows its own numbered failure toast and keeps
                            // the user on this screen.
                            if(!jsonObject1.getString("out_trade_no").equals(jsonObject_yan.getString("out_trade_no"))){
                                Toast.makeText(ChoicePayActivity.this,"支付失败1",Toast.LENGTH_SHORT).show();
                            } else if(!jsonObject1.getString("seller_id").equals(jsonObject_yan.getString("seller_id"))){
                                Toast.makeText(ChoicePayActivity.this,"支付失败3",Toast.LENGTH_SHORT).show();
                            }else if(!jsonObject1.getString("app_id").equals(appId)){
                                Toast.makeText(ChoicePayActivity.this,"支付失败4",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(ChoicePayActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                                //支付成功，跳转
                                Intent intent=new Intent(ChoicePayActivity.this,PaySuccessActivity.class);
                                // The launching intent's "arg" extra is forwarded as "arg1", along
                                // with the price, order id and goods id.
                                intent.putExtra("arg1", getIntent().getStringExtra("arg"));
                                intent.putExtra("price",stringPrice);
                                intent.putExtra("OrderId",OrderId);
                                intent.putExtra("goods_id",GoodsId);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(TextUtils.equals(resultStatus,"8000")){
                        Log.e("ChoicePayActivity",resultStatus);
                        Toast.makeText(ChoicePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else{
                        Log.e("ChoicePayActivity",resultStatus);
                        Toast.makeText(ChoicePayActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                        // After a failure, the screen named in SPUtils decides where to go.
                        // "Fragment_shopCar" leads to the order manager at index 2,
                        // "ShopDetailActivity" to the main screen at index 1, and anything else
                        // just closes this screen.
                        if(SPUtils.getInstance(ChoicePayActivity.this).getActivityNameCls().equals("Fragment_shopCar")){
                            Intent intent = new Intent(ChoicePayActivity.this,OrderManagerActivity.class);
                            intent.putExtra("SelectIndex",2);
                            startActivity(intent);
                            finish();
                        }else if(SPUtils.getInstance(ChoicePayActivity.this).getActivityNameCls().equals("ShopDetailActivity")){
                            Intent intent = new Intent(ChoicePayActivity.this,MainActivity.class);
                            intent.putExtra("SelectIndex",1);
                            startActivity(intent);
                            finish();
                        }else{
                            finish();
                        }

                    }
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the same abandon dialog as the back image, so leaving by either route
        // goes through the same choice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setTitle("确认要放弃本次支付？")//设置对话框标题

                    .setMessage("您的订单在24小时内未完成支付将自动取消，请尽快完成支付")//设置显示的内容

                    .setPositiveButton("继续支付",new DialogInterface.OnClickListener() {//添加确定按钮

                        @Override
                        public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                        }

                    }).setNegativeButton("确定放弃",new DialogInterface.OnClickListener() {//添加返回按钮

                @Override
                public void onClick(DialogInterface dialog, int which) {//响应事件
                    Intent intent_pay=new Intent(ChoicePayActivity.this,OrderDetailActivity.class);
                    intent_pay.putExtra("OrderId",OrderId);
                    startActivity(intent_pay);
                    finish();
                }

            }).show();
        }
        return false;
    }
}
