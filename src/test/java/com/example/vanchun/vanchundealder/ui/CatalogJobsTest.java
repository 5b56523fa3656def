/*
 * Builds the flash-sale list, the flash-sale detail, the group-buy detail, the fruits category
 * page and RecyclerAdapter directly from Intents, Bundles or adapters. It then polls the rendered
 * views with StandIn.await and reads back which screens a tap starts. Screens that fetch data are
 * built after StandIn.server(), which intent() calls. ShopTestHooks answers or refuses a single
 * route, so the failure paths can be checked: a refused reply, an HTTP 500 and a non-JSON body.
 * Later pull-ups or clicks then show that the screen still works once the route answers normally.
 * Started screens are compared as a short class name plus one string extra.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.ActivitySpectialItem;
import com.example.vanchun.vanchundealder.ConEvent.BannerItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchItemDataEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.adapters.RecyclerAdapter;
import com.example.vanchun.vanchundealder.fragment.FruitsFragment;
import com.example.vanchun.vanchundealder.fragment.HomeJobsTest;
import com.example.vanchun.vanchundealder.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.ShopTestHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The flash-sale list (Good/more type 3), and the parts nothing opens yet, opened as their code expects. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {
    /**
     * Calls StandIn.server() first, so each screen built from the returned Intent is built after
     * it. The single string extra is, for example, type "3" for the flash-sale list or id "3" for
     * a detail.
     */
    private static Intent intent(Class<?> screen, String key, String value) {
        StandIn.server();
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
    }

    /**
     * Consumes the next started Intent and renders it as short class name, a space and one string
     * extra, for example ".ui.ShopDetailActivity 10". An absent extra prints as null. With no
     * started screen, `next` is null and getComponent throws a NullPointerException.
     */
    private static String next(android.app.Activity a, String extra) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next.getComponent().getShortClassName() + " " + next.getStringExtra(extra);
    }

    @Test
    public void flashSaleMoreListsGoodMoreType3PageByPage() {
        Constants.VIEWPAGERID = "tuijian";   // the home tab's 推荐 page
        // The static page id is set before the screen is built, and the failed-page test sets it
        // the same way, so neither test depends on the other's leftover value.
        XianshiActivity a = Robolectric.buildActivity(XianshiActivity.class, intent(XianshiActivity.class, "type", "3")).setup().get();
        ListView list = a.findViewById(R.id.listview);
        // The first page holds three rows. Pulling up asks for the next page, and the count going
        // from 3 to 4 means that page added one row, at position 3.
        StandIn.await(() -> list.getCount() == 3);
        SearchActivityTest.pullUp(list);
        StandIn.await(() -> list.getCount() == 4);
        assertEquals("10", ((SearchItemDataEntity) list.getAdapter().getItem(3)).getId());
        // Clicking position 3 must start ShopDetailActivity with that row's id "10" and store
        // "XianshiActivity" as getActivityNameCls in SPUtils.
        list.performItemClick(null, 3, 3);
        assertEquals(".ui.ShopDetailActivity 10", next(a, "id"));
        assertEquals("XianshiActivity", SPUtils.getInstance(a).getActivityNameCls());
    }

    @Test
    public void flashSaleDetailShowsTheGoodsAndItsSpecDialog() {
        XianshiDetailActivty a = Robolectric.buildActivity(XianshiDetailActivty.class, intent(XianshiDetailActivty.class, "id", "3")).setup().get();
        TextView name = a.findViewById(R.id.tv_xianshi_name);
        // The name only appears after the detail reply, so the test polls for it before reading
        // the price.
        StandIn.await(() -> name.getText().toString().equals("原味酸奶 6杯装"));
        assertEquals("19.90", ((TextView) a.findViewById(R.id.tv_xianxiaDetail_price)).getText().toString());
        a.findViewById(R.id.ll_xianshi_detail_buy).performClick();
        // Polling for a dialog that contains tv_xiangou skips any earlier latest dialog without
        // that view, such as the wait dialog shown while the specs load.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_xiangou) != null);
        Dialog spec = ShadowDialog.getLatestDialog();
        assertEquals("确定购买", ((TextView) spec.findViewById(R.id.rent_dialog2_makeSure)).getText().toString());
        assertEquals("每人限购2件", ((TextView) spec.findViewById(R.id.tv_xiangou)).getText().toString());
        // The shop row starts ShopListViewActivity without an id extra, so the helper prints null
        // for it.
        a.findViewById(R.id.rl_xianxia_shop).performClick();
        assertEquals(".ui.ShopListViewActivity null", next(a, "id"));
        a.findViewById(R.id.img_commidetail_shopcar).performClick();
        // The cart icon starts a screen with SelectIndex 3, the same value the pay-success test
        // reads for the cart tab.
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("SelectIndex", -1));
        a.findViewById(R.id.img_commidetail_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void flashSaleDetailClosesItsWaitDialogWhenTheSpecsFail() {
        XianshiDetailActivty a = Robolectric.buildActivity(XianshiDetailActivty.class, intent(XianshiDetailActivty.class, "id", "3")).setup().get();
        // Settling first lets the detail load finish, so the refusal set next applies to the
        // Good/format request that the buy tap makes.
        StandIn.settle();
        ShopTestHooks.refuse("Good/format");                       // a refused reply
        a.findViewById(R.id.ll_xianshi_detail_buy).performClick();
        StandIn.settle();
        // Each failure path must close the wait dialog and leave its own toast: 服务器错误 for a
        // refused reply, 网络不给力 for an HTTP 500.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        ShopTestHooks.answer("Good/format", 500, "boom");          // the request fails
        // The cart row is tapped for the 500 case, and it also ends in the Good/format reply set
        // just before.
        a.findViewById(R.id.ll_xianshi_detail_shopCar).performClick();
        StandIn.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashSaleMoreListAsksAgainForAPageThatFailed() {
        Constants.VIEWPAGERID = "tuijian";
        XianshiActivity a = Robolectric.buildActivity(XianshiActivity.class, intent(XianshiActivity.class, "type", "3")).setup().get();
        ListView list = a.findViewById(R.id.listview);
        StandIn.await(() -> list.getCount() == 3);
        // Three failing pull-ups in a row are tried, each through
        // SalesListActivityTest.pullUpAnswered: an HTTP 500, a 200 with an HTML body, and a
        // refused page.
        ShopTestHooks.answer("Good/more", 500, "boom");            // the request fails
        SalesListActivityTest.pullUpAnswered(list);
        ShopTestHooks.answer("Good/more", 200, "<html>error</html>");   // no JSON
        SalesListActivityTest.pullUpAnswered(list);
        ShopTestHooks.refuse("Good/more");                         // a refused page
        SalesListActivityTest.pullUpAnswered(list);
        // After reset the route answers normally again. A plain pull-up must then reach 4 rows, so
        // the page that failed three times is asked for again rather than lost.
        ShopTestHooks.reset();
        SalesListActivityTest.pullUp(list);
        StandIn.await(() -> list.getCount() == 4);
    }

    @Test
    public void groupBuyDetailShowsItsHeaderAndButtonsAnswer() {
        // Built with no Intent extras; the header rows must be shown and the two buttons answer
        // with toasts.
        GroupDetailAcitivty a = Robolectric.setupActivity(GroupDetailAcitivty.class);
        assertTrue(a.findViewById(R.id.tv_detail_name).isShown());     // price, name, countdown and banner rows
        assertTrue(a.findViewById(R.id.banner_addViews).isShown());
        a.findViewById(R.id.ll_comm_detail_more).performClick();
        assertEquals("点击跳转拼团支付页面", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.img_head_shopcar).performClick();
        assertEquals("点击添加购物车", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_comm_detail_sy).performClick();
        // The home button starts MainActivity, which has no id extra, and finishes this screen.
        assertEquals(".ui.MainActivity null", next(a, "id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void fruitsPageLoadsHomeTypeInfoAndItsBannerAndGoodsOpenTheirPages() {
        StandIn.server();
        // One banner entry goes in under Constants.KDATA, so the pager's first child is that
        // banner and its title is the extra expected later.
        BannerItemEntity banner = new BannerItemEntity();
        banner.setThumb("/img/banner/1.png");
        banner.setUrl("http://www.dealer-shop.example/help/html/help.html");
        banner.setTitle("新人礼包");
        Bundle home = new Bundle();                      // what Fragment_Sy hands its category pages
        home.putSerializable(Constants.KDATA, new ArrayList<>(Arrays.asList(banner)));
        FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
        // The fragment is added with commitNow so its view exists right away. The grids fill from
        // later replies, so the test waits for the like grid's adapter.
        FruitsFragment fruits = FruitsFragment.newInstance("1", home);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fruits).commitNow();
        View v = fruits.getView();
        GridView like = v.findViewById(R.id.gview_like);
        StandIn.await(() -> like.getAdapter() != null);
        assertEquals(2, like.getCount());                // 乳品's likes: 2, 4
        assertEquals(2, ((GridView) v.findViewById(R.id.gview_haowutuijian)).getCount());
        // Clicking the second like, position 1, must start ShopDetailActivity for goods id 4.
        like.performItemClick(null, 1, 1);
        assertEquals(".ui.ShopDetailActivity 4", next(a, "id"));
        // A frame is run before the pager's children are read. Tapping child 0 must start
        // ShareSdkActivity with the banner's title.
        HomeJobsTest.frame();
        ((ViewPager) v.findViewById(R.id.vp_banner)).getChildAt(0).performClick();
        assertEquals(".ui.ShareSdkActivity 新人礼包", next(a, "title"));
    }

    @Test
    public void recyclerAdapterShowsEachItemAndReportsTheTappedOne() {
        FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
        // A bare RecyclerView with a vertical LinearLayoutManager hosts the adapter outside any
        // screen layout. frame() is called after setContentView so the rows exist before
        // getChildAt.
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        // Only the second item gets a description. Its row shows "25.80" in old_price, with the
        // 原价¥ prefix gone, while the first item's empty description leaves old_price empty.
        ActivitySpectialItem offer = item("原味酸奶 6杯装", 19.9);
        offer.setProductDesc("原价¥25.80");
        RecyclerAdapter adapter = new RecyclerAdapter(a, Arrays.asList(item("全脂鲜牛奶 950ml", 15.8), offer));
        int[] tapped = {-1};
        adapter.setOnItemClickListener((view, position) -> tapped[0] = position);
        list.setAdapter(adapter);
        a.setContentView(list);
        HomeJobsTest.frame();
        View row = list.getChildAt(1);
        assertEquals("原味酸奶 6杯装", ((TextView) row.findViewById(R.id.fight_group_name)).getText().toString());
        // The expected price comes from Constants.getPrice(19.9) rather than a literal, so the row
        // must format prices the same way getPrice does.
        assertEquals(Constants.getPrice(19.9), ((TextView) row.findViewById(R.id.fight_groups_price)).getText().toString());
        assertEquals("25.80", ((TextView) row.findViewById(R.id.old_price)).getText().toString());
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.old_price)).getText().toString());
        // Clicking the second row's view must report adapter position 1 to the listener set above.
        row.performClick();
        assertEquals(1, tapped[0]);
    }

    /**
     * Every item gets an empty description and the same thumbnail URL. Callers override the
     * description where the old price matters.
     */
    private static ActivitySpectialItem item(String name, double price) {
        ActivitySpectialItem item = new ActivitySpectialItem();
        item.setGoodsName(name);
        item.setPrice(price);
        item.setProductDesc("");
        item.setThumbnail("http://www.mall.example/img/goods/1.png");
        return item;
    }
}
