/*
 * Two independent requests feed the purchase dialog. init posts the goods id once, and its reply
 * writes the name and prices into the views and keeps the thumbnail and purchase limit in fields.
 * Each buy or cart tap posts the same id for format data, and only when that reply succeeds does
 * rentDialogShow build the dialog from the format data and whatever goods info has arrived. The
 * two requests can finish in any order.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.ShopGuigeDataEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopGuigeEntity;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShoPDetailDateItem;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopDetileEntity;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ui.dialog.ShopDialog;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.HeaderBannerView;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one goods id. The goods info reply fills the name and prices. The buy and cart
 * buttons fetch format data and then call rentDialogShow.
 */
public class XianshiDetailActivty extends Activity implements View.OnClickListener {
    private LinearLayout ll_buy,ll_shopCar,banner_addView;
    private TextView tvNewPrice,tvOldPrice,tvNum,tvName,tvDay,tvHour,tvMin,tvMiao;
    private ImageView imgBack,imgShopCar;
    private WebView webView;
    private HeaderBannerView banner_ViewPager;
    private List<String> list_bannerview;
    /**
     * guigeEntity and guigedataEntity are replaced by each format reply, and rentDialogShow reads
     * guigedataEntity.
     */
    private ShopGuigeEntity guigeEntity;
    private ShopGuigeDataEntity guigedataEntity;
    private RelativeLayout rl_xianxiaShop;
    /**
     * PurChase stays null and imgURL stays empty until the goods info reply arrives.
     */
    private String PurChase;
    private String md51, md52;
    private OkHttpClientUtils.Param param,param_id;
    /**
     * Replaced by the "id" extra, which getStringExtra returns as null when the extra is absent.
     */
    private String id="";
    private String imgURL="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xianshi_detail_activty);
        init();
        initListenter();
    }

    private void initListenter() {
        ll_shopCar.setOnClickListener(this);
        ll_buy.setOnClickListener(this);
        rl_xianxiaShop.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgShopCar.setOnClickListener(this);
    }

    private void init() {
        list_bannerview=new ArrayList<>();
        if(getIntent()!=null)
        {
            id=getIntent().getStringExtra("id");
        }
        ll_buy= (LinearLayout) findViewById(R.id.ll_xianshi_detail_buy);
        ll_shopCar= (LinearLayout) findViewById(R.id.ll_xianshi_detail_shopCar);
        rl_xianxiaShop= (RelativeLayout) findViewById(R.id.rl_xianxia_shop);
        tvNewPrice= (TextView) findViewById(R.id.tv_xianxiaDetail_price);
        tvOldPrice= (TextView) findViewById(R.id.tv_xianxiaDetail_Oldprice);
        tvNum= (TextView) findViewById(R.id.tv_xianxiaDetail_num);
        tvName= (TextView) findViewById(R.id.tv_xianshi_name);
        tvDay= (TextView) findViewById(R.id.tv_xianxia_detaile_day);
        tvHour= (TextView) findViewById(R.id.tv_xianxia_detaile_hour);
        tvMin= (TextView) findViewById(R.id.tv_xianxia_detaile_Minute);
        tvMiao= (TextView) findViewById(R.id.tv_xianxia_detaile_Miao);
        imgBack= (ImageView) findViewById(R.id.img_commidetail_back);
        imgShopCar= (ImageView) findViewById(R.id.img_commidetail_shopcar);
        banner_addView= (LinearLayout) findViewById(R.id.banner_addViews);
        webView= (WebView) findViewById(R.id.webview_html);

        md51= MD5Utils32.getMD5Str("SIGN_SALT_PLACEHOLDER_1");
        md52= MD5Utils32.getMD5Str(md51+"SIGN_SALT_PLACEHOLDER_2");
        String url_first="https://www.shop.example/Api/Good/goodInfo";
        // The shared NetClient.MD5 value is sent as sign, and the id read just above goes with it.
        param=new OkHttpClientUtils.Param("sign",NetClient.MD5);
        param_id=new OkHttpClientUtils.Param("id",id);
        // The reply fills the name, the prices and the purchase limit that the spec dialog shows.
        OkHttpClientUtils.postAsyn(url_first, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("XianshiDetailActivity-",response);
                ShopDetileEntity entity = new Gson().fromJson(response, ShopDetileEntity.class);
                // Only code "200" changes the views; any other code leaves the layout text in
                // place.
                if (entity.getCode().equals("200")) {
                    ShoPDetailDateItem item = entity.getData().getGoods();
                    tvName.setText(item.getGoods_name());
                    tvNewPrice.setText(item.getX_price());
                    // The old price gets a currency prefix, while the new price is shown exactly
                    // as the server sent it.
                    tvOldPrice.setText("¥ " + item.getY_price());
                    PurChase = item.getPurchase();
                    imgURL = item.getThumb();
                }
            }
        },param,param_id,new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()),
                new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // 1 means buy and 2 means cart; the value is passed through setData to the dialog as
            // isBuy.
            case R.id.ll_xianshi_detail_buy:
                setData(1);
                break;
            case R.id.ll_xianshi_detail_shopCar:
                setData(2);
                break;
            case R.id.rl_xianxia_shop:
                Intent intent=new Intent(XianshiDetailActivty.this,ShopListViewActivity.class);
                startActivity(intent);
                break;
            case R.id.img_commidetail_back:
                finish();
                break;
            case R.id.img_commidetail_shopcar:
                Intent intent1=new Intent(XianshiDetailActivty.this,MainActivity.class);
                // Opens MainActivity with SelectIndex set to 3.
                intent1.putExtra("SelectIndex",3);
                startActivity(intent1);
                break;
        }
    }
    private void setData( final int buyType) {
        // The dialog is dismissed when the reply or the request failure arrives.
        Dialogs.shows(XianshiDetailActivty.this,"请稍候.........");
        String url="https://www.shop.example/Api/Good/format";
        // Built fresh on each tap with the current id; these locals shadow the fields of the same
        // name.
        OkHttpClientUtils.Param param_id=new OkHttpClientUtils.Param("id",id);
        OkHttpClientUtils.Param param=new OkHttpClientUtils.Param("sign",NetClient.MD5);
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Dialogs.dismis();
                Toast.makeText(XianshiDetailActivty.this,"网络不给力",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {

                Log.e("---1111----Result:",response);
                guigeEntity=new Gson().fromJson(response,ShopGuigeEntity.class);
                if(guigeEntity.getCode().equals("200"))
                {
                    guigedataEntity=guigeEntity.getData();
                    Log.e("-------Result",guigedataEntity.toString());
                    Dialogs.dismis();
                    // Both buy types open the same dialog and differ only in the isBuy value
                    // passed on; any other value opens nothing.
                    if(buyType==1)
                    {
                        rentDialogShow(2,buyType);
                    }else if(buyType==2)
                    {
                        rentDialogShow(2,buyType);
                    }
                }else
                {
                    Dialogs.dismis();
                    Toast.makeText(XianshiDetailActivty.this,guigeEntity.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        },param,param_id,new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()),
                new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    private void rentDialogShow(int tag,final int isBuy) {
        // Price and name are read back from the TextViews, so if the goods info reply has not
        // arrived yet the dialog gets the layout's text, an empty imgURL and a null PurChase.
        ShopDialog shopDialog = new ShopDialog(XianshiDetailActivty.this, R.style.dialog, isBuy, guigedataEntity, tvNewPrice.getText().toString(), tvName.getText().toString(), imgURL, PurChase, new ShopDialog.ContentInterface() {
            @Override
            public void onContentClick(int i) {
            }
        });
        Window salesDialogWindow = shopDialog.getWindow();
        // The window is pinned to the bottom of the screen with the bottom-sheet animation and a
        // transparent background, so only the dialog's own layout shows.
        salesDialogWindow.setGravity(Gravity.BOTTOM);
        salesDialogWindow.setWindowAnimations(R.style.DialogBottom);
        salesDialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        shopDialog.show();
    }


}
