/*
 * Shows one store category page: a looping image banner built from the banner list passed in
 * arguments, plus two two-column product grids (recommended goods and "guess you like") filled
 * from an asynchronous POST to homeTypeInfo. newInstance packs the type id and banner list into
 * arguments, and onCreateView unpacks them before init looks up views, builds the banner and sends
 * the request. The response callback stores both product lists, then setDataHwtj and setDataLike
 * attach adapters and stretch each grid so it can sit inside the ScrollView. onResume starts the
 * banner loop and onStop stops it, while taps open detail, share or list screens.
 */
package com.example.vanchun.vanchundealder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

import butterknife.ButterKnife;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.BannerEntity;
import com.example.vanchun.vanchundealder.ConEvent.BannerEven;
import com.example.vanchun.vanchundealder.ConEvent.BannerItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.PTItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.GridViewLikeAdapter;
import com.example.vanchun.vanchundealder.adapters.GrivAdapter;
import com.example.vanchun.vanchundealder.ui.SalesListActivity;
import com.example.vanchun.vanchundealder.ui.ShareSdkActivity;
import com.example.vanchun.vanchundealder.ui.ShopDetailActivity;
import com.example.vanchun.vanchundealder.utils.DensityUtil;
import com.example.vanchun.vanchundealder.utils.HeaderBannerView;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SwipeRefreshScrollViewUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for one category tab; its views, banner and product lists are all fields that init and
 * the network callback fill in.
 */
