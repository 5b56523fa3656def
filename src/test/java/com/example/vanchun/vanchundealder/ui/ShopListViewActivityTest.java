/*
 * Robolectric tests drive ShopListViewActivity through its store list, its name search, a store's
 * phone link and a tapped store. The fields stores and list are set by open(), and by the error
 * test directly. Each test fills them before it calls button() or checks rows. StandIn.server() is
 * called before every activity is built. ShopTestHooks.answer replaces the body of one path for
 * the error test, and ShopTestHooks.reset() clears that replacement before the second half of the
 * test.
 */
package com.example.vanchun.vanchundealder.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.LocationStoreEntity.StroeItemEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.fragment.HomeJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ShopTestHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stores: Good/storeList, Good/searchStore, calling a store, and a tapped store as its caller wants it. */
@RunWith(RobolectricTestRunner.class)
public class ShopListViewActivityTest {
    /**
     * Every check reads the screen through this field, so it must be set before button() is
     * called.
     */
    private ShopListViewActivity stores;
    private ListView list;

    /**
     * Builds the activity with the caller's intent, so extras from another screen reach it. It
     * then hands StandIn.await the condition that the list has an adapter, because count checks
     * made before that would see no rows.
     */
    private void open(Intent intent) {
        StandIn.server();
        stores = Robolectric.buildActivity(ShopListViewActivity.class, intent).setup().get();
        list = stores.findViewById(R.id.lv_shopListview);
        StandIn.await(() -> list.getAdapter() != null);
    }

    /**
     * One view acts as both search and cancel, and its label decides what a click does. With 搜索
     * showing, a click runs a search. After a search the label is 取消, and a click closes the
     * screen (see the end of the first test).
     */
    private TextView button() {
        return stores.findViewById(R.id.content_main_search_cancel);
    }

    @Test
    public void storesAreListedAndSearchedByName() {
        open(new Intent(RuntimeEnvironment.getApplication(), ShopListViewActivity.class));
        // The unfiltered list holds two stores.
        assertEquals(2, list.getCount());
        ((EditText) stores.findViewById(R.id.shoplist_search_edit)).setText("越秀");
        // Typing text alone switches the label to 搜索, before any click.
        assertEquals("搜索", button().getText().toString());
        button().performClick();
        // A search for 越秀 narrows the list to one row, whose entity gives the store name. The
        // label then reads 取消.
        StandIn.await(() -> list.getCount() == 1);
        assertEquals("万春鲜奶 越秀店", ((StroeItemEntity) list.getAdapter().getItem(0)).getStore_name());
        assertEquals("取消", button().getText().toString());
        ((EditText) stores.findViewById(R.id.shoplist_search_edit)).setText("上海");
        button().performClick();
        // A search with no match empties the list and shows the toast 没有找到门店, rather than keeping
        // the old rows.
        StandIn.await(() -> list.getCount() == 0);
        assertEquals("没有找到门店", ShadowToast.getTextOfLatestToast());
        // With the label at 取消, a click finishes the activity instead of searching again.
        button().performClick();
        assertTrue(stores.isFinishing());
    }

    @Test
    public void anErrorPageOrAnEmptyBodyLeavesTheListAsItWas() {
        // Good/storeList answers 200 with an HTML page instead of the expected body, and the list
        // must stay empty without a crash.
        ShopTestHooks.answer("Good/storeList", 200, "<html>error</html>");
        StandIn.server();
        // This is built without open(), because no adapter may ever be set here. StandIn.settle()
        // takes the place of awaiting one.
        stores = Robolectric.buildActivity(ShopListViewActivity.class).setup().get();
        list = stores.findViewById(R.id.lv_shopListview);
        StandIn.settle();
        assertEquals(0, list.getCount());
        // The storeList answer is cleared, so this open loads the usual two rows. Only
        // Good/searchStore keeps its empty body.
        ShopTestHooks.reset();
        ShopTestHooks.answer("Good/searchStore", 200, "");
        open(new Intent(RuntimeEnvironment.getApplication(), ShopListViewActivity.class));
        ((EditText) stores.findViewById(R.id.shoplist_search_edit)).setText("越秀");
        button().performClick();
        StandIn.settle();
        // The empty search body leaves the two earlier rows in place, yet the label still turns to
        // 取消.
        assertEquals(2, list.getCount());
        assertEquals("取消", button().getText().toString());
    }

    @Test
    public void aStoresPhoneAsksThenCallsOrDialsWithoutTheCallPermission() {
        open(new Intent(RuntimeEnvironment.getApplication(), ShopListViewActivity.class));
        // getChildAt returns only views the list has laid out, and HomeJobsTest.frame() is called
        // before reading them.
        HomeJobsTest.frame();
        list.getChildAt(1).findViewById(R.id.item_shoplist_phone).performClick();
        Dialog warn = ShadowDialog.getLatestDialog();
        assertEquals("020-83330002", ((TextView) warn.findViewById(R.id.dialog_content)).getText().toString());
        warn.findViewById(R.id.bt_confirm).performClick();
        // Without CALL_PHONE granted, confirming the dialog starts ACTION_DIAL with a tel: URI of
        // the number the dialog showed.
        Intent dial = shadowOf(stores).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-83330002", dial.getDataString());
        // Once the permission is granted, the same taps start ACTION_CALL with the same URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(1).findViewById(R.id.item_shoplist_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        Intent call = shadowOf(stores).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:020-83330002", call.getDataString());
    }

    @Test
    public void fromTheGoodsDetailAStoreOpensTheMap() {
        StandIn.server();
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("id", "1")).setup().get();
        detail.findViewById(R.id.rl_shop_xianxiaShop).performClick();
        // The intent the detail screen started is passed to open, so the list runs with whatever
        // extras that screen set.
        open(shadowOf(detail).getNextStartedActivity());
        // This taps position 1 without a view. StoreMapActivity gets that store's position as one
        // comma-joined string, and a mapValues list whose size matches the two stores.
        list.performItemClick(null, 1, 1);
        Intent map = shadowOf(stores).getNextStartedActivity();
        assertEquals(StoreMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("113.2707,23.1291", map.getStringExtra("position"));
        assertEquals(2, ((List<?>) map.getSerializableExtra("mapValues")).size());
    }
}
