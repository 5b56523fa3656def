/*
 * Shows one category page: a banner carousel and two product grids, all for the type id passed in
 * through arguments. newInstance packs the type id and the banner list into arguments.
 * onCreateView unpacks them and builds full banner image URLs, then calls init, initListenter and
 * setRefresh in that order, because the last two use views that init looks up. init fills the
 * banner and posts a request; its response fills the recommended grid and the like grid through
 * setDataHwtj and setDataLike, each given a fixed height computed from its rows. onResume reruns
 * init and starts the banner loop, and onStop stops it.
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
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.SwipeRefreshScrollViewUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MilkFragment extends BaseFragment implements View.OnClickListener {
    //是否从头开始加载
    private boolean isDataClear = false;
    private SwipeRefreshScrollViewUtil swipeRefreshUtil;
    private SwipeRefreshLayout swipeRefreshLayout;
    View view;
    private HeaderBannerView banner_ViewPager;
    private LinearLayout banner_addView;
    private ScrollView scrollView;
    private GridView gv_haowutuijian;
    private GridView gv_like;

    //好物推荐
    private GrivAdapter Gadapter;
    private GridViewLikeAdapter gv_likeAdapter;

    private LinearLayout Hwtj_Moer;
    private LinearLayout ll_likeMore;

    private RelativeLayout llLikeForYou;
    private RelativeLayout llHaowutuijian;

    private BannerEven even;
    private BannerEntity bannerEntity;
    private List<PTItemEntity> hwtjitemEntity;
    private List<PTItemEntity> likeitemEntity;
    private List<Integer> mDatas;
    private List<BannerItemEntity> bannerItemEntity;
    /**
     * Full image URLs built from each banner item's thumb path; only logged here, while the banner
     * itself is filled from bannerItemEntity.
     */
    private List<String> list_bannerImageUrl;
    /**
     * Stays "" unless arguments carry a TypeId; sent as the type_id request parameter.
     */
    private String TypeId = "";
    /**
     * Reads the banner list from the caller's bundle under Constants.KDATA and stores it again
     * under "imageList" next to the type id; the caller's bundle itself is not attached to the
     * fragment.
     */
    public static MilkFragment newInstance(String typeId,Bundle bundle) {
        Log.e("id0.0",typeId);

        List<BannerItemEntity> bannerItemEntity=(List<BannerItemEntity>) bundle.getSerializable(Constants.KDATA);
        MilkFragment fragment = new MilkFragment();
        Bundle mbundle = new Bundle();
        mbundle.putString("TypeId", typeId);
        mbundle.putSerializable("imageList", (Serializable)bannerItemEntity);
        fragment.setArguments(mbundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field before init runs, because init looks up scrollView and banner_addView
        // through this field rather than its parameter.
        view = inflater.inflate(R.layout.activity_milk_fragment, container, false);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        list_bannerImageUrl=new ArrayList<>();
        if (args!=null) {
            TypeId = args.getString("TypeId");
            bannerItemEntity= (List<BannerItemEntity>) args.getSerializable("imageList");
            for (int i = 0; i < bannerItemEntity.size(); i++) {
                list_bannerImageUrl.add("http://www.store.example" + bannerItemEntity.get(i).getThumb());
            }
            Log.e("TypeId",TypeId);
            Log.e("list_bannerImageUrl",list_bannerImageUrl.toString());
        }

        // The order matters: initListenter and setRefresh dereference Hwtj_Moer, ll_likeMore,
        // swipeRefreshLayout and scrollView, which are only set inside init.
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
     * Looks up the views, builds a new banner and sends the home type request. onResume calls it
     * again, so every resume repeats the lookups, replaces banner_ViewPager and sends a fresh
     * request.
     */
    private void init(View parentView) {
        Hwtj_Moer = (LinearLayout) parentView.findViewById(R.id.hwtj_more);
        ll_likeMore = (LinearLayout) parentView.findViewById(R.id.like_more);

        gv_haowutuijian = (GridView) parentView.findViewById(R.id.gview_haowutuijian);
        gv_like = (GridView) parentView.findViewById(R.id.gview_like);
        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.fragment_sy_swipeLayout);
        llLikeForYou= (RelativeLayout) parentView.findViewById(R.id.ll_likeforyou);
        llHaowutuijian= (RelativeLayout) parentView.findViewById(R.id.ll_haowutuijian);
        scrollView = (ScrollView) view.findViewById(R.id.fragment_sy_scroll);
        //广告栏
        banner_addView = (LinearLayout) view.findViewById(R.id.banner_addView);
        banner_ViewPager = new HeaderBannerView(getActivity(), new HeaderBannerView.ImageViewInterface() {
            @Override
            public void onImageViewClick(String url, String thumb, String title, String content, String is_share) {
                // Only a non-empty URL opens ShareSdkActivity; a null or empty URL makes the tap
                // do nothing.
                if (url != null && !url.equals("") && url.length() != 0) {
                    Log.e("banner---","url:"+url+"\nthumb:"+thumb+"\ntitle:"+title+"\ncontent:"+content+"\nis_share:"+is_share);
                    Intent intent_share = new Intent(getContext(), ShareSdkActivity.class);
                    intent_share.putExtra("is_share", is_share);
                    // url (跳转到别家网页地址)，thumb（目标链接图片)，title（标题).
                    intent_share.putExtra("填写对应的基地址url", url);
                    intent_share.putExtra("传递内容",content);
                    intent_share.putExtra("Image", thumb);
                    intent_share.putExtra("title", title);
                    startActivity(intent_share);
                }
            }
        });

        //设置Banner数据
        banner_ViewPager.fillView(bannerItemEntity, banner_addView);

        //请求好物推荐和猜你喜欢数据
        OkHttpClientUtils.Param param_TypeId=new OkHttpClientUtils.Param("type_id",TypeId);
        String md51 = MD5Utils32.getMD5Str("YOUR_SIGN_SALT_1");
        MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_SALT_2");
        // The sign parameter carries NetClient.MD5, not the digests computed just above.
        OkHttpClientUtils.Param param=new OkHttpClientUtils.Param("sign", NetClient.MD5);
        String url= "https://www.store.example/Api/Index/homeTypeInfo";
        // Posts type_id, sign, osType "1", version and timeStamp. onError is empty, so a failed
        // request leaves both grids as they were.
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The response can arrive after the fragment has detached; without this guard
                // getContext() would be null for the adapters and intents below.
                if (getActivity() == null) return;
                Log.e("MilkFragment",response);
                even=new Gson().fromJson(response,BannerEven.class);
                // "200" fills both grids and leaves section visibility as it is. "201" shows or
                // hides each section depending on whether its list has items. Any other code
                // changes nothing.
                if (even.getCode().equals("200")){
                    bannerEntity = even.getData();
                    hwtjitemEntity = bannerEntity.getHaowus();
                    likeitemEntity = bannerEntity.getLikes();

                    setDataHwtj();
                    setDataLike();
                }else if (even.getCode().equals("201")){
                    bannerEntity = even.getData();
                    // For example, a 201 response with 3 haowus and 0 likes shows the recommended
                    // section and hides the like section.
                    if (bannerEntity.getHaowus().size()>0){
                        //显示布局
                        llHaowutuijian.setVisibility(View.VISIBLE);
                        hwtjitemEntity = bannerEntity.getHaowus();
                        setDataHwtj();
                    }else {
                        //隐藏布局
                        llHaowutuijian.setVisibility(View.GONE);

                    }
                    if (bannerEntity.getLikes().size()>0){
                        //显示布局
                        llLikeForYou.setVisibility(View.VISIBLE);
                        likeitemEntity = bannerEntity.getLikes();
                        setDataLike();

                    }else {
                        //隐藏布局
                        llLikeForYou.setVisibility(View.GONE);

                    }
                }
            }
        },param_TypeId,param,new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()),new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));

    }

    /**
     * Builds a new adapter on every call. The height is computed after setAdapter because
     * setListViewHeightBasedOnChildren reads the grid's adapter.
     */
    private void setDataHwtj() {
// 添加List集合对象
        Gadapter = new GrivAdapter(getContext(), hwtjitemEntity);
        Gadapter.notifyDataSetChanged();
        // 设置GirdView的adapter
        gv_haowutuijian.setAdapter(Gadapter);
        setListViewHeightBasedOnChildren(gv_haowutuijian);

        // Reads hwtjitemEntity at click time, so a position always indexes the list most recently
        // assigned by onResponse.
        gv_haowutuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the stored activity name before opening the detail page with the item's
                // id and its getDz value as BaseUrl.
                SPUtils.getInstance(getContext()).putActivityNameCls("");
                Intent intent=new Intent(getContext(), ShopDetailActivity.class);
                intent.putExtra("id",hwtjitemEntity.get(position).getId());
                intent.putExtra("BaseUrl",hwtjitemEntity.get(position).getDz());
                startActivity(intent);
            }
        });

    }

    /**
     * Same flow as setDataHwtj, but for the like grid and likeitemEntity.
     */
    private void setDataLike() {

        gv_likeAdapter = new GridViewLikeAdapter(getContext(), likeitemEntity);
        gv_likeAdapter.notifyDataSetChanged();
        // 设置GirdView的adapter
        gv_like.setAdapter(gv_likeAdapter);
        setListViewHeightBasedOnChildren(gv_like);

        gv_like.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SPUtils.getInstance(getContext()).putActivityNameCls("");
                Intent intent=new Intent(getContext(), ShopDetailActivity.class);
                intent.putExtra("id",likeitemEntity.get(position).getId());
                intent.putExtra("BaseUrl",likeitemEntity.get(position).getDz());
                startActivity(intent);
            }
        });

    }

    private void setRefresh() {
        /**
         * swipeRefreshUtil封装了SwipeRefreshUI的逻辑
         * 具体逻辑参考SwipeRefreshScrollViewUtil&OnSwipeRefreshListener
         */
        swipeRefreshUtil = new SwipeRefreshScrollViewUtil(swipeRefreshLayout, scrollView,
                new SwipeRefreshScrollViewUtil.OnSwipeRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The flag is set here, but initEvent does not read it.
                        isDataClear = true;
                        initEvent();
                    }

                    @Override
                    public void onLoad() {
                    }
                });

    }

    /**
     * Ends a pull-to-refresh: it shows the toast and stops the spinner, without sending any
     * request.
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
        // Because init replaces banner_ViewPager, the loop is enqueued on the new instance, and
        // onStop removes it from whichever instance is current.
        init(view);
        banner_ViewPager.enqueueBannerLoopMessage();//添加轮播图
    }

    @Override
    public void onStop() {
        super.onStop();
        banner_ViewPager.removeBannerLoopMessage();//移除轮播图
    }

    /**
     * 动态得到当前item数据的高度.
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            // 当adapter为空时
            return;
        }

        // The total adds one measured item per row of two columns. With 5 items, positions 0, 2
        // and 4 are measured, giving 3 rows. The 10px vertical spacing set below is not added to
        // the total.
        int totalHeight = 0;

        //列数
        int columNum = 2;

        int horizontalSpace = 10;
        int verticalSpace = 10;

        listView.setHorizontalSpacing(horizontalSpace);
        listView.setVerticalSpacing(verticalSpace);
        //每行取一个childView 根据其高度 计算GridView的总高度
        for (int i = 0; i < listAdapter.getCount(); i= i+columNum) {
            // A null convertView makes the adapter build a fresh item used only for measuring; it
            // is never attached to the grid.
            View listViewItem = listAdapter.getView(i, null, listView);
            if (listViewItem instanceof ViewGroup){
                listViewItem.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(),250)));
            }
            // 0 is MeasureSpec.UNSPECIFIED for both dimensions, so the item reports the size it
            // wants with no limit.
            listViewItem.measure(0, 0);
            totalHeight += listViewItem.getMeasuredHeight();

        }
        Log.i("tag", "---->" + DensityUtil.px2dip(getActivity(),totalHeight));

        // The grid must already have layout params, and the cast below needs them to be margin
        // layout params supplied by its parent.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
    }

    //监听
    @Override
    public void onClick(View v) {
        // "More" under the recommended grid opens SalesListActivity with type "1", "More" under
        // the like grid opens it with type "2", and any other id is ignored.
        switch (v.getId()){
            case R.id.hwtj_more:
                //跳转到商品列表
                Intent intent_hwtj=new Intent(getContext(),SalesListActivity.class);
                intent_hwtj.putExtra("type","1");
                startActivity(intent_hwtj);
                break;
            case R.id.like_more:
                //跳转到商品列表2
                Intent intent_like=new Intent(getContext(),SalesListActivity.class);
                intent_like.putExtra("type","2");
                startActivity(intent_like);
                break;
        }

    }

}
