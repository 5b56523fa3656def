/*
 * Robolectric tests of SalesListActivity, opened with a "type" extra: paging of its goods list,
 * how a page request that fails or cannot be read is handled, the no-network view and the search
 * box. Pages come from Good/more; ShopTestHooks forces that path's replies and reset brings back
 * normal answers. pullUp scrolls to the last row and reports an idle scroll, and pullUpAnswered
 * also lets the reply in and checks the dialog is closed.
 */
package com.example.vanchun.vanchundealder.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopTestHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalesListActivityTest {
    static SalesListActivity open(String type) {
        // StandIn.server() is called for its effect before the activity is built; its result is
        // not used.
        StandIn.server();
        return Robolectric.buildActivity(SalesListActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    static void pullUp(ListView list) {
        list.setSelection(list.getCount() - 1);
        // Unlike the order tests' pullUp, the last index is read again on every poll.
        StandIn.await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
    }

    /** Pulls up and lets the reply in: whatever it was, the loading dialog is closed then. */
    static void pullUpAnswered(ListView list) {
        pullUp(list);
        StandIn.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** 猜你喜欢 holds 6 goods and the stand-in serves 3 a page (catalog.json goods_page_size). */
    @Test
    public void theGuessYouLikeListPagesAndOpensAGoods() {
        SalesListActivity a = open("2");
        ListView list = a.findViewById(R.id.sales_list);
        StandIn.await(() -> list.getAdapter().getCount() == 3);
        pullUp(list);
        // Three goods per page, so the second pull makes 6. A third pull past the last page adds
        // nothing and leaves no dialog open.
        StandIn.await(() -> list.getAdapter().getCount() == 6);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pullUp(list);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(6, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        // Tapping row 0 opens the goods detail with that goods' id, "2".
        assertEquals("2", next.getStringExtra("id"));
    }

    @Test
    public void aFailedOrUnreadablePageClosesTheDialogAndIsAskedForAgain() {
        SalesListActivity a = open("2");
        ListView list = a.findViewById(R.id.sales_list);
        StandIn.await(() -> list.getAdapter().getCount() == 3);
        ShopTestHooks.answer("Good/more", 500, "boom");            // the request fails
        pullUpAnswered(list);
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        ShopTestHooks.answer("Good/more", 200, "<html>error</html>");   // no JSON
        pullUpAnswered(list);
        ShopTestHooks.answer("Good/more", 200, "");                // an empty body
        pullUpAnswered(list);
        ShopTestHooks.refuse("Good/more");                         // a refused page
        pullUpAnswered(list);
        // Four failure kinds in turn: 500 and a refused page each show their own toast, and every
        // one of them closes the dialog.
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        ShopTestHooks.reset();
        pullUp(list);
        // After reset the next pull still brings page 2 up to 6 rows, so no failed pull moved the
        // page on.
        StandIn.await(() -> list.getAdapter().getCount() == 6);
    }

    @Test
    public void aTabsListClosesTheDialogOnAFailedPageAndWithNoNetwork() {
        Constants.VIEWPAGERID = "2";                               // the home tab 水果: type_id goes out
        SalesListActivity a = open("2");
        ListView list = a.findViewById(R.id.sales_list);
        StandIn.await(() -> list.getAdapter().getCount() == 3);    // page 1 of 2
        ShopTestHooks.answer("Good/more", 500, "boom");
        pullUpAnswered(list);
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        ShopTestHooks.reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pullUp(list);
        // With no network the pull must not leave the dialog open, and the no-network view appears
        // instead.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_null_wifi).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        a.findViewById(R.id.ll_null_wifi).performClick();          // retry: page 2
        // Page 2 of this tab list holds one goods, so the count goes from 3 to 4.
        StandIn.await(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void theSearchBoxOpensSearch() {
        SalesListActivity a = open("1");
        // The search box acts as a button and opens SearchActivity.
        a.findViewById(R.id.fragment_sy_search_edit).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
