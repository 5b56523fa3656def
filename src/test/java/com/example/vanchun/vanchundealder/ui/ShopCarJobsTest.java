/*
 * Exercises the shopping cart in two places, ShopCarActivity and the cart tab of MainActivity. It
 * covers a guest, whose cart is a JSON string kept by SPUtils, and a logged-in member, whose cart
 * is held on the server behind the Cart endpoints. openShopCarActivity and openCartTab both set
 * the shared fields screen and root, and every helper finds views under root and started
 * activities through screen, so a screen must be opened before tap, text, rowText, next or
 * confirmDelete are used. Member carts are prepared and checked by posting straight to the cart
 * endpoints with the stored member id and token, apart from the UI. ShopTestHooks makes chosen
 * endpoints fail with a status, a refusal or a non-JSON body, so the tests can check that wait
 * dialogs close and quantities stay as they were.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarItemNewEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.fragment.Fragment_shopCar;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.ShopTestHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart: ShopCarActivity and the cart tab (Fragment_shopCar) for guests (SPUtils ShopCarData) and members (Cart/*). */
@RunWith(RobolectricTestRunner.class)
public class ShopCarJobsTest {
    /**
     * Guest cart in the stored format: goods 7 with sku 13 at quantity 2, then goods 1 with sku 1
     * at quantity 1; the rows appear in this order.
     */
    private static final String TWO_LINES = "{\"cart_info\":[{\"goods_id\":\"7\",\"goods_number\":\"2\",\"sku_id\":\"13\"},"
            + "{\"goods_id\":\"1\",\"goods_number\":\"1\",\"sku_id\":\"1\"}]}";
    /**
     * The activity whose started intents next() reads; for the cart tab this is MainActivity.
     */
    private Activity screen;
    /**
     * The view searched for every id: the activity's decor view, or the cart fragment's view when
     * the tab is open.
     */
    private View root;

    @Before
    public void standIn() {
        StandIn.server();
    }

