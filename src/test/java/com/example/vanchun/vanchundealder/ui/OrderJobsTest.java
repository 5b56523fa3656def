/*
 * Robolectric tests of OrderManagerActivity's five order tabs and the actions on each order row.
 * order places real orders through the shop endpoints with StandIn.post and moves them through
 * their states with ShopTestHooks and the server's shop. member puts the signed-in member's
 * credentials from SPUtils in front of each request's parameters. open, loaded, row and pullUp
 * drive the screen: open picks a tab, loaded polls for an exact row count, row builds a row view
 * and pullUp asks for the next page. Tests that force a reply with ShopTestHooks.answer call reset
 * before asking again.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ShopTestHooks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the five tabs and the row actions, against orders made through the stand-in's endpoints. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Base url that every endpoint path below is appended to.
     */
    static final String SHOP = "https://www.shop.example/Api/";
    /**
     * Runs before every test; member() reads the id, name and token from SPUtils, so each request
     * here depends on this sign-in.
     */
    @Before
    public void logIn() {
        StandIn.logIn();
    }

    static Param[] member(Param... more) {
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        // The three credentials take slots 0 to 2 and the caller's parameters follow in order. For
        // example, member(order_id) gives four parameters with order_id last.
        Param[] p = new Param[more.length + 3];
        p[0] = new Param("member_key_id", sp.getMemberId());
        p[1] = new Param("member_name", sp.getMemberName());
        p[2] = new Param("token", sp.getToken());
        System.arraycopy(more, 0, p, 3, more.length);
        return p;
    }

    static String data(String reply, String key) {
        // Reads reply.data.key as a string. It throws if the reply is not a JSON object or if data
        // or key is missing.
        return new JsonParser().parse(reply).getAsJsonObject().get("data").getAsJsonObject().get(key).getAsString();
    }

    /** An order of one 砂糖橘, delivered to the member's address, as SureConfirmMoneyActivity places it; then moved to treat. */
    static String order(String treat) {
        String r = StandIn.post(SHOP + "Order/createAddr", member(new Param("addr_name", "张三"),
                new Param("contact_phone", "13900000000"), new Param("full_address", "人民路1号"), new Param("attach_address", "")));
        // createAddr answers with data as an array, so the address id is taken from its first
        // element.
        String addrId = new JsonParser().parse(r).getAsJsonObject().get("data").getAsJsonArray().get(0).getAsJsonObject().get("addr_id").getAsString();
        // One unit of sku 14, delivered (distribution_type 1) to the address just created.
        String id = data(StandIn.post(SHOP + "Order/createOrder", member(new Param("distribution_type", "1"), new Param("addr_id", addrId),
                new Param("sku_id_goods_sum", "{\"sku_id_goods_sum\":[{\"sku_id\":\"14\",\"goods_number\":\"1\"}]}"))), "order_id");
        // treat is compared as a string, which orders correctly only for single digits. "1" leaves
        // the order unpaid, "2" marks it paid, "3" also ships it, and "4" also confirms receipt.
        if (treat.compareTo("2") >= 0) ShopTestHooks.markPaid(id);
        if (treat.compareTo("3") >= 0) StandIn.server().shop.ship(id);
        if (treat.equals("4")) StandIn.post(SHOP + "OrderManagement/confirmReceipt", member(new Param("order_id", id)));
        return id;
    }

    static OrderManagerActivity open(int selectIndex) {
        // SelectIndex picks the starting tab. The tests map 1 to all, 2 to pay, 3 to send, 4 to
        // receive and 5 to finished.
        return Robolectric.buildActivity(OrderManagerActivity.class, new Intent().putExtra("SelectIndex", selectIndex)).setup().get();
    }

    static ListView loaded(OrderManagerActivity a, int listId, int rows) {
        // A tab's ListView exists only once its fragment is built, so the null check comes first.
        // The count must equal rows exactly, not at least rows.
        StandIn.await(() -> a.findViewById(listId) != null && ((ListView) a.findViewById(listId)).getAdapter().getCount() == rows);
        return a.findViewById(listId);
    }

    static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row for that position,
        // whether or not it is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Scrolls to the last row and lets the list settle there, which asks for the next page. */
    static void pullUp(ListView list) {
        int last = list.getAdapter().getCount() - 1;
        // The listener is called only after the last row is really visible, because the list
        // checks its position when it settles.
        list.setSelection(last);
        StandIn.await(() -> list.getLastVisiblePosition() == last);
        // State 0 is SCROLL_STATE_IDLE; calling the registered listener directly stands for the
        // list coming to rest.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
    }

    /** The order tabs in the screen's content frame (Glide may add a fragment of its own). */
    static List<Fragment> tabs(OrderManagerActivity a) {
        List<Fragment> r = new ArrayList<>();
        // Keeps only fragments whose container is order_content, so any other fragment is not
        // counted.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.order_content) r.add(f);
        return r;
    }

    static void clickPositive() {
        // Needs an alert dialog to be showing; the latest one is the confirm dialog just opened by
        // a row action.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theFiveTabsListTheirOrdersWithTheButtonsOfEachState() {
        // One order in each of the four states, so the all tab lists 4 and every other tab lists
        // exactly 1.
        order("1");
        order("2");
        order("3");
        order("4");
        OrderManagerActivity a = open(1);
        View first = row(loaded(a, R.id.allOrder_list, 4), 3);
        // Every order holds one item, so the count text on any row shows 1.
        assertEquals("共1件商品", ((TextView) first.findViewById(R.id.item_order_mag_Allnum)).getText().toString());

        a.findViewById(R.id.ll_order_payment).performClick();
        View pay = row(loaded(a, R.id.PayOrder_list, 1), 0);
        assertEquals("待付款", ((TextView) pay.findViewById(R.id.item_order_mag_tvTitle)).getText().toString());
        // Switching tabs hides the all container and shows the payment one.
        assertEquals(View.GONE, a.findViewById(R.id.order_all).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.order_payment).getVisibility());

        a.findViewById(R.id.ll_order_send).performClick();
        View send = row(loaded(a, R.id.sendOrder_list, 1), 0);
        assertEquals(View.VISIBLE, send.findViewById(R.id.item_order_tvSend).getVisibility());
        assertEquals(View.VISIBLE, send.findViewById(R.id.item_order_tvTuiPay).getVisibility());

        a.findViewById(R.id.ll_order_receiver).performClick();
        View receive = row(loaded(a, R.id.ReceiverOrder_list, 1), 0);
        assertEquals(View.VISIBLE, receive.findViewById(R.id.item_order_tvReceiver).getVisibility());
        assertEquals(View.VISIBLE, receive.findViewById(R.id.item_order_tvWUliu).getVisibility());
        assertEquals(View.VISIBLE, receive.findViewById(R.id.item_order_tvTuihuo).getVisibility());

        a.findViewById(R.id.ll_order_finish).performClick();
        View done = row(loaded(a, R.id.FinishOrder_list, 1), 0);
        assertEquals(View.VISIBLE, done.findViewById(R.id.item_order_tvDelOrder).getVisibility());
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownReloadsTheFirst() {
        // Eleven unpaid orders against a page of 10 leave exactly one row for the second page.
        for (int i = 0; i < 11; i++) order("1");
        OrderManagerActivity a = open(2);
        ListView list = loaded(a, R.id.PayOrder_list, 10);
        list.setSelection(9);
        StandIn.await(() -> list.getLastVisiblePosition() == 9);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
        StandIn.await(() -> list.getAdapter().getCount() == 11);
        // The loading dialog must be closed once the page has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // SwipeRefreshLayout keeps its listener in the private mListener field. Calling onRefresh
        // directly empties the list at once, and then the first page of 10 comes back.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(a.findViewById(R.id.order_swipeLayout), "mListener").onRefresh();
        assertEquals(0, list.getCount());
        StandIn.await(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void aFailedPageClosesTheDialogSaysSoAndTheNextPullAsksForItAgain() {
        String[] ids = new String[11];
        // The 11 orders start unpaid. Before each tab, all of them are moved on to that tab's
        // state, so the tabs must run in ascending order: paid for 3, shipped for 4, receipt
        // confirmed for 5.
        for (int i = 0; i < ids.length; i++) ids[i] = order("1");
        int[][] tabs = {{1, R.id.allOrder_list}, {2, R.id.PayOrder_list}, {3, R.id.sendOrder_list},
                {4, R.id.ReceiverOrder_list}, {5, R.id.FinishOrder_list}};
        for (int[] tab : tabs) {
            if (tab[0] == 3) for (String id : ids) ShopTestHooks.markPaid(id);
            if (tab[0] == 4) for (String id : ids) StandIn.server().shop.ship(id);
            if (tab[0] == 5) for (String id : ids) StandIn.post(SHOP + "OrderManagement/confirmReceipt", member(new Param("order_id", id)));
            ListView list = loaded(open(tab[0]), tab[1], 10);
            // Set after the first page is in, so only the second page's request fails with 500.
            ShopTestHooks.answer("OrderManagement/orderClassify", 500, "boom");
            pullUp(list);
            StandIn.settle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
            ShopTestHooks.reset();
            // After reset the same pull must bring the 11th row, so the failed page was not
            // counted as loaded.
            pullUp(list);
            StandIn.await(() -> list.getAdapter().getCount() == 11);
        }
    }

    @Test
    public void anEmptyPageLetsTheNextPullGoOn() {
        // 21 paid orders make 3 pages of 10, matching page_count "3" in the forced reply.
        for (int i = 0; i < 21; i++) order("2");
        ListView list = loaded(open(3), R.id.sendOrder_list, 10);
        ShopTestHooks.answer("OrderManagement/orderClassify", 200, "{\"code\":\"200\",\"message\":\"\",\"data\":{\"page_count\":\"3\",\"orders\":[]}}");
        pullUp(list);
        StandIn.settle();
        // An empty orders array adds no rows, yet the next pull still fetches row 11, so the empty
        // page did not stop paging.
        assertEquals(10, list.getAdapter().getCount());
        ShopTestHooks.reset();
        pullUp(list);
        StandIn.await(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void withoutNetworkTheNoNetworkViewShowsAndATapRetries() {
        order("1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live NetworkInfo is kept so it can be put back after the screen has been built with
        // no active network.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        OrderManagerActivity a = open(1);
        View offline = a.findViewById(R.id.ll_null_wifi);
        assertEquals(View.VISIBLE, offline.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The tap must retry with the network back; the list fills and the no-network view is
        // hidden again.
        offline.performClick();
        loaded(a, R.id.allOrder_list, 1);
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void noOrdersShowsTheEmptyView() {
        OrderManagerActivity a = open(1);
        // The empty reply arrives asynchronously, so the test waits for the toast before reading
        // it.
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llNullData).getVisibility());
    }

    @Test
    public void leavingBeforeTheTabsRepliesArriveIsSafe() {
        // Reaches the OkHttpClientUtils singleton's client by reflection to swap its dispatcher
        // for each tab.
        OkHttpClient client = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(OkHttpClientUtils.class, "mInstance"), "mOkHttpClient");
        Dispatcher shared = client.getDispatcher();
        try {
            for (int tab = 1; tab <= 5; tab++) {
                // The tab's request waits behind a held thread until the screen is gone.
                CountDownLatch gone = new CountDownLatch(1);
                // The executor's single thread is blocked on the latch, so the tab's request
                // queues behind it until countDown.
                ExecutorService one = Executors.newSingleThreadExecutor();
                one.execute(() -> {
                    try {
                        gone.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
                client.setDispatcher(new Dispatcher(one));
                // The screen goes through its whole lifecycle to destroy before any reply can come
                // back.
                Robolectric.buildActivity(OrderManagerActivity.class, new Intent().putExtra("SelectIndex", tab)).setup().pause().stop().destroy();
                gone.countDown();
                // Lets the late reply reach the destroyed screen; the test passes as long as
                // nothing throws.
                StandIn.settle();
                one.shutdown();
            }
        } finally {
            // Restores the shared dispatcher even if a tab fails, so later tests use the normal
            // one.
            client.setDispatcher(shared);
        }
    }

    @Test
    public void aRecreatedScreenKeepsOneFragmentPerTabAndShowsOne() {
        ActivityController<OrderManagerActivity> c = Robolectric.buildActivity(OrderManagerActivity.class,
                new Intent().putExtra("SelectIndex", 1)).setup();
        // Opening the payment tab adds a second fragment next to the all tab's fragment before
        // recreation.
        c.get().findViewById(R.id.ll_order_payment).performClick();
        StandIn.settle();
        OrderManagerActivity a = c.recreate().get();
        StandIn.settle();
        List<Fragment> tabs = tabs(a);
        // After recreate there must still be exactly two tab fragments, with only one of them
        // visible.
        assertEquals(2, tabs.size());
        int shown = 0;
        for (Fragment f : tabs) if (!f.isHidden()) shown++;
        assertEquals(1, shown);
        a.findViewById(R.id.ll_order_payment).performClick();
        StandIn.settle();
        // Tapping an existing tab again must reuse its fragment rather than add a third.
        assertEquals(2, tabs(a).size());
    }

    @Test
    public void backReturnsToTheMineTab() {
        OrderManagerActivity a = open(1);
        a.findViewById(R.id.img_Back).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Back goes to MainActivity on index 4 and finishes this screen.
        assertEquals(4, next.getIntExtra("SelectIndex", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void payOpensThePayScreenWithTheOrder() {
        String id = order("1");
        OrderManagerActivity a = open(2);
        row(loaded(a, R.id.PayOrder_list, 1), 0).findViewById(R.id.item_order_tvPay).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChoicePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("order_id"));
    }

    @Test
    public void cancelAsksForAReasonAndRemovesTheOrder() {
        String id = order("1");
        OrderManagerActivity a = open(2);
        ListView list = loaded(a, R.id.PayOrder_list, 1);
        row(list, 0).findViewById(R.id.item_order_tvCancleOrder).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        // Reason 0 is the first entry of the cancel dialog's list; clicking it sends the cancel.
        assertEquals("我不想买了", reasons.getAdapter().getItem(0).toString());
        reasons.performItemClick(null, 0, 0);
        StandIn.await(() -> list.getAdapter().getCount() == 0);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // A cancelled order no longer exists on the server, so its state is null.
        assertNull(StandIn.server().shop.orderState(id));
    }

    @Test
    public void remindShippingShowsTheStandInsAnswer() {
        order("2");
        OrderManagerActivity a = open(3);
        row(loaded(a, R.id.sendOrder_list, 1), 0).findViewById(R.id.item_order_tvSend).performClick();
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已提醒商家尽快发货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmReceiptMovesTheOrderToFinished() {
        String id = order("3");
        OrderManagerActivity a = open(4);
        ListView list = loaded(a, R.id.ReceiverOrder_list, 1);
        row(list, 0).findViewById(R.id.item_order_tvReceiver).performClick();
        // Receipt is confirmed only through the dialog's positive button; the order then leaves
        // this tab and its state becomes "4".
        clickPositive();
        StandIn.await(() -> list.getAdapter().getCount() == 0);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", StandIn.server().shop.orderState(id));
    }

    @Test
    public void deleteRemovesAFinishedOrder() {
        String id = order("4");
        OrderManagerActivity a = open(5);
        ListView list = loaded(a, R.id.FinishOrder_list, 1);
        row(list, 0).findViewById(R.id.item_order_tvDelOrder).performClick();
        clickPositive();
        StandIn.await(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(StandIn.server().shop.orderState(id));
    }

    @Test
    public void aRefundIsCancelledOnlyAfterTheUserConfirms() {
        String id = order("2");
        // A refund request puts the paid order in state "6". Showing the dialog must not change
        // that state; only the positive button returns it to "2".
        StandIn.post(SHOP + "OrderManagement/requestArefundOne", member(new Param("order_id", id), new Param("reason", "不想要了")));
        OrderManagerActivity a = open(1);
        row(loaded(a, R.id.allOrder_list, 1), 0).findViewById(R.id.item_order_tvCanclePay).performClick();
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("6", StandIn.server().shop.orderState(id));
        clickPositive();
        StandIn.await(() -> "2".equals(StandIn.server().shop.orderState(id)));
        // Settle lets the toast from the reply be shown before it is read.
        StandIn.settle();
        assertEquals("已取消退款申请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReturnIsCancelledAfterTheUserConfirms() {
        String id = order("3");
        // A return request on a shipped order; cancelling it brings the order back to state "3".
        StandIn.post(SHOP + "OrderManagement/requestArefund", member(new Param("order_id", id), new Param("reason", "x"), new Param("type", "0")));
        OrderManagerActivity a = open(1);
        ListView list = loaded(a, R.id.allOrder_list, 1);
        row(list, 0).findViewById(R.id.item_order_quxiaoTuihuo).performClick();
        clickPositive();
        StandIn.await(() -> list.getAdapter().getCount() == 0);
        assertEquals("已取消退货申请", ShadowToast.getTextOfLatestToast());
        assertEquals("3", StandIn.server().shop.orderState(id));
    }

    @Test
    public void theReturnsCourierNumberIsEnteredThenItsDetailOpens() {
        String id = order("3");
        StandIn.post(SHOP + "OrderManagement/requestArefund", member(new Param("order_id", id), new Param("reason", "商品质量问题"),
                new Param("type", "0")));
        OrderManagerActivity a = open(1);
        row(loaded(a, R.id.allOrder_list, 1), 0).findViewById(R.id.item_order_tvSendNumber).performClick();
        EditSendNumberActivity form = Robolectric.buildActivity(EditSendNumberActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Submitting with empty fields is refused locally with a toast.
        form.findViewById(R.id.tv_editSend_submit).performClick();
        assertEquals("请填写快递单号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_editSend_number)).setText("SF1234567");
        ((EditText) form.findViewById(R.id.et_editSend_name)).setText("顺丰");
        // The first real submit fails with 500. After reset, the same form submits again and opens
        // the return detail with the order in state "8".
        ShopTestHooks.answer("OrderManagement/entryKuaidi", 500, "boom");
        form.findViewById(R.id.tv_editSend_submit).performClick();
        StandIn.settle();
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        ShopTestHooks.reset();
        form.findViewById(R.id.tv_editSend_submit).performClick();
        StandIn.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(TuiHuomentDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("8", StandIn.server().shop.orderState(id));
        TuiHuomentDetail detail = Robolectric.buildActivity(TuiHuomentDetail.class, next).setup().get();
        TextView kuaidi = detail.findViewById(R.id.tv_tuiDetail_kuaidi);
        StandIn.await(() -> kuaidi.getVisibility() == View.VISIBLE);
        // The detail shows the courier name and number entered in the form.
        assertEquals("退货快递:顺丰 SF1234567", kuaidi.getText().toString());
    }
}
