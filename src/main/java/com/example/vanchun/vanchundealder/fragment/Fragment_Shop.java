/*
 * Shows a two-pane category browser with an ad banner above it: a list of parent categories on the
 * left and a grid of subcategories on the right. When the view is created, init checks
 * connectivity and, if online, posts a signed request to the type endpoint, then fills both panes
 * and the banner from the JSON reply. Tapping a left entry reloads the grid and banner. Position 0
 * reuses the first reply, and any other position fetches the typePage endpoint for that category.
 * A one-second timer posts to a handler until the banner has been laid out, then sizes it. The
 * current subcategory list and ad fields are shared fields that the click listeners read when a
 * tap happens.
 */
package com.example.vanchun.vanchundealder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.fenlei.FLEntity;
import com.example.vanchun.vanchundealder.ConEvent.fenlei.GuangGao;
import com.example.vanchun.vanchundealder.ConEvent.fenlei.ParentType;
import com.example.vanchun.vanchundealder.ConEvent.fenlei.TypeInfos;
import com.example.vanchun.vanchundealder.ConEvent.fenlei.fenleiData;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.FenLeftAdapter;
import com.example.vanchun.vanchundealder.adapters.FenRightAdapter;
import com.example.vanchun.vanchundealder.ui.FenShopListActivity;
import com.example.vanchun.vanchundealder.ui.SearchActivity;
import com.example.vanchun.vanchundealder.ui.ShareSdkActivity;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.Network;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles three clicks through one switch: the search box, the no-network panel and the banner.
 */
public class Fragment_Shop extends BaseFragment implements View.OnClickListener {

    View view;

    private TextView tv_tuijian;
    private ListView list_left;
    private GridView list_right;

    private FenLeftAdapter adapter;
    private FenRightAdapter rightAdapter;

    private TextView etSearch;
    private String md51, md52, is_share;
    /**
     * data holds the most recent reply's payload, while data_tuijian keeps the payload of the
     * first type request so left position 0 can be restored without a network call.
     */
    private fenleiData data, data_tuijian;
    private FLEntity entity;

    private List<ParentType> parentTypes;
    /**
     * Replaced on every reload; the grid item listeners read this field when tapped, so a tap
     * resolves against the list currently shown.
     */
    private List<TypeInfos> typeInfoses;
    private GuangGao GuangGaos;

    private LinearLayout llNullWifi, llYesWifi;

    /**
     * Filled from the ad object whenever the banner loads, and read by onClick when the banner is
     * tapped.
     */
    private String title, content, thumb, URL;

    private ImageView img_guanggao;

    private ViewGroup.LayoutParams para;

    private RelativeLayout rl_bg_tuijian;