    private static SPUtils sp() {
        return SPUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void frame() {
        // Advances the main looper clock by 100 ms so that posted UI work and short delays run
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ListView rows(int count) {
        ListView list = root.findViewById(R.id.lv_shop_car_list);
        // Waits until an adapter exists with exactly count rows, so a list still showing an older
        // count does not pass.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        StandIn.settle();   // the cart asks on create and again on resume
        // The extra frame lets the list lay out its children, which tap and rowText read through
        // getChildAt.
        frame();
        return list;
    }

    private void openShopCarActivity() {
        screen = Robolectric.setupActivity(ShopCarActivity.class);
        root = screen.getWindow().getDecorView();
    }

    /** The cart tab, opened by its button in MainActivity. */
    private void openCartTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.Tab_shopCar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the cart fragment out of the attached fragments; if none matches, root keeps its
        // previous value.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_shopCar) {
                root = f.getView();
            }
        }
        screen = main;
    }

    /**
     * row is a child index of the visible list, which equals the adapter position only while the
     * list is not scrolled.
     */
    private void tap(int row, int id) {
        ((ListView) root.findViewById(R.id.lv_shop_car_list)).getChildAt(row).findViewById(id).performClick();
        frame();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String rowText(int row, int id) {
        return ((TextView) ((ListView) root.findViewById(R.id.lv_shop_car_list)).getChildAt(row).findViewById(id)).getText().toString();
    }

    private Intent next(Class<?> target) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    private void confirmDelete() {
        // In edit mode the pay button deletes; a confirmation AlertDialog with a fixed message
        // must appear, and its positive button is pressed.
        root.findViewById(R.id.tv_pay_button).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要将宝贝删除吗？", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
    }

    private static String memberCart(String phone) {
        // Reads the member's cart straight from the server using the stored member id and token,
        // with the phone as member name; the raw reply body is returned.
        return StandIn.post("http://www.shop.example/Api/Cart/cart", new Param("member_key_id", sp().getMemberId()),
                new Param("member_name", phone), new Param("token", sp().getToken()));
    }

    private static boolean inCart(String phone, String sku, String n) {
        // (?s) lets .* span line breaks, and [^}]* forbids a closing brace between sku_id and
        // goods_number, so both must sit in the same cart line; for example sku "1" and n "2" need
        // "sku_id":"1", then "goods_number":"2" inside one object.
        return memberCart(phone).matches("(?s).*\"sku_id\":\"" + sku + "\",[^}]*\"goods_number\":\"" + n + "\".*");
    }

    private static void addToMemberCart(String goods, String sku, String n) {
        // Posts the line directly for the logged-in member, so the cart exists before any screen
        // opens.
        StandIn.post("https://mall.example/Api/Cart/addCart", new Param("goods_id", goods), new Param("goods_number", n),
                new Param("sku_id", sku), new Param("member_key_id", sp().getMemberId()));
    }

    @Test
    public void aGuestCartListsTheStoreInOrderSelectsAndCountsUpAndDown() {
        sp().putShopCarData(TWO_LINES);
        openShopCarActivity();
        rows(2);
        assertEquals("赣南脐橙 5斤", rowText(0, R.id.tv_goods_name));
        assertEquals("10斤", rowText(0, R.id.tv_goods_content));
        assertEquals("全脂鲜牛奶 950ml", rowText(1, R.id.tv_goods_name));
        tap(0, R.id.iv_select);
        assertEquals("结算(1)", text(R.id.tv_pay_button));
        // 90.00 is row 0 alone, goods 7 at quantity 2; selecting all adds row 1 for 105.80, so one
        // of goods 1 costs 15.80.
        assertEquals("90.00", text(R.id.tv_total_price));
        root.findViewById(R.id.tv_all_select).performClick();
        frame();
        assertEquals("结算(2)", text(R.id.tv_pay_button));
        assertEquals("105.80", text(R.id.tv_total_price));
        // Plus on row 1 lifts it to 2 and the total by 15.80 to 121.60, and the stored guest cart
        // is rewritten with goods_number 2.
        tap(1, R.id.ll_goods_plus);
        assertEquals("2", rowText(1, R.id.tv_goods_num));
        assertEquals("121.60", text(R.id.tv_total_price));
        assertTrue(sp().getShopCarData().contains("{\"goods_id\":\"1\",\"goods_number\":\"2\",\"sku_id\":\"1\"}"));
        // Two minus taps from 2: the first reaches 1, the second is refused with a toast and the
        // count stays at 1.
        tap(1, R.id.ll_goods_sub);
        tap(1, R.id.ll_goods_sub);
        assertEquals("不能少于一件", ShadowToast.getTextOfLatestToast());
        assertEquals("1", rowText(1, R.id.tv_goods_num));
        // The arrow opens the goods page with the row's goods id 7.
        tap(0, R.id.iv_arrow);
        assertEquals("7", next(ShopDetailActivity.class).getStringExtra("id"));
        // A guest who pays is sent to LoginActivity instead of the confirm screen.
        root.findViewById(R.id.tv_pay_button).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void aGuestDeletesSomeThenAllRowsDownToTheEmptyPage() {
        sp().putShopCarData(TWO_LINES);
        openShopCarActivity();
        rows(2);
        // The finish toggle enters edit mode: its label changes, the price block is hidden and the
        // pay button counts the rows selected for deletion.
        root.findViewById(R.id.shop_car_tv_finish).performClick();
        assertEquals("完成", text(R.id.shop_car_tv_finish));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.ll_price).getVisibility());
        tap(0, R.id.iv_select);
        assertEquals("删除(1)", text(R.id.tv_pay_button));
        confirmDelete();
        rows(1);
        // Deleting row 0 leaves the stored JSON with only the goods 1 line.
        assertEquals("{\"cart_info\":[{\"goods_id\":\"1\",\"goods_number\":\"1\",\"sku_id\":\"1\"}]}", sp().getShopCarData());
        root.findViewById(R.id.tv_all_select).performClick();
        confirmDelete();
        // After the last row is deleted the stored cart is the empty string, not an empty
        // cart_info array.
        assertEquals("", sp().getShopCarData());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_null_page).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_botton_bottom).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.shop_car_tv_finish).getVisibility());
    }

    @Test
    public void anEmptyGuestCartTabShowsTheEmptyPage() {
        openCartTab();
        // A guest with no stored cart gets a toast, a count of (0) and the empty page.
        assertTrue(ShadowToast.showedToast("没有数据"));
        assertEquals("(0)", text(R.id.shop_car_tv_num));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_null_page).getVisibility());
    }

    @Test
    public void aMembersCartTabChangesQuantitiesOnTheServerAndChecksOutTheSelection() {
        String phone = StandIn.logIn();
        addToMemberCart("7", "13", "2");
        addToMemberCart("1", "1", "1");
        openCartTab();
        rows(2);
        tap(1, R.id.ll_goods_plus);
        // The wait needs both the new quantity on the server and the wait dialog to be hidden, so
        // the reply has also been handled on the UI side.
        StandIn.await(() -> inCart(phone, "1", "2") && !ShadowDialog.getLatestDialog().isShowing());   // the reply is handled
        tap(0, R.id.ll_goods_sub);
        StandIn.await(() -> inCart(phone, "13", "1") && !ShadowDialog.getLatestDialog().isShowing());
        root.findViewById(R.id.tv_pay_button).performClick();
        // Paying with nothing selected only shows a toast.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.tv_all_select).performClick();
        frame();
        root.findViewById(R.id.tv_pay_button).performClick();
        Intent pay = next(SureConfirmDetailActivity.class);
        // 76.60 is goods 7 at 1 (45.00, half of the guest's 90.00 for two) plus goods 1 at 2
        // (31.60), after the two changes above.
        assertEquals("76.60", pay.getStringExtra("price"));
        List<ShopCarItemNewEntity> arg = (List<ShopCarItemNewEntity>) pay.getSerializableExtra("arg");
        assertEquals(2, arg.size());
        // The serializable arg list keeps the cart's order, so sku 13 comes first.
        assertEquals("13", arg.get(0).getSku_id());
        // Paying from the tab stores the tab's name, the same value that sends
        // ShopDetailActivity's back button to MainActivity tab index 3 in ShopDetailActivityTest.
        assertEquals("Fragment_shopCar", sp().getActivityNameCls());
    }

    @Test
    public void aMemberDeletesTheCartOnTheServerDownToTheEmptyPage() {
        String phone = StandIn.logIn();
        addToMemberCart("3", "4", "1");
        openCartTab();
        rows(1);
        root.findViewById(R.id.shop_car_tv_finish).performClick();
        root.findViewById(R.id.tv_all_select).performClick();
        frame();
        confirmDelete();
        // The empty page is awaited because the delete goes through the server; afterwards the
        // server cart's data array is empty.
        StandIn.await(() -> root.findViewById(R.id.ll_null_page).getVisibility() == View.VISIBLE);
        assertTrue(memberCart(phone).contains("\"data\":[]"));
    }

    @Test
    public void aMembersFailedQuantityChangeClosesTheWaitDialogAndKeepsTheQuantity() {
        String phone = StandIn.logIn();
        addToMemberCart("1", "1", "2");
        openShopCarActivity();
        rows(1);
        // modifyCart answers 500 for the plus tap; the dialog must close with the network toast,
        // and a refusal afterwards must give the server-error toast.
        ShopTestHooks.answer("Cart/modifyCart", 500, "boom");
        tap(0, R.id.ll_goods_plus);
        StandIn.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        ShopTestHooks.refuse("Cart/modifyCart");
        tap(0, R.id.ll_goods_sub);
        StandIn.settle();
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        // Selecting all after both failures shows the row still at 2 and a total of 31.60, two of
        // goods 1 at 15.80, which matches the server.
        root.findViewById(R.id.tv_all_select).performClick();
        frame();
        assertEquals("2", rowText(0, R.id.tv_goods_num));
        assertEquals("31.60", text(R.id.tv_total_price));
        assertTrue(inCart(phone, "1", "2"));
    }

    @Test
    public void editAndSelectAllBeforeAMembersCartLoadedLeaveBothCartScreensUp() {
        StandIn.logIn();
        // With the member cart request refused the lists never get data; edit mode and select all
        // must still work in both screens and count zero.
        ShopTestHooks.refuse("Cart/cart");
        openCartTab();
        StandIn.settle();
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.shop_car_tv_finish).performClick();
        root.findViewById(R.id.tv_all_select).performClick();
        assertEquals("删除(0)", text(R.id.tv_pay_button));
        openShopCarActivity();
        StandIn.settle();
        root.findViewById(R.id.shop_car_tv_finish).performClick();
        root.findViewById(R.id.tv_all_select).performClick();
        assertEquals("删除(0)", text(R.id.tv_pay_button));
    }

    /** A member's delete that fails (no answer, a refusal, a reply that is no JSON) in the cart tab and the cart screen. */
    private void failedDeletesCloseTheWaitDialog(String phone) {
        // Expects a screen opened on a one-line member cart holding sku 4; each delete attempt
        // fails in a different way and the wait dialog must close every time.
        rows(1);
        root.findViewById(R.id.shop_car_tv_finish).performClick();
        root.findViewById(R.id.tv_all_select).performClick();
        frame();
        ShopTestHooks.answer("Cart/delCart", 500, "boom");
        confirmDelete();
        StandIn.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        ShopTestHooks.refuse("Cart/delCart");
        confirmDelete();
        StandIn.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        // A 200 reply whose body is not JSON must also close the dialog, and the server line for
        // sku 4 stays at quantity 1.
        ShopTestHooks.answer("Cart/delCart", 200, "<html>error</html>");
        confirmDelete();
        StandIn.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(inCart(phone, "4", "1"));
        // Resetting the hooks lets the second call of this helper start from normal answers.
        ShopTestHooks.reset();
    }

    @Test
    public void aMembersFailedDeleteClosesTheWaitDialogInTheCartTabAndTheCartScreen() {
        String phone = StandIn.logIn();
        addToMemberCart("3", "4", "1");
        openCartTab();
        failedDeletesCloseTheWaitDialog(phone);
        // The same failing sequence runs again on ShopCarActivity over the same one-line cart,
        // since no delete succeeded.
        openShopCarActivity();
        failedDeletesCloseTheWaitDialog(phone);
    }
}
