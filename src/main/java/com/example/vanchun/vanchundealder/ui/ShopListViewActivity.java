/*
 * Shows a list of stores from a store-list request, lets the user search them by title, and sends
 * a tapped store either back to the caller or on to a map screen. init sends the first list
 * request and watches the search box, which switches the right-hand button between a search mode
 * and a cancel mode through isCancle. onClick either closes the screen or sends a search request.
 * The list response and the search response both go to setStoreData, which parses the body,
 * rebuilds the list and puts the button back in cancel mode. Which action a tap takes depends on
 * an activity name read from SPUtils.
 */
package com.example.vanchun.vanchundealder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.LocationStoreEntity.StoreEntity;
import com.example.vanchun.vanchundealder.ConEvent.LocationStoreEntity.StroeItemEntity;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.ShopListAdapter;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.SwipeRefreshUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//门店搜索Activity
public class ShopListViewActivity extends AppCompatActivity implements View.OnClickListener {
    //门店实体类
    private StoreEntity entity;
    //列表的数据源
    private List<StroeItemEntity> list_data;
    //ListView控件
    private ListView lv_shop;
    //Adapter
    private ShopListAdapter adapter;
    //搜索，取消
    private TextView tv_cancle;
    private EditText et_content;
    //取消标志
    private boolean isCancle = true;
    private List<StroeItemEntity> itemEntity;
    private ImageView img_back;
    //返回上一个activity的resultCode
    private int resultCode = 0;
    private String url_shop;
    //post 的请求体 key
    private OkHttpClientUtils.Param param;
    //上下拉的view
    private SwipeRefreshLayout swipeRefreshLayout;
    //上下拉的工具类
    private SwipeRefreshUtil swipeRefreshUtil;
    private String md51;
    private String md52;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list_view);
        list_data = new ArrayList<StroeItemEntity>();
        lv_shop = (ListView) findViewById(R.id.lv_shopListview);
        tv_cancle = (TextView) findViewById(R.id.content_main_search_cancel);
        img_back = (ImageView) findViewById(R.id.img_shoplist_back);
        init();
        initListener();
    }



    private void init() {
        url_shop = "https://www.shop-api.example/Api/Good/storeList";
        param = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        // The error callback is empty, so a failed request leaves the list as it was; only a
        // response body reaches setStoreData.
        OkHttpClientUtils.postAsyn(url_shop, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("storeResult-------->", response);
                setStoreData(response);
            }
        }, param, new OkHttpClientUtils.Param("osType", "1")
                , new OkHttpClientUtils.Param("version", App.getVersion())
                , new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp)
        );

        et_content = (EditText) findViewById(R.id.shoplist_search_edit);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, not just the change, so typing "a" gives length 1 (button
                // shows search, isCancle false), and deleting it back to empty restores cancel
                // mode.
                String txt = et_content.getText().toString();
                if (txt.length() != 0) {
                    tv_cancle.setText("搜索");
                    isCancle = false;
                } else {
                    tv_cancle.setText("取消");
                    isCancle = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initListener() {
        tv_cancle.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    /**
     * Parses the body into StoreEntity, then either fills the list from getData() when the code is
     * the string "200" or shows the server message and empties the list.
     */
    public void setStoreData(String response) {
        try {
            entity = new Gson().fromJson(response, StoreEntity.class);
        } catch (JsonSyntaxException e) {
            entity = null;
        }
        // Runs before the null check, so any response, even one that fails to parse, puts the
        // button back in cancel mode while the typed text stays in the box.
        tv_cancle.setText("取消");
        isCancle = true;
        // A body that is empty or not JSON leaves the list as it was.
        if (entity == null) {
            return;
        }
        if (entity.getCode().equals("200")) {
            itemEntity = entity.getData();
            // After clear and addAll, list_data holds the same items in the same order as
            // itemEntity, so a clicked position indexes itemEntity correctly.
            if (list_data.size() != 0) {
                list_data.clear();
            }
            list_data.addAll(itemEntity);
            // A new adapter and a new click listener are attached on every successful response
            // instead of updating the old ones.
            adapter = new ShopListAdapter(ShopListViewActivity.this, list_data);
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.order_swipeLayout);
            lv_shop.setAdapter(adapter);
            lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // If the stored name matches neither screen, a tap does nothing.
                    if (SPUtils.getInstance(ShopListViewActivity.this).getMapNameActivity().equals("ShopParentNaFragment")) {
                        resultCode = 1;
                        Intent intent = new Intent(ShopListViewActivity.this, SureConfirmDetailActivity.class);
                        // The caller reads the picked store from the "address" and "StoreId"
                        // extras of the returned intent, sent with result code 1.
                        intent.putExtra("address", itemEntity.get(position).getStore_addr());
                        intent.putExtra("StoreId", itemEntity.get(position).getId());
                        ShopListViewActivity.this.setResult(resultCode, intent);
                        finish();
                    } else if (SPUtils.getInstance(ShopListViewActivity.this).getMapNameActivity().equals("ShopDetailActivity")) {
                        Intent intent = new Intent(ShopListViewActivity.this, StoreMapActivity.class);
                        // Passes the whole current list plus the tapped store's coordinate; the
                        // cast needs the parsed list to be Serializable at runtime.
                        intent.putExtra("mapValues", (Serializable) itemEntity);
                        intent.putExtra("position", itemEntity.get(position).getCoordinate());
                        startActivity(intent);
                    }
                }
            });
        } else {
            // On any code other than "200", an empty adapter replaces the old one so no earlier
            // results stay visible.
            Toast.makeText(ShopListViewActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
            if (list_data.size() != 0) {
                list_data.clear();
            }
            adapter = new ShopListAdapter(ShopListViewActivity.this, list_data);
            lv_shop.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_shoplist_back:
                finish();
                break;

            case R.id.content_main_search_cancel:
                // Cancel mode closes the screen; otherwise the current text is sent as the search
                // title.
                if (isCancle) {
                    finish();
                } else {
                    String text = et_content.getText().toString();
                    OkHttpClientUtils.Param param_text = new OkHttpClientUtils.Param("title", text);
                    String url_search = "https://www.shop-api.example/Api/Good/searchStore";
                    // Sends the same sign, osType, version and timeStamp fields as the list
                    // request, plus "title".
                    OkHttpClientUtils.postAsyn(url_search, new OkHttpClientUtils.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("storeResult----", response);
                            setStoreData(response);
                        }
                    }, param, param_text
                            , new OkHttpClientUtils.Param("osType", "1")
                            , new OkHttpClientUtils.Param("version", App.getVersion())
                            , new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp)
                    );
                }
                break;
        }
    }
}