    /**
     * Drives handler1 until the banner has a nonzero width.
     */
    private Timer timer;
    // Resizes the banner to a 75:28 ratio once it has been laid out, then stops the timer
    final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The timer task only ever sends messages with what set to 1.
            if (msg.what == 1) {
                // The width stays 0 until the view has been laid out; until then each tick does
                // nothing and the timer fires again a second later.
                if (img_guanggao.getWidth() != 0) {
                    Log.e("w", (img_guanggao.getMeasuredWidth()) + "---L" + (img_guanggao.getMeasuredHeight()));

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_guanggao.getLayoutParams();
                    params.width = img_guanggao.getWidth();
                    // Integer arithmetic divides before multiplying; for a width of 750 this gives
                    // 750 / 75 = 10, times 28 = 280; for 1080 it gives 14 * 28 = 392.
                    params.height = img_guanggao.getWidth() / 75 * 28;

                    img_guanggao.setLayoutParams(params);
                    Log.e("paams", params.height + "......" + params.width);
                    // Cancelling here stops the ticks once the size has been applied a single
                    // time.
                    timer.cancel();
                }


            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init has to run before the timer starts because it assigns img_guanggao, which handler1
        // reads on each tick.
        view = inflater.inflate(R.layout.activity_fragment__shop, container, false);
        ButterKnife.bind(this, view);
        init(view);

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                // TimerTask runs on the timer's own thread, so it only posts a message and leaves
                // the view work to handler1 on the thread that created the handler.
                Message message = new Message();
                message.what = 1;
                handler1.sendMessage(message);
            }
        };
        // First tick after 10 ms, then one every 1000 ms until cancelled.
        timer.schedule(timerTask, 10, 1000);

        initListener();

        return view;
    }

    /**
     * All three views go to this fragment's onClick, which tells them apart by id.
     */
    private void initListener() {

        img_guanggao.setOnClickListener(this);

        etSearch.setOnClickListener(this);

        llNullWifi.setOnClickListener(this);

    }


    /**
     * Runs from onCreateView and again each time the no-network panel is tapped, so every call
     * re-checks connectivity and, if online, reloads everything.
     */
    private void init(final View view) {
        list_left = (ListView) view.findViewById(R.id.scroll_listview_brand_list);
        list_right = (GridView) view.findViewById(R.id.scroll_gridview_list);
        img_guanggao = (ImageView) view.findViewById(R.id.fenlei_img_guanggao);
        etSearch = (TextView) view.findViewById(R.id.fragment_sy_search_edit);
        para = img_guanggao.getLayoutParams();

        llYesWifi = (LinearLayout) view.findViewById(R.id.ll_yes_wifi);
        llNullWifi = (LinearLayout) view.findViewById(R.id.ll_null_wifi);

        // When offline, only the no-network panel shows and no request is made; tapping it calls
        // this method again.
        if (!Network.isNetworkAvailable(getContext())) {
            llYesWifi.setVisibility(View.GONE);
            llNullWifi.setVisibility(View.VISIBLE);
        } else {
            llYesWifi.setVisibility(View.VISIBLE);
            llNullWifi.setVisibility(View.GONE);

            // The loading dialog is dismissed in onError or in onResponse.
            Dialogs.shows(getContext(), "请稍等.....");

            md51 = MD5Utils32.getMD5Str("YOUR_SIGN_KEY");//第一次
            md52 = MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SUFFIX");

            String url = "https://www.store.example/Api/Type/type";
            Log.e("resulrURL------->", url);

            // The sign value comes from NetClient.MD5 and is sent together with osType, version
            // and timeStamp as the trailing post parameters.
            OkHttpClientUtils.Param param = new OkHttpClientUtils.Param("sign", NetClient.MD5);

            OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    Dialogs.dismis();
                }

                @Override
                public void onResponse(String response) {
                    // The reply can arrive after the fragment has lost its activity; in that case
                    // all view updates are skipped.
                    if (getActivity() == null) return;
                    Dialogs.dismis();

                    Log.e("fenleiResult---------->", response);
                    entity = new Gson().fromJson(response, FLEntity.class);
                    // The code is compared as the string "200"; any other code shows the server
                    // message as a toast instead.
                    if (entity.getCode().equals("200")) {
                        data = entity.getData();
                        // This assignment is made only here, so later category replies that
                        // overwrite data leave data_tuijian pointing at the first payload.
                        data_tuijian = data;

                        parentTypes = data.getParentType();
                        typeInfoses = data.getTypeinfo();
                        GuangGaos = data.getGuanggao();

                        // With no ad object, an empty string is loaded so only the placeholder
                        // shows, and title, content, thumb and URL keep whatever values they had
                        // before.
                        if (GuangGaos != null) {
                            content = GuangGaos.getAdv_content();
                            title = GuangGaos.getAdv_title();
                            thumb = GuangGaos.getAdv_thumb();
                            URL = GuangGaos.getAdv_url();

                            // The ad thumbnail is a path appended to the site host.
                            Glide.with(getContext()).load("http://www.store.example" + GuangGaos.getAdv_thumb())
                                    .placeholder(R.mipmap.ic_launcher).into(img_guanggao);
                        } else {
                            Glide.with(getContext()).load("").placeholder(R.mipmap.ic_launcher)
                                    .into(img_guanggao);
                        }

                        adapter = new FenLeftAdapter(getContext(), parentTypes);
                        rightAdapter = new FenRightAdapter(getContext(), typeInfoses);


                        list_right.setAdapter(rightAdapter);
                        list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent_like = new Intent(getContext(), FenShopListActivity.class);
                                // The id of the tapped subcategory is sent to the shop list screen
                                // under "idsStr".
                                intent_like.putExtra("idsStr", typeInfoses.get(position).getId());
                                startActivity(intent_like);
                            }
                        });

                        if (list_left != null) {
                            list_left.setOverScrollMode(View.OVER_SCROLL_NEVER);

                            // Scrolling past the ends is disabled before the adapter is attached.
                            list_left.setAdapter(adapter);
                            list_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        final int position, long id) {
                                    // Stores the selected index in the adapter, then
                                    // notifyDataSetChanged redraws the rows so the highlight
                                    // moves.
                                    adapter.setCurSelectedIndex(position);
                                    adapter.notifyDataSetChanged();

                                    String urlString = "https://www.store.example/Api/Type/typePage";
                                    OkHttpClientUtils.Param param_md52 = new OkHttpClientUtils.Param("sign", NetClient.MD5);
                                    // type_id comes from the parent category at the tapped
                                    // position; it is built for every tap but only sent when the
                                    // position is not 0.
                                    OkHttpClientUtils.Param param_id = new OkHttpClientUtils.Param("type_id", parentTypes.get(position).getId());


                                    // Position 0 rebuilds the grid and banner from the saved first
                                    // reply with no request, so it always shows what the initial
                                    // load showed.
                                    if (position == 0) {

                                        typeInfoses = data_tuijian.getTypeinfo();
                                        GuangGaos = data_tuijian.getGuanggao();

                                        rightAdapter = new FenRightAdapter(getContext(), typeInfoses);
                                        list_right.setAdapter(rightAdapter);

                                        if (GuangGaos != null) {
                                            content = GuangGaos.getAdv_content();
                                            title = GuangGaos.getAdv_title();
                                            thumb = GuangGaos.getAdv_thumb();
                                            URL = GuangGaos.getAdv_url();
                                            Glide.with(getContext()).load("http://www.store.example" + GuangGaos.getAdv_thumb())
                                                    .placeholder(R.mipmap.ic_launcher).into(img_guanggao);

                                        } else {
                                            Glide.with(getContext()).load("").placeholder(R.mipmap.ic_launcher)

                                                    .into(img_guanggao);

                                        }

                                        // Installed again alongside the new adapter, with the same
                                        // lookup into the current typeInfoses.
                                        list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Intent intent_like = new Intent(getContext(), FenShopListActivity.class);
                                                intent_like.putExtra("idsStr", typeInfoses.get(position).getId());
                                                startActivity(intent_like);
                                            }
                                        });


                                    } else {

                                        // Every other position fetches that category's page; on
                                        // error nothing changes, so the grid and banner keep their
                                        // previous content.
                                        OkHttpClientUtils.postAsyn(urlString, new OkHttpClientUtils.ResultCallback<String>() {
                                            @Override
                                            public void onError(Request request, Exception e) {
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                // Same guard as the first load: skip view work once
                                                // the activity is gone.
                                                if (getActivity() == null) return;
                                                Log.e("idResult----->", response);
                                                entity = new Gson().fromJson(response, FLEntity.class);
                                                // Here a non-200 code is ignored silently, unlike
                                                // the initial load, which shows a toast.
                                                if (entity.getCode().equals("200")) {
                                                    // Overwrites data and the shared lists but not
                                                    // data_tuijian, so returning to position 0 still
                                                    // restores the first reply.
                                                    data = entity.getData();
                                                    typeInfoses = data.getTypeinfo();
                                                    GuangGaos = data.getGuanggao();

                                                    // A fresh adapter is attached for the new list
                                                    // instead of updating the old one.
                                                    rightAdapter = new FenRightAdapter(getContext(), typeInfoses);
                                                    list_right.setAdapter(rightAdapter);

                                                    // Same banner handling as the initial load: update
                                                    // the ad fields and load the image, or show only the
                                                    // placeholder when there is no ad.
                                                    if (GuangGaos != null) {
                                                        content = GuangGaos.getAdv_content();
                                                        title = GuangGaos.getAdv_title();
                                                        thumb = GuangGaos.getAdv_thumb();
                                                        URL = GuangGaos.getAdv_url();
                                                        Glide.with(getContext()).load("http://www.store.example" + GuangGaos.getAdv_thumb())
                                                                .placeholder(R.mipmap.ic_launcher).into(img_guanggao);

                                                    } else {
                                                        Glide.with(getContext()).load("").placeholder(R.mipmap.ic_launcher)
                                                                .into(img_guanggao);

                                                    }

                                                    list_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                            Intent intent_like = new Intent(getContext(), FenShopListActivity.class);
                                                            intent_like.putExtra("idsStr", typeInfoses.get(position).getId());
                                                            startActivity(intent_like);
                                                        }
                                                    });


                                                }
                                            }
                                        }, param_md52, param_id, new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                                    }
                                }
                            });
                        }
                    } else {
                        // entity.getMessage() supplies the server's text for any code other than
                        // "200".
                        Toast.makeText(getContext(), entity.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, param,   new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
        }
    }

    public void setLeftData() {
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id among the three views registered in initListener.
        switch (v.getId()) {

            case R.id.fragment_sy_search_edit:

                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);

                break;

            case R.id.ll_null_wifi:

                // Re-runs init on the stored root view, which re-checks the network, swaps the
                // panels and, if online, loads the data again.
                init(view);

                break;

            case R.id.fenlei_img_guanggao:

                // The share screen opens only once an ad has supplied a non-empty URL; with a null
                // or empty URL the tap does nothing.
                if (URL != null && !URL.equals("")) {
                    Intent intent_share = new Intent(getContext(), ShareSdkActivity.class);
                    // The extra keys are passed exactly as the share screen expects them, with
                    // is_share set to "1" and the ad's URL, content, thumbnail and title as
                    // values.
                    intent_share.putExtra("is_share", "1");
                    intent_share.putExtra("填写对应的基地址url", URL);
                    intent_share.putExtra("传递内容", content);
                    intent_share.putExtra("Image", thumb);
                    intent_share.putExtra("title", title);
                    startActivity(intent_share);
                }

                break;

        }

    }
}
