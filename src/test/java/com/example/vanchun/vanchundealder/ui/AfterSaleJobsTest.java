/*
 * Tests the after-sale screens reached from the order rows, reusing OrderJobsTest helpers: order
 * gives an order id, open starts the order list at a tab, loaded returns a list once it holds
 * rows, and row picks one row. Each test runs with a logged-in session set up in the @Before
 * method. next waits for the activity a screen starts, checks its class and builds it; pickReason
 * chooses a reason from the dialog list; returnFormWithAnAlbumPhoto fills AccountJobsTest.Album
 * with a downloaded image before opening the return form. Results are checked on screen and
 * through the order state and data the server reports.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import server.ShopTestHooks;

import static com.example.vanchun.vanchundealder.ui.OrderJobsTest.loaded;
import static com.example.vanchun.vanchundealder.ui.OrderJobsTest.open;
import static com.example.vanchun.vanchundealder.ui.OrderJobsTest.order;
import static com.example.vanchun.vanchundealder.ui.OrderJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order detail, refund and return requests with their detail, and logistics, opened from the order rows. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest {
    @Before
    public void logIn() {
        // Every screen here is reached through the member's orders, so each test needs a session
        // first.
        StandIn.logIn();
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Waiting first covers screens that start the next one only after a reply; peek leaves the
        // Intent queued for the get.
        StandIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * Opens the reason row's dialog and clicks the list item at position, passing position as the
     * id too and no view.
     */
    static void pickReason(Activity form, int position) {
        form.findViewById(R.id.ll_tuipay_why).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview)).performItemClick(null, position, position);
    }

    /** The album holds one photo (a goods image of the stand-in); the return form of the one received order is open. */
    private static TuiPayTuihuomentActivity returnFormWithAnAlbumPhoto() throws Exception {
        // The Album file becomes a temp file holding the downloaded goods image, so the picked
        // photo is a real image.
        AccountJobsTest.Album.image = File.createTempFile("photo", ".png");
        try (InputStream in = new URL("http://www.mall.example/img/goods/1.png").openStream()) {
            Files.write(AccountJobsTest.Album.image.toPath(), in.readAllBytes());
        }
        Robolectric.setupContentProvider(AccountJobsTest.Album.class, "media");
        OrderManagerActivity a = open(4);
        // Tab 4 lists the received order; the return button on its first row opens the form.
        row(loaded(a, R.id.ReceiverOrder_list, 1), 0).findViewById(R.id.item_order_tvTuihuo).performClick();
        return next(a, TuiPayTuihuomentActivity.class);
    }

    @Test
    public void tappingAnOrderOpensItsDetail() {
        String id = order("1");
        OrderManagerActivity a = open(1);
        ListView list = loaded(a, R.id.allOrder_list, 1);
        // An item click with the row view is what opens the detail.
        list.performItemClick(row(list, 0), 0, 0);
        OrderDetailActivity detail = next(a, OrderDetailActivity.class);
        TextView number = detail.findViewById(R.id.tv_orderDetail_number);
        StandIn.await(() -> number.getText().length() > 0);
        // The number text may carry a prefix; it must end with the order id.
        assertTrue(number.getText().toString().endsWith(id));
        assertEquals(1, ((ListView) detail.findViewById(R.id.orderDetail_listview)).getAdapter().getCount());
    }

    @Test
    public void aRefundIsRequestedWithAReasonAndItsDetailShows() {
        String id = order("2");
        OrderManagerActivity a = open(3);
        // Tab 3 lists this order; the refund button on its row opens the form.
        row(loaded(a, R.id.sendOrder_list, 1), 0).findViewById(R.id.item_order_tvTuiPay).performClick();
        TuiPayTuihuomentActivity form = next(a, TuiPayTuihuomentActivity.class);
        form.findViewById(R.id.tv_tuipay_submit).performClick();
        // Submitting without a reason is refused with a toast checked at once.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        pickReason(form, 1);
        form.findViewById(R.id.tv_tuipay_submit).performClick();
        TuiHuomentDetail detail = next(form, TuiHuomentDetail.class);
        // The server reports state 6 for the order once the refund is requested.
        assertEquals("6", StandIn.server().shop.orderState(id));
        TextView state = detail.findViewById(R.id.tv_tuiDetail_state);
        StandIn.await(() -> state.getText().length() > 0);
        assertEquals("退款申请中", state.getText().toString());
        // Picking position 1 shows that reason's text in the detail.
        assertEquals("退款原因:商品质量问题", ((TextView) detail.findViewById(R.id.tv_tuiDetail_origin)).getText().toString());
    }

    @Test
    public void aReturnIsRequestedWithItsKindAndAPhotoThatGoesUpFirst() throws Exception {
        String id = order("3");
        TuiPayTuihuomentActivity form = returnFormWithAnAlbumPhoto();
        form.findViewById(R.id.tv_tuipay_submit).performClick();
        // The return form also needs a kind; with none chosen, the toast names it.
        assertEquals("请选择退款类型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ll_tuipay_style).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_Tuihuo).performClick();
        assertEquals("退货退款", ((TextView) form.findViewById(R.id.tv_tuipay_style)).getText().toString());
        pickReason(form, 2);

        GridView grid = form.findViewById(R.id.tuipay_gridview);
        // Item 0 starts an ACTION_PICK. After one pick the grid holds 2 items and after removing
        // the photo 1, so one item stays besides the photos.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_SalesExChange_float).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        // The same result is given again, so the form ends with one photo to send.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);

        form.findViewById(R.id.tv_tuipay_submit).performClick();
        TuiHuomentDetail detail = next(form, TuiHuomentDetail.class);
        // The server reports state 9 for the order once the return is requested.
        assertEquals("9", StandIn.server().shop.orderState(id));
        LinearLayout photos = detail.findViewById(R.id.ll_tuiDetail_img);
        StandIn.await(() -> photos.getChildCount() == 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_tuiDetail_sendNumber).getVisibility());
        String img = new JSONObject(StandIn.post(OrderJobsTest.SHOP + "Order/refundsDetail", OrderJobsTest.member(
                new Param("order_id", id)))).getJSONObject("data").getJSONArray("img").getString(0);
        // The first image path from refundsDetail is served with a JPEG content type, so the photo
        // reached the server.
        assertEquals("image/jpeg", new URL("http://www.shop.example" + img).openConnection().getContentType());
    }

    @Test
    public void aPhotoThatFailsToGoUpLeavesTheReturnRequestedWithoutIt() throws Exception {
        String id = order("3");
        TuiPayTuihuomentActivity form = returnFormWithAnAlbumPhoto();
        form.findViewById(R.id.ll_tuipay_style).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_Tuihuo).performClick();
        pickReason(form, 2);
        ((GridView) form.findViewById(R.id.tuipay_gridview)).performItemClick(null, 0, 0);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The upload answers 500; the submit still opens the detail, and the order reaches state 9
        // all the same.
        ShopTestHooks.answer("imageStore/uploadSale.htm", 500, "boom");
        form.findViewById(R.id.tv_tuipay_submit).performClick();
        next(form, TuiHuomentDetail.class);
        assertEquals("9", StandIn.server().shop.orderState(id));
    }

    @Test
    public void logisticsShowsThePageTheShopServes() throws Exception {
        order("3");
        OrderManagerActivity a = open(4);
        row(loaded(a, R.id.ReceiverOrder_list, 1), 0).findViewById(R.id.item_order_tvWUliu).performClick();
        // The logistics button shows a toast as it opens the screen.
        assertEquals("查看物流", ShadowToast.getTextOfLatestToast());
        WuliuActivity wuliu = next(a, WuliuActivity.class);
        String url = shadowOf((WebView) wuliu.findViewById(R.id.webview)).getLastLoadedUrl();
        try (Scanner page = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next returns the whole page.
            assertTrue(page.useDelimiter("\\A").next().contains("状态：待收货"));
        }
    }
}
