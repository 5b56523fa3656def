/*
 * Shows the goods of one category. initEvent reads the category id from the "idsStr" extra and
 * wires the back and search controls. It then posts page 1 with that type_id to the Good/index
 * endpoint. Gson parses the response into SearchEntity; on code "200" the goods list feeds a
 * SearchResultAdapter, and tapping a row opens ShopDetailActivity with that item's id and dz
 * value. Otherwise the server message is shown. Both the back icon and the system back key hide
 * the soft keyboard.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchEntity;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchItemDataEntity;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchItemEntity;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.SearchResultAdapter;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;

public class FenShopListActivity extends Activity {
    private ImageView img_back;
    private ListView listView;
    private TextView etSearch;
    private String id;
    private SearchResultAdapter adapter;
    private SearchEntity searchEntity;
    private List<SearchItemDataEntity> mdata;
    private SearchItemEntity searchitemEntity;
    /**
     * Nothing in this class changes pageNum, so the request always asks for page 1.
     */
    private int pageNum = 1;
    private String md51, md52;
    private SearchResultAdapter sAdapter;
    private OkHttpClientUtils.Param param;
    private OkHttpClientUtils.Param param_page;
    private  OkHttpClientUtils.Param param_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_shop_list);
        initEvent();
    }

    private void initEvent() {
        id = "";
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, which replaces the "" default,
            // and that value is sent as type_id.
            id = getIntent().getStringExtra("idsStr");
        }
        listView = (ListView) findViewById(R.id.sales_list);
        img_back = (ImageView) findViewById(R.id.sales_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The decor view's window token is used so the keyboard closes whichever field
                    // holds focus.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
            }
        });
        etSearch =  (TextView) findViewById(R.id.fragment_sy_search_edit);
        // The search box only acts as a button that opens SearchActivity; no query is typed or
        // sent from this screen.
        etSearch. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FenShopListActivity.this,SearchActivity.class);
                startActivity(intent);
            }
        });
        String url = "https://www.shop.example/Api/Good/index";
        md51 = MD5Utils32.getMD5Str("YOUR_SIGN_SALT_1");
        md52 = MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SALT_2");
        param = new OkHttpClientUtils.Param("sign",NetClient.MD5);
        param_page = new OkHttpClientUtils.Param("page",String.valueOf(pageNum));
        param_type = new OkHttpClientUtils.Param("type_id",id);

        // onError is empty, so a failed request leaves the list blank with no message.
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                Log.e("FenShopActivity-",response);
                // The whole response is parsed with Gson, and the code is compared as the string
                // "200".
                searchEntity = new Gson().fromJson(response,SearchEntity.class);
                if (searchEntity.getCode().equals("200")) {
                    searchitemEntity = searchEntity.getData();
                    mdata = searchitemEntity.getGoods();
                    adapter = new SearchResultAdapter(FenShopListActivity.this, mdata);
                    listView.setAdapter(adapter);
                    // The click listener reads the mdata field, which is the same list the adapter
                    // was built from, so a row position indexes the tapped item.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Stores this activity's name through SPUtils before the detail screen
                            // opens.
                            SPUtils.getInstance(FenShopListActivity.this).putActivityNameCls("FenShopListActivity");
                            Intent intent = new Intent(FenShopListActivity.this, ShopDetailActivity.class);
                            intent.putExtra("id", mdata.get(position).getId());
                            // The item's dz value is passed as "BaseUrl" next to its id.
                            intent.putExtra("BaseUrl", mdata.get(position).getDz());
                            startActivity(intent);
                        }
                    });
                }else{
                    Toast.makeText(FenShopListActivity.this,searchEntity.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }, param,param_type ,param_page,new OkHttpClientUtils.Param("osType", "1"),
                new OkHttpClientUtils.Param("version",App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling; the keyboard is hidden here too, because the
        // system back key bypasses the back icon's listener.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        finish();
    }
}
