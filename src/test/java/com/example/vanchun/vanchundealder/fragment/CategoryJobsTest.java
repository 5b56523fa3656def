/*
 * Drives MainActivity's category tab against the replies served through StandIn. categoryTab()
 * builds MainActivity, switches to the tab, finds its Fragment_Shop through HomeJobsTest.find and
 * waits until the parent list has an adapter. It keeps the controller and activity in fields so a
 * test can later destroy them or read intents from them. Tests tap parents, sub-categories, the ad
 * and the search box, and next() checks which screen each tap started. One test holds the lock on
 * StandIn.server().shop so that requests go out while the screens live and are answered only after
 * they are destroyed.
 */
package com.example.vanchun.vanchundealder.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchItemDataEntity;
import com.example.vanchun.vanchundealder.ConEvent.fenlei.ParentType;
import com.example.vanchun.vanchundealder.ConEvent.fenlei.TypeInfos;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.ui.FenShopListActivity;
import com.example.vanchun.vanchundealder.ui.MainActivity;
import com.example.vanchun.vanchundealder.ui.SearchActivity;
import com.example.vanchun.vanchundealder.ui.ShareSdkActivity;
import com.example.vanchun.vanchundealder.ui.ShopDetailActivity;
import com.example.vanchun.vanchundealder.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category tab: Type/type, Type/typePage, the ad, and the goods of a sub-category (Good/index). */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private View categoryTab() {
        StandIn.server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.Tab_shop).performClick();
        // Gives the tab switch a layout pass before the fragment's view is looked up.
        HomeJobsTest.frame();
        View v = HomeJobsTest.find(main, Fragment_Shop.class, 0).getView();
        // The parent list gets its adapter only once the tab's reply has been handled, so every
        // test that uses the tab waits on that here.
        StandIn.await(() -> ((ListView) v.findViewById(R.id.scroll_listview_brand_list)).getAdapter() != null);
        return v;
    }

    private static String firstSub(GridView grid) {
        return ((TypeInfos) grid.getAdapter().getItem(0)).getId();
    }

    private Intent next(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so consecutive next() calls check
        // the taps in the order they happened.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void typeFillsParentsSubCategoriesAndTheAd() {
        View v = categoryTab();
        ListView parents = v.findViewById(R.id.scroll_listview_brand_list);
        GridView subs = v.findViewById(R.id.scroll_gridview_list);
        // Two parent categories; position 1 is the second parent, id "2", while the grid holds the
        // first parent's two subs, led by id "11".
        assertEquals(2, parents.getCount());
        assertEquals("2", ((ParentType) parents.getAdapter().getItem(1)).getId());
        assertEquals(2, subs.getCount());
        assertEquals("11", firstSub(subs));
        v.findViewById(R.id.fragment_sy_search_edit).performClick();
        next(SearchActivity.class);
    }

    @Test
    public void aParentLoadsTypePageAndTheAdOpensThatParentsLink() {
        View v = categoryTab();
        ListView parents = v.findViewById(R.id.scroll_listview_brand_list);
        GridView subs = v.findViewById(R.id.scroll_gridview_list);
        // Position 1 picks the second parent, whose sub-categories arrive by a reply; hence the
        // wait for the grid's first id to turn into "21".
        parents.performItemClick(null, 1, 1);
        StandIn.await(() -> firstSub(subs).equals("21"));
        // The ad opens ShareSdkActivity titled after whichever parent is selected: the second
        // parent here, the first one at the later tap.
        v.findViewById(R.id.fenlei_img_guanggao).performClick();
        Intent share = next(ShareSdkActivity.class);
        assertEquals("时令水果", share.getStringExtra("title"));
        // Asserted with no wait, so the first parent's subs must be back in the grid as soon as
        // the click is handled.
        parents.performItemClick(null, 0, 0);
        assertEquals("11", firstSub(subs));
        v.findViewById(R.id.fenlei_img_guanggao).performClick();
        assertEquals("鲜奶节", next(ShareSdkActivity.class).getStringExtra("title"));
    }

    @Test
    public void leavingTheCategoryTabBeforeItsRepliesArriveCrashesNothing() {
        StandIn.server();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // Draining the home tab's replies here leaves only the category tab's request pending
        // while the lock is held.
        StandIn.settle();                                           // the home tab's replies first
        synchronized (StandIn.server().shop) {                      // Type/type answers once the screen is gone
            first.get().findViewById(R.id.Tab_shop).performClick();
            // Running the main looper lets the tab switch send its request before the activity is
            // torn down inside the same locked block.
            shadowOf(Looper.getMainLooper()).idle();
            first.pause().stop().destroy();
        }
        StandIn.settle();
        View v = categoryTab();
        // Settling first means the fresh tab's own reply is in, so only the request from the
        // parent tap is held back by the lock.
        StandIn.settle();
        synchronized (StandIn.server().shop) {                      // and so does Type/typePage
            ((ListView) v.findViewById(R.id.scroll_listview_brand_list)).performItemClick(null, 1, 1);
            controller.pause().stop().destroy();
        }
        StandIn.settle();
        // Reaching this line with the activity destroyed shows that the late replies landed on
        // dead screens without throwing.
        assertEquals(true, main.isDestroyed());
    }

    @Test
    public void aSubCategoryListsItsGoodsAndAGoodsOpensItsDetail() {
        View v = categoryTab();
        GridView subs = v.findViewById(R.id.scroll_gridview_list);
        // The second sub-category, id "12", opens FenShopListActivity with that id as idsStr; that
        // intent then builds the list screen.
        subs.performItemClick(null, 1, 1);
        Intent open = next(FenShopListActivity.class);
        assertEquals("12", open.getStringExtra("idsStr"));
        FenShopListActivity list = Robolectric.buildActivity(FenShopListActivity.class, open).setup().get();
        ListView goods = list.findViewById(R.id.sales_list);
        StandIn.await(() -> goods.getAdapter() != null);
        assertEquals(2, goods.getCount());
        assertEquals("希腊式浓酸奶 200g", ((SearchItemDataEntity) goods.getAdapter().getItem(1)).getGoods_name());
        // Position 1 is the second goods item, id "4". Opening its detail from this list stores
        // the list's name in SPUtils, unlike the home page (HomeJobsTest).
        goods.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("id"));
        assertEquals("FenShopListActivity", SPUtils.getInstance(list).getActivityNameCls());
        // The back button finishes the list screen.
        list.findViewById(R.id.sales_back).performClick();
        assertEquals(true, list.isFinishing());
    }
}
