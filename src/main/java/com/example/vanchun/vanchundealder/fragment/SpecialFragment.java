/*
 * Builds a shop home screen from one signed POST: the JSON reply is parsed with Gson into
 * BannerEven, and its four lists fill the header banner, a horizontal panic-buy strip and two
 * two-column grids. The parsed lists stay in fields so that the click listeners can look up the
 * tapped item by its adapter position and open ShopDetailActivity with its id and address. init
 * starts the request before initEvent binds the views, so the reply handler depends on the views
 * and banner that initEvent assigns. The banner's auto-scroll is started in onResume and stopped
 * in onStop.
 */
package com.example.vanchun.vanchundealder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.BannerEntity;
import com.example.vanchun.vanchundealder.ConEvent.BannerEven;
import com.example.vanchun.vanchundealder.ConEvent.BannerItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.PTItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.PanicBuyItemEntity;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.GalleryAdapter;
import com.example.vanchun.vanchundealder.adapters.GridViewLikeAdapter;
import com.example.vanchun.vanchundealder.adapters.GrivAdapter;
import com.example.vanchun.vanchundealder.ui.SalesListActivity;
import com.example.vanchun.vanchundealder.ui.ShareSdkActivity;
import com.example.vanchun.vanchundealder.ui.ShopDetailActivity;
import com.example.vanchun.vanchundealder.ui.XianshiActivity;
import com.example.vanchun.vanchundealder.utils.DensityUtil;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.HeaderBannerView;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.SwipeRefreshScrollViewUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SpecialFragment extends BaseFragment implements View.OnClickListener {
    private ScrollView scrollView;
    private SwipeRefreshScrollViewUtil swipeRefreshUtil;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the most recently parsed reply; it is replaced on every successful response.
     */
    private BannerEven even;
    private BannerEntity bannerEntity;
    private List<BannerItemEntity> bannerItemEntity;
    private List<PanicBuyItemEntity> panicBuyItemEntities;
    private List<PTItemEntity> ptitemEntity;
    private List<PTItemEntity> hwtjitemEntity;
    private HeaderBannerView banner_ViewPager;
    private List<BannerItemEntity> BannerList;
    /**
     * Created empty in each init call; every successful reply appends one absolute image URL per
     * banner.
     */
    private List<String> list_bannerImageUrl;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView_hwtj;
    private LinearLayout banner_addView;
    private LinearLayout layout_grid;
    private GrivAdapter Gadapter;
    private GridView gv_haowutuijian;
    private GridViewLikeAdapter gv_likeAdapter;
    private GridView gv_like;
    private List<PTItemEntity> likeitemEntity;
    private String type;
    private RelativeLayout rlXianshi;
    private RecyclerView xianshiRecycler;
    private LinearLayout xianshi_more, ll_hwtjMore, ll_likeMore, llNullWifi;
    private GalleryAdapter mAdapter;
    View view;
    /**
     * Set to true by the pull-to-refresh listener.
     */
    private boolean isDataClear = false;
    /**
     * Both are filled in init, where md52 is derived from md51, so md51 must be computed first.
     */
    private String md51, md52;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.activity_special_fragment, container, false);
        llNullWifi = (LinearLayout) view.findViewById(R.id.ll_null_wifi);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_sy_swipeLayout);
        // The order matters: initListener and setRefresh use the layouts and scroll view that
        // initEvent looks up, so both must run after it.
        init();
        initEvent(view);
        initListener();
        setRefresh();
        return view;
    }

    private void initListener() {
        ll_likeMore.setOnClickListener(this);
        ll_hwtjMore.setOnClickListener(this);
        xianshi_more.setOnClickListener(this);
        llNullWifi.setOnClickListener(this);
    }

    private void init() {
        md51 = MD5Utils32.getMD5Str("YOUR_SIGN_SALT_1");
        // Hashes the first digest joined with a second salt, so md52 changes whenever either salt
        // changes.
        md52 = MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SALT_2");
        list_bannerImageUrl = new ArrayList<>();
        String url = "https://www.shop-api.example/Api/Index/index";
        // The sign value comes from NetClient.MD5; osType, version and timeStamp are appended as
        // further form parameters after the callback.
        OkHttpClientUtils.Param param = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        // The progress dialog is dismissed once the reply or the failure arrives.
        Dialogs.shows(getContext(), "请稍候......");
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Returns if the fragment is no longer attached to an activity by the time the
                // failure arrives, because getContext would then have no screen to show the toast
                // on.
                if (getActivity() == null) return;
                Dialogs.dismis();
                Toast.makeText(getContext(), "网络不给力", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // Applies the same detach guard as onError before any view is touched.
                if (getActivity() == null) return;
                Log.e("result---------->", response);
                even = new Gson().fromJson(response, BannerEven.class);
                // The status is compared as the string "200". Any other code dismisses the dialog
                // and shows the server's message instead of filling the page.
                if (even.getCode().equals("200")) {
                    Dialogs.dismis();
                    bannerEntity = even.getData();
                    bannerItemEntity = bannerEntity.getBanners();
                    panicBuyItemEntities = bannerEntity.getPanicBuy();
                    hwtjitemEntity = bannerEntity.getHaowus();
                    likeitemEntity = bannerEntity.getLikes();
                    for (int i = 0; i < bannerItemEntity.size(); i++) {
                        list_bannerImageUrl.add("http://www.shop-api.example" + bannerItemEntity.get(i).getThumb());
                    }
                    Log.e("image-url", list_bannerImageUrl.toString());
                    // The banner is filled from the entity list itself, not from the URL list
                    // built just above.
                    banner_ViewPager.fillView(bannerItemEntity, banner_addView);
                    // An empty panic-buy list hides the whole limited-time section instead of
                    // showing an empty strip.
                    if (panicBuyItemEntities.size() == 0) {
                        rlXianshi.setVisibility(View.GONE);
                    } else {
                        setXianshiData();
                    }
                    setDataHwtj();
                    setDataLike();
                } else {
                    Dialogs.dismis();
                    Toast.makeText(getContext(), even.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, param
                , new OkHttpClientUtils.Param("osType", "1")
                , new OkHttpClientUtils.Param("version", App.getVersion())
                , new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp)
        );
    }

    private void initEvent(View parentView) {
        recyclerView = (RecyclerView) parentView.findViewById(R.id.view_custom_header_recycler);
        gv_haowutuijian = (GridView) parentView.findViewById(R.id.gview_haowutuijian);
        gv_like = (GridView) parentView.findViewById(R.id.gview_like);
        xianshiRecycler = (RecyclerView) parentView.findViewById(R.id.view_xianshi_recycler);
        xianshi_more = (LinearLayout) parentView.findViewById(R.id.xinashi_more);
        layout_grid = (LinearLayout) parentView.findViewById(R.id.layout_grid);
        rlXianshi = (RelativeLayout) parentView.findViewById(R.id.rl_xianshi);
        // The view field and parentView are the same object here, because both callers pass view.
        scrollView = (ScrollView) view.findViewById(R.id.fragment_sy_scroll);
        banner_addView = (LinearLayout) view.findViewById(R.id.banner_addView);
        // A new HeaderBannerView is built on every initEvent call, including a retry from the
        // no-network view.
        banner_ViewPager = new HeaderBannerView(getActivity(), new HeaderBannerView.ImageViewInterface() {
            @Override
            public void onImageViewClick(String url, String thumb, String title, String content, String is_share) {
                Log.e("banner---", "url:" + url + "\nthumb:" + thumb + "\ntitle:" + title + "\ncontent:" + content + "\nis_share:" + is_share);
                // Open the banner's page only when it has a link
                if (url != null && !url.equals("") && url.length() != 0) {
                    Intent intent_share = new Intent(getContext(), ShareSdkActivity.class);
                    intent_share.putExtra("is_share", is_share);
                    intent_share.putExtra("填写对应的基地址url", url);
                    intent_share.putExtra("传递内容", content);
                    intent_share.putExtra("Image", thumb);
                    intent_share.putExtra("title", title);
                    startActivity(intent_share);
                }


            }
        });
        Log.e("result", "" + list_bannerImageUrl.size());
        // Before a reply has been handled, this passes bannerItemEntity while it is still null;
        // onResponse calls fillView again with the parsed banners.
        banner_ViewPager.fillView(bannerItemEntity, banner_addView);
        // Starts the banner's looping messages; onResume queues them again and onStop removes
        // them.
        banner_ViewPager.enqueueBannerLoopMessage();
        ll_hwtjMore = (LinearLayout) parentView.findViewById(R.id.hwtj_more);
        ll_likeMore = (LinearLayout) parentView.findViewById(R.id.like_more);

    }

    private void setRefresh() {
        // SwipeRefreshScrollViewUtil ties the swipe layout to the scroll view and reports
        // pull-down as onRefresh and pull-up as onLoad.
        swipeRefreshUtil = new SwipeRefreshScrollViewUtil(swipeRefreshLayout, scrollView, new SwipeRefreshScrollViewUtil.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新监听
                // Pull-down only sets the flag and calls initEv, which shows a toast and hides the
                // spinner; no new request is sent from here.
                isDataClear = true;
                initEv();
            }

            @Override
            public void onLoad() {//上拉加载更多

            }
        });
    }

    private void initEv() {
        Toast.makeText(getContext(), "数据刷新完毕！", Toast.LENGTH_SHORT).show();
        // Clears the swipe spinner so that the gesture can be repeated.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void setXianshiData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A horizontal LinearLayoutManager lays the panic-buy cards out in one scrolling row.
        xianshiRecycler.setLayoutManager(linearLayoutManager);
        mAdapter = new GalleryAdapter(getContext(), panicBuyItemEntities);
        xianshiRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GalleryAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Stores an empty activity-name value before opening the detail page; the same
                // call precedes every product click in this fragment.
                SPUtils.getInstance(getContext()).putActivityNameCls("");
                Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                // The position indexes panicBuyItemEntities directly, so the list must stay the
                // same one the adapter was built with.
                intent.putExtra("id", panicBuyItemEntities.get(position).getId());
                intent.putExtra("BaseUrl", panicBuyItemEntities.get(position).getDz());
                startActivity(intent);
            }
        });
    }

    private void setDataLike() {
        gv_likeAdapter = new GridViewLikeAdapter(getContext(), likeitemEntity);
        // This notify runs before setAdapter, so the grid is first drawn by setAdapter itself.
        gv_likeAdapter.notifyDataSetChanged();
        gv_like.setAdapter(gv_likeAdapter);
        // The height is computed after setAdapter, because the measuring method reads the adapter
        // back from the grid and returns early if it is null.
        setListViewHeightBasedOnChildren(gv_like);
        gv_like.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SPUtils.getInstance(getContext()).putActivityNameCls("");
                Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                // The position indexes likeitemEntity, the list that was handed to this grid's
                // adapter.
                intent.putExtra("id", likeitemEntity.get(position).getId());
                intent.putExtra("BaseUrl", likeitemEntity.get(position).getDz());
                startActivity(intent);
            }
        });
    }

    private void setDataHwtj() {
        Gadapter = new GrivAdapter(getContext(), hwtjitemEntity);
        Gadapter.notifyDataSetChanged();
        gv_haowutuijian.setAdapter(Gadapter);
        // Sizes the recommended-goods grid the same way as the like grid, after its adapter is
        // set.
        setListViewHeightBasedOnChildren(gv_haowutuijian);
        gv_haowutuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SPUtils.getInstance(getContext()).putActivityNameCls("");
                Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                intent.putExtra("id", hwtjitemEntity.get(position).getId());
                intent.putExtra("BaseUrl", hwtjitemEntity.get(position).getDz());
                startActivity(intent);
            }
        });
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    /**
     * Gives a GridView a fixed height equal to the sum of its row heights, taking the height of
     * the first item in each row. For example, with 5 items and 2 columns, i visits 0, 2 and 4, so
     * three rows are measured. The 10px vertical spacing between rows is not added to the total.
     */
    public void setListViewHeightBasedOnChildren(GridView listView) {
        // Get the GridView's adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {// Pre-condition
            return;
        }
        // The loop assumes two items per row; this must agree with the grid's column count for the
        // row total to be right.
        int col = 2;
        int totalHeight = 0;
        listView.setHorizontalSpacing(10);//设置网格间隙------>水平
        listView.setVerticalSpacing(10);//设置网格间隙……>垂直
        for (int i = 0; i < listAdapter.getCount(); i += col) {
            // Measure the first item of each row
            View item = listAdapter.getView(i, null, listView);
            if (item instanceof ViewGroup) {
                // Item views that are ViewGroups get RelativeLayout params whose height is 250dp
                // converted to pixels for this screen before measuring.
                item.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 250)));
            }
            // Passing 0 for both specs measures the item with MeasureSpec.UNSPECIFIED, so it
            // reports its natural content height.
            item.measure(0, 0); // Calculated sub view width hight
            totalHeight += item.getMeasuredHeight(); // Sum of the row heights
        }
        Log.i("tag", "---->" + String.valueOf(DensityUtil.px2dip(getActivity(), totalHeight)));
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // Sets the same height again through the params object the grid already holds, so the
        // value from the line above is unchanged.
        listView.getLayoutParams().height = totalHeight;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner loop each time the fragment becomes visible, pairing with the
        // removal in onStop.
        banner_ViewPager.enqueueBannerLoopMessage();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the banner's queued loop messages while the fragment is not visible.
        banner_ViewPager.removeBannerLoopMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_null_wifi:
                // Tapping the no-network view repeats the request and rebinds the views, which
                // also builds a fresh banner view.
                init();
                initEvent(view);
                break;
            case R.id.hwtj_more:
                Intent intent_hwtj = new Intent(getContext(), SalesListActivity.class);
                // The type extra tells SalesListActivity which list to show: "1" for recommended
                // goods, "2" for likes; the limited-time page receives "3".
                intent_hwtj.putExtra("type", "1");
                startActivity(intent_hwtj);
                break;
            case R.id.like_more:
                Intent intent_like = new Intent(getContext(), SalesListActivity.class);
                intent_like.putExtra("type", "2");
                startActivity(intent_like);
                break;
            case R.id.xinashi_more:
                Intent intent = new Intent(getContext(), XianshiActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
        }
    }
}