public class FruitsFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout Hwtj_Moer, ll_likeMore;
    private GridView gv_haowutuijian, gv_like;
    private GrivAdapter Gadapter;
    private GridViewLikeAdapter gv_likeAdapter;
    private BannerEntity bannerEntity;
    //刷新工具
    private SwipeRefreshScrollViewUtil swipeRefreshUtil;

    //    是否刷新
    private boolean isDataClear = false;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollView scrollView;

    private BannerEven even;

    /**
     * Recommended-goods list from the last successful response; item click positions index
     * straight into it, so it must be the same list given to the grid adapter.
     */
    private List<PTItemEntity> hwtjitemEntity;
    private List<PTItemEntity> likeitemEntity;
    private List<Integer> mDatas;
    //typeid
    private String TypeId = "";
    private List<BannerItemEntity> bannerItemEntity;


    private HeaderBannerView banner_ViewPager;
    private LinearLayout banner_addView;
    /**
     * Full banner image addresses built in onCreateView from each banner item's thumb path.
     */
    private List<String> list_bannerImageUrl;

    /**
     * The bundle must be non-null because its banner list is read at once; if it lacks
     * Constants.KDATA, a null list is stored under "imageList".
     */
    public static FruitsFragment newInstance(String typeId, Bundle bundle) {
        Log.e("id0.0", typeId);
        //取出传入的轮播数据
        List<BannerItemEntity> list = (List<BannerItemEntity>) bundle.getSerializable(Constants.KDATA);
        //创建实例，并传递到fragment
        FruitsFragment fragment = new FruitsFragment();
        Bundle args = new Bundle();
        args.putString("TypeId", typeId);
        args.putSerializable("imageList", (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Root view kept after inflation so onResume can run init on it again.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_fruits_fragment, container, false);
        ButterKnife.bind(this, view);
        //取出传递过来的typeid
        Bundle args = getArguments();
//        创建轮播图list
        list_bannerImageUrl = new ArrayList<>();
        // When arguments exist, "imageList" must hold a non-null list, because the loop below
        // calls size() on it.
        if (args != null) {
            TypeId = args.getString("TypeId");
            bannerItemEntity = (List<BannerItemEntity>) args.getSerializable("imageList");
            for (int i = 0; i < bannerItemEntity.size(); i++) {
                list_bannerImageUrl.add("http://www.store.example" + bannerItemEntity.get(i).getThumb());
            }
            Log.e("list_bannerImageUrl", list_bannerImageUrl.toString());
        }


        // Order matters: init must find the views before initListenter and setRefresh use them.
        init(view);
        initListenter();
        setRefresh();
        return view;
    }

    private void initListenter() {
        Hwtj_Moer.setOnClickListener(this);
        ll_likeMore.setOnClickListener(this);
    }

    /**
     * Looks up views, builds the banner from bannerItemEntity, and posts the category request; the
     * grids are filled later, in the callback, not here.
     */
    private void init(View view) {
        Hwtj_Moer = (LinearLayout) view.findViewById(R.id.hwtj_more);
        ll_likeMore = (LinearLayout) view.findViewById(R.id.like_more);
        gv_haowutuijian = (GridView) view.findViewById(R.id.gview_haowutuijian);
        gv_like = (GridView) view.findViewById(R.id.gview_like);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_sy_swipeLayout);
        scrollView = (ScrollView) view.findViewById(R.id.fragment_sy_scroll);
        banner_addView = (LinearLayout) view.findViewById(R.id.banner_addView);
        //        创建轮播
        banner_ViewPager = new HeaderBannerView(getActivity(), new HeaderBannerView.ImageViewInterface() {
            // Any banner tap opens the share screen and passes along the banner's link, content,
            // image, title and share flag.
            @Override
            public void onImageViewClick(String url, String thumb, String title, String content, String is_share) {
                Log.e("banner---", "url:" + url + "\nthumb:" + thumb + "\ntitle:" + title + "\ncontent:" + content+"\nis_share:"+is_share);
                //分享
                Intent intent_share = new Intent(getContext(), ShareSdkActivity.class);
                intent_share.putExtra("is_share", is_share);
                intent_share.putExtra("填写对应的基地址url", url);
                intent_share.putExtra("传递内容", content);
                intent_share.putExtra("Image", thumb);
                intent_share.putExtra("title", title);
                startActivity(intent_share);

            }
        });
        // Fills the banner container with the list unpacked in onCreateView.
        banner_ViewPager.fillView(bannerItemEntity, banner_addView);
        //        请求首页分类数据
        Log.e("FriytsFragment", TypeId);
        OkHttpClientUtils.Param type_idParam = new OkHttpClientUtils.Param("type_id", TypeId);
        String md51 = MD5Utils32.getMD5Str("PRE_CODE_PLACEHOLDER");
        String MD5 = MD5Utils32.getMD5Str(md51 + "SUF_CODE_PLACEHOLDER");
        // The request is signed with NetClient.MD5 and sent with NetClient.timeStamp, the type id,
        // osType "1" and the app version.
        OkHttpClientUtils.Param sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        String url = "https://www.store.example/Api/Index/homeTypeInfo";
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The callback can arrive after the fragment has been detached; returning here
                // keeps it from touching the context or views.
                if (getActivity() == null) return;
                Log.e("FruitsFragment", response);
                // Parses the whole body as BannerEven; only code "200" goes on to fill the grids,
                // and any other code leaves them as they were.
                even = new Gson().fromJson(response, BannerEven.class);
                if (even.getCode().equals("200")) {
                    //得到轮播数据
                    bannerEntity = even.getData();

                    //好物推荐
                    hwtjitemEntity = bannerEntity.getHaowus();
                    //猜你喜欢
                    likeitemEntity = bannerEntity.getLikes();
                    setDataHwtj();
                    setDataLike();
                }
            }
        },type_idParam, sign, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
    }

    private void setDataHwtj() {
        //好物推荐
        Gadapter = new GrivAdapter(getContext(), hwtjitemEntity);
        // Builds a new adapter on every response, so a repeated request replaces the grid contents
        // instead of adding to them.
        Gadapter.notifyDataSetChanged();
        gv_haowutuijian.setAdapter(Gadapter);
        setListViewHeightBasedOnChildren(gv_haowutuijian);
        gv_haowutuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getContext(), position + "", Toast.LENGTH_SHORT).show();
                //传递商品id
                Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                // Sends the tapped product's id with BaseUrl "1" to the detail screen.
                intent.putExtra("id", hwtjitemEntity.get(position).getId());
                intent.putExtra("BaseUrl", "1");
                startActivity(intent);
            }
        });
    }

    /**
     * Same steps as setDataHwtj, applied to the "guess you like" list and grid.
     */
    private void setDataLike() {
//        猜你喜欢
        gv_likeAdapter = new GridViewLikeAdapter(getContext(), likeitemEntity);
        gv_likeAdapter.notifyDataSetChanged();
        gv_like.setAdapter(gv_likeAdapter);
        // Height is fixed after the adapter is set, because the measuring method returns early
        // when no adapter is attached.
        setListViewHeightBasedOnChildren(gv_like);
        //        猜你喜欢条目跳转点击
        gv_like.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getContext(), position + "猜你喜欢", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                //传递商品id
                intent.putExtra("id", likeitemEntity.get(position).getId());
                intent.putExtra("BaseUrl", "1");
                startActivity(intent);
            }
        });
    }

    /**
     * Wires pull-to-refresh on the ScrollView; only onRefresh does anything, and onLoad is left
     * empty.
     */
    private void setRefresh() {
//        设置刷新样式
        swipeRefreshUtil = new SwipeRefreshScrollViewUtil(swipeRefreshLayout, scrollView, new SwipeRefreshScrollViewUtil.OnSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the data as cleared before initEvent runs.
                isDataClear = true;

                initEvent();
            }

            @Override
            public void onLoad() {

            }
        });
    }

    /**
     * Shows the "refresh finished" toast and hides the spinner; no request is sent from here.
     */
    private void initEvent() {
        Toast.makeText(getContext(), "数据刷新完毕！", Toast.LENGTH_SHORT).show();
        swipeRefreshLayout.setRefreshing(false);

    }


    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs init again on each resume, which rebuilds the banner and sends a new request before
        // the banner loop starts.
        init(view);
        //轮播开始
        banner_ViewPager.enqueueBannerLoopMessage();
    }

    /**
     * Stops the banner loop so its queued messages don't keep running while the page is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        //轮播停止
        banner_ViewPager.removeBannerLoopMessage();
    }
    //解决和scrollview冲突问题
    public void setListViewHeightBasedOnChildren(GridView listView) {
        // Gives the GridView a fixed height equal to the sum of its rows, so the surrounding
        // ScrollView shows every row instead of a scrolling inner grid.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Measures only the first item of each row, so the row count is the ceiling of count
        // divided by col; for example, 5 items give i = 0, 2, 4, which is three rows.
        int col = 2;// 列数固定为2
        listView.setHorizontalSpacing(10);
        listView.setVerticalSpacing(10);
        for (int i = 0; i < listAdapter.getCount(); i += col) {
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem instanceof ViewGroup) {
                // Item roots that are ViewGroups are given a height of 250dp, converted to pixels,
                // before measuring, so each row counts that height.
                listItem.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 250.0F)));
            }
            listItem.measure(0, 0); // 注意listItem需要统一的布局，否则会出现父节点为空的异常
            // Adds one measured row height per row; with three rows that each measure 250dp worth
            // of pixels, the grid height becomes three times that value.
            totalHeight += listItem.getMeasuredHeight();// 统计GirdView总高度
        }
        Log.i("tag", "---->" + DensityUtil.px2dip(getActivity(), totalHeight));
        // Writes the total into the grid's existing layout params, which must be
        // MarginLayoutParams for the cast below to succeed.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(10, 10, 10, 10);
    }

    /**
     * The two "more" headers open the same list screen and differ only in the type extra they
     * pass.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hwtj_more:
                Intent intent_hwtj = new Intent(getContext(), SalesListActivity.class);
                // Type "1" asks the list screen for recommended goods.
                intent_hwtj.putExtra("type", "1");
                startActivity(intent_hwtj);
                break;
            case R.id.like_more:
                Intent intent_like = new Intent(getContext(), SalesListActivity.class);
                // Type "2" asks the list screen for "guess you like" goods.
                intent_like.putExtra("type", "2");
                startActivity(intent_like);
                break;
        }
    }
}
