/*
 * Drives MainActivity's home tab against StandIn: the category strip and pager in Fragment_Sy, the
 * recommended page (SpecialFragment) and the category pages. launch() starts MainActivity with the
 * manifest's launch intent and keeps its controller in main. special() then waits until the
 * recommended page's grids are filled and lays them out. find() and frame() are public and are
 * reused by CategoryJobsTest. Tests either wait for replies with StandIn.await and StandIn.settle,
 * or hold the lock on StandIn.server().shop so the replies arrive after the screens are destroyed.
 * A category tap writes the process-wide Constants.VIEWPAGERID, so @After puts it back.
 */
package com.example.vanchun.vanchundealder.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.BannerItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.ui.MainActivity;
import com.example.vanchun.vanchundealder.ui.SalesListActivity;
import com.example.vanchun.vanchundealder.ui.ShareSdkActivity;
import com.example.vanchun.vanchundealder.ui.ShopDetailActivity;
import com.example.vanchun.vanchundealder.ui.XianshiActivity;
import com.example.vanchun.vanchundealder.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ShopTestHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: Index/index, the category pages, the 更多 links, banners, goods and the location bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private ActivityController<MainActivity> main;

    @Before
    public void standIn() {
        // Each test needs StandIn's server up before any screen sends its first request.
        StandIn.server();
    }

    @After
    public void recommendedTabAgain() {
        Constants.VIEWPAGERID = "tuijian";   // process-wide: as a fresh start holds it
    }

    private MainActivity launch() {
        // The same intent a launcher tap would deliver, so MainActivity starts as it does on a
        // device.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return main.get();
    }

    /** The n-th fragment of type among the activity's pages and their own pages (the home pager's). */
    public static <T extends Fragment> T find(MainActivity a, Class<T> type, int n) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            all.add(f);
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        for (Fragment f : all) {
            if (type.isInstance(f) && n-- == 0) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Lets the views be laid out. */
    public static void frame() {
        // Advances the paused main looper's clock by 100 ms, running the layout passes and other
        // tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The recommended page once its Index/index reply has filled the grids. */
    private View special() {
        MainActivity a = launch();
        // The fragment exists only after the pager has made it, and its grids get adapters only
        // after the reply, so the method waits on each in turn.
        StandIn.await(() -> find(a, SpecialFragment.class, 0) != null);
        View v = find(a, SpecialFragment.class, 0).getView();
        StandIn.await(() -> ((GridView) v.findViewById(R.id.gview_like)).getAdapter() != null);
        frame();
        return v;
    }

    private void assertOpens(Class<?> screen, String extra, String value) {
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(extra));
    }

    @Test
    public void indexFillsTheStripBannersFlashSaleAndBothGridsInFull() {
        View v = special();
        // The strip belongs to Fragment_Sy, the parent of the pager, not to the recommended page.
        RecyclerView strip = find(main.get(), Fragment_Sy.class, 0).getView().findViewById(R.id.view__recycler);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals("水果", ((TextView) strip.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(2, ((ViewPager) v.findViewById(R.id.vp_banner)).getAdapter().getCount());
        assertEquals(4, ((RecyclerView) v.findViewById(R.id.view_xianshi_recycler)).getAdapter().getItemCount());
        GridView hwtj = v.findViewById(R.id.gview_haowutuijian), like = v.findViewById(R.id.gview_like);
        assertEquals(4, hwtj.getCount());
        assertEquals(6, like.getCount());
        assertEquals(4, hwtj.getChildCount());          // every row shows
        assertEquals(6, like.getChildCount());
    }

    @Test
    public void aCategoryTapOrSwipeMovesStripAndPagerAndItsPageLoadsHomeTypeInfo() {
        special();
        MainActivity a = main.get();
        View sy = find(a, Fragment_Sy.class, 0).getView();
        RecyclerView strip = sy.findViewById(R.id.view__recycler);
        ViewPager pager = sy.findViewById(R.id.viewPager_sy);
        // A tap on the third strip item moves the pager to page 2 and sets VIEWPAGERID to that
        // page's id "2"; the highlight follows after a layout frame.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("2", Constants.VIEWPAGERID);
        frame();
        assertEquals(View.VISIBLE, strip.getChildAt(2).findViewById(R.id.sy_layout_TJ).getVisibility());
        assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.sy_layout_TJ).getVisibility());
        // Index 1 asks for the second MilkFragment that find() meets, which the assertions that
        // follow show to be the 水果 page.
        View fruit = find(a, MilkFragment.class, 1).getView();
        GridView like = fruit.findViewById(R.id.gview_like);
        StandIn.await(() -> like.getAdapter() != null && like.getCount() == 4);   // 水果's likes: 6, 8, 9, 10
        frame();
        assertEquals(4, like.getChildCount());
        GridView hwtj = fruit.findViewById(R.id.gview_haowutuijian);
        assertEquals(2, hwtj.getCount());
        assertTrue(hwtj.getLayoutParams().height < like.getLayoutParams().height);   // its one row, the likes' two

        // Moving the pager directly, as a swipe would, must update VIEWPAGERID and the strip's
        // highlight as the tap did.
        pager.setCurrentItem(1);
        assertEquals("1", Constants.VIEWPAGERID);
        frame();
        assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(R.id.sy_layout_TJ).getVisibility());
    }

    @Test
    public void pullDownSaysRefreshedAndStopsTheSpinner() {
        View v = special();
        SwipeRefreshLayout swipe = v.findViewById(R.id.fragment_sy_swipeLayout);
        swipe.setRefreshing(true);
        // Reads the private listener from the layout and calls it as a pull gesture would; the
        // toast and the stopped spinner both come from that callback.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertEquals("数据刷新完毕！", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void withoutNetworkTheNoNetworkViewShowsAndATapRetries() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the home page shows its offline view; the saved info is put back
        // before the retry tap so the retry can load.
        shadowOf(cm).setActiveNetworkInfo(null);
        View sy = find(launch(), Fragment_Sy.class, 0).getView();
        View offline = sy.findViewById(R.id.ll_null_wifi);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(View.GONE, sy.findViewById(R.id.viewPager_sy).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        offline.performClick();
        RecyclerView strip = sy.findViewById(R.id.view__recycler);
        StandIn.await(() -> strip.getAdapter() != null);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, offline.getVisibility());
    }

    /** The recommended page alone, as Fragment_Sy's pager holds it; its loading dialog is the latest one. */
    private static Dialog specialAlone() {
        FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SpecialFragment()).commitNow();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aFailedOrRefusedIndexClosesTheLoadingDialogAndSaysSo() {
        // Through ShopTestHooks, Index/index first fails with status 500 and later, at the second
        // half, is refused; TestApp.onTerminate resets the hooks after each test.
        ShopTestHooks.answer("Index/index", 500, "boom");
        launch();
        // Draining the replies makes the failure toast show before it is checked.
        StandIn.settle();
        assertTrue(ShadowToast.showedToast("网络不给力"));
        // A second recommended page, made alone, gives a handle on its loading dialog; its request
        // fails too, and the dialog must close once that reply is handled.
        Dialog loading = specialAlone();
        assertTrue(loading.isShowing());
        StandIn.settle();
        assertFalse(loading.isShowing());
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());

        ShopTestHooks.refuse("Index/index");
        // Clearing earlier toasts lets the next check see only the toast caused by the refused
        // request.
        ShadowToast.reset();
        launch();
        StandIn.settle();
        assertTrue(ShadowToast.showedToast("服务器错误"));
        loading = specialAlone();
        StandIn.settle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void leavingTheHomeBeforeItsRepliesArriveCrashesNothing() {
        // An empty banner list under Constants.KDATA is enough for the category pages' newInstance
        // arguments.
        Bundle home = new Bundle();
        home.putSerializable(Constants.KDATA, new ArrayList<BannerItemEntity>());
        ActivityController<FragmentActivity> pages = Robolectric.buildActivity(FragmentActivity.class).setup();
        synchronized (StandIn.server().shop) {                      // the stand-in answers once the screens are gone
            launch();
            pages.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SpecialFragment())
                    .add(android.R.id.content, MilkFragment.newInstance("2", home))
                    .add(android.R.id.content, FruitsFragment.newInstance("1", home)).commitNow();
            // Both screens are destroyed before the lock is released, so every held reply arrives
            // after them.
            main.pause().stop().destroy();
            pages.pause().stop().destroy();
        }
        StandIn.settle();
        assertTrue(main.get().isDestroyed());
    }

    @Test
    public void bannerGoodsAndMoreLinksOpenTheirScreens() {
        View v = special();
        ((ViewPager) v.findViewById(R.id.vp_banner)).getChildAt(0).performClick();
        assertOpens(ShareSdkActivity.class, "title", "新人礼包");
        ((RecyclerView) v.findViewById(R.id.view_xianshi_recycler)).getChildAt(1).performClick();
        assertOpens(ShopDetailActivity.class, "id", "5");
        // Opening a detail from the home page leaves SPUtils' stored activity name empty.
        assertEquals("", SPUtils.getInstance(main.get()).getActivityNameCls());
        GridView like = v.findViewById(R.id.gview_like);
        // Position 4 of the like grid is its fifth item, id "9"; the three 更多 links open their
        // lists with types "1", "2" and "3".
        like.performItemClick(null, 4, 4);
        assertOpens(ShopDetailActivity.class, "id", "9");
        v.findViewById(R.id.hwtj_more).performClick();
        assertOpens(SalesListActivity.class, "type", "1");
        v.findViewById(R.id.like_more).performClick();
        assertOpens(SalesListActivity.class, "type", "2");
        v.findViewById(R.id.xinashi_more).performClick();
        assertOpens(XianshiActivity.class, "type", "3");
    }

    @Test
    public void theLocationLineShowsWhereTheDeviceIs() {
        TextView line = find(launch(), Fragment_Sy.class, 0).getView().findViewById(R.id.tv_sy_location);
        // The line starts with its placeholder text and changes when the location answer arrives,
        // so the test waits for any other text.
        StandIn.await(() -> !line.getText().toString().equals("定位中"));
        assertEquals("延安路与体育场路交叉口武林广场", line.getText().toString());   // AMap's fix, reverse-geocoded
    }
}
