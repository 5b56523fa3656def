/*
 * Drives SearchActivity under Robolectric through hot-word taps, typed searches from the button
 * and the keyboard search action, paged loading and the saved search history. It checks the result
 * list, the next started activity and the history string stored through SPUtils. Each test starts
 * from open(), which calls StandIn.server() before building a fresh activity and caching its
 * result list. The helpers type, button and name then drive and read views of that activity.
 * Result counts are reached through StandIn.await instead of being asserted at once, and pullUp
 * hands the list the end-of-scroll event that asks for the next page.
 */
package com.example.vanchun.vanchundealder.ui;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.SearchEnent.SearchItemDataEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.fragment.HomeJobsTest;
import com.example.vanchun.vanchundealder.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ShopTestHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: hot words, history, typed searches (button and keyboard key), pages, results. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Reassigned in the history test to a second activity; type and button always act on whichever
     * instance is current.
     */
    private SearchActivity search;
    private ListView results;

    @Before
    public void open() {
        StandIn.server();
        search = Robolectric.setupActivity(SearchActivity.class);
        // Cached once per test, so a later reassignment of search does not refresh this reference.
        results = search.findViewById(R.id.search_result);
    }

    private void type(String text) {
        ((EditText) search.findViewById(R.id.main_search_edit)).setText(text);
    }

    /**
     * One view serves as both the search and the cancel button; its label follows the text box, as
     * the typing and history tests assert.
     */
    private TextView button() {
        return search.findViewById(R.id.content_main_search_cancel);
    }

    /**
     * Casts the adapter item to SearchItemDataEntity, so it only works once the results adapter
     * holds those items; i is an adapter position, not a child index.
     */
    private String name(int i) {
        return ((SearchItemDataEntity) results.getAdapter().getItem(i)).getGoods_name();
    }

    /** Pull up: the list was scrolled to its last row and came to rest. */
    static void pullUp(AbsListView list) {
        // HomeJobsTest.frame() runs first, then the list's registered scroll listener is handed
        // SCROLL_STATE_IDLE directly, with no real fling.
        HomeJobsTest.frame();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aHotWordSearchesAndAResultOpensItsDetail() {
        GridView hot = search.findViewById(R.id.search_gridView);
        // The grid count is read only after an adapter is present.
        StandIn.await(() -> hot.getAdapter() != null);
        assertEquals(4, hot.getCount());
        // Position 2 with item id 2; per the test's comment that word's answer is one page of
        // three results.
        hot.performItemClick(null, 2, 2);                        // 苹果
        StandIn.await(() -> results.getCount() == 3);
        assertEquals("烟台红富士苹果 5斤", name(0));
        // Tapping result position 2 must open ShopDetailActivity with that item's id passed as the
        // string extra "9".
        results.performItemClick(null, 2, 2);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("id"));
    }

    @Test
    public void typingThenSearchRunsTheSearchAndPullUpLoadsTheNextPage() {
        type("奶");
        assertEquals("搜索", button().getText().toString());
        button().performClick();
        StandIn.await(() -> results.getCount() == 3);              // page 1 of 2
        // History is one string in which each word is followed by a comma, so one search gives
        // "奶,".
        assertEquals("奶,", SPUtils.getInstance(search).getSearchHistory());
        // The first search returned page 1 of 2, so one pull-up must add exactly the remaining
        // row, giving four.
        pullUp(results);
        StandIn.await(() -> results.getCount() == 4);
        assertEquals("希腊式浓酸奶 200g", name(3));
        // A new keyword restarts paging: the list drops back to three rows and a pull-up then
        // reaches six, so the page counter is reset and not carried over from the previous word.
        type("斤");                                                 // a new search pages again
        button().performClick();
        StandIn.await(() -> results.getCount() == 3);
        pullUp(results);
        StandIn.await(() -> results.getCount() == 6);
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAHotWordAfterPagesStartsAtItsFirstPage() {
        type("奶");
        button().performClick();
        StandIn.await(() -> results.getCount() == 3);              // page 1 of 2
        // The next Search/search call answers with HTTP 500, so this pull-up loads nothing; settle
        // lets that failed reply be handled before the hook is reset.
        ShopTestHooks.answer("Search/search", 500, "boom");        // page 2 fails
        pullUp(results);
        StandIn.settle();
        ShopTestHooks.reset();
        // A second pull-up after the reset must still ask for page 2 and reach four rows, which
        // shows the failed page was not counted as loaded.
        pullUp(results);
        StandIn.await(() -> results.getCount() == 4);
        assertEquals("希腊式浓酸奶 200g", name(3));
        // The hot word is tapped after pages of another search were loaded, so the next check
        // proves its search starts over.
        type("x");                                                  // the hot words show again
        GridView hot = search.findViewById(R.id.search_gridView);
        hot.performItemClick(null, 2, 2);                          // 苹果: one page of 3
        // Three rows, not four plus three, with the hot word's goods at row 0, show that the
        // search restarted at page 1 and replaced the list.
        StandIn.await(() -> results.getCount() == 3);
        assertEquals("烟台红富士苹果 5斤", name(0));
    }

    @Test
    public void theKeyboardSearchKeySearchesAndANewSearchReplacesTheResults() {
        type("牛奶");
        button().performClick();
        StandIn.await(() -> results.getCount() == 2);
        // The following onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key
        // and must run the same search as the button.
        type("橙");
        ((EditText) search.findViewById(R.id.main_search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting for the count to leave 2, and not for it to equal 1, lets the next assertion
        // report the real count if rows were appended instead of replaced.
        StandIn.await(() -> results.getCount() != 2);
        assertEquals(1, results.getCount());
        assertEquals("赣南脐橙 5斤", name(0));
        // The newest word is stored first, ahead of the earlier one.
        assertEquals("橙,牛奶,", SPUtils.getInstance(search).getSearchHistory());
    }

    @Test
    public void nothingFoundSaysSoAndEmptiesTheResults() {
        type("咖啡");
        button().performClick();
        // The toast marks that the empty reply was handled, so the list count is checked only
        // after it appears.
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有找到相关商品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.getCount());
    }

    @Test
    public void theHistoryIsShownNextTimeAndAnEmptyBoxGivesCancel() {
        type("酸奶");
        button().performClick();
        StandIn.await(() -> results.getCount() == 2);
        // A second setupActivity reads the history saved by the first activity's search, so the
        // SPUtils storage outlives the activity.
        search = Robolectric.setupActivity(SearchActivity.class);
        ListView history = search.findViewById(R.id.content_main_search_historyList);
        assertEquals(1, history.getCount());
        assertEquals("酸奶", history.getAdapter().getItem(0));
        // Setting "x" and then "" makes the text actually change to empty, which must flip the
        // button back to cancel and show the history block; pressing cancel then finishes the
        // activity.
        type("x");
        type("");
        assertEquals("取消", button().getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.content_main_search_historyLinear).getVisibility());
        button().performClick();
        assertTrue(search.isFinishing());
    }
}
