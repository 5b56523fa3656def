/*
 * Tests ShopDetailActivity, the goods page opened with a goods id extra. It covers the info,
 * album, grid and detail HTML the page shows, a flash-sale countdown, its links and back
 * behaviour, and the ShopDialog spec picker used for both adding to the cart and buying now. open
 * builds the page and waits for the detail WebView's chrome client before letting the UI run;
 * start only lets replies arrive and is used where the goods request is made to fail. dialog opens
 * the picker from one of the two buttons and waits for a new ShopDialog, whose value tags,
 * quantity and price are then read by tag, num and price. Guest carts are checked in SPUtils and
 * member carts straight on the server.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarItemNewEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.ui.dialog.ShopDialog;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import server.ShopTestHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods page (Good/goodInfo, goodDetail), its links, and the spec dialog (Good/format) for cart and buy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShopDetailActivityTest {
    /**
     * Set by open and start; text and next read whichever page was opened last.
     */
    private ShopDetailActivity page;

    @Before
    public void standIn() {
        StandIn.server();
    }

    private SPUtils sp() {
        return SPUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    private ShopDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("id", id);
        page = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview_html);
        // Open returns only after a WebChromeClient is set on the detail WebView, then runs one
        // 100 ms frame.
        StandIn.await(() -> shadowOf(web).getWebChromeClient() != null);
        frame();
        return page;
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private Intent next(Class<?> screen) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the spec dialog by the page's "add to cart" (2) or "buy now" (1) button. */
    private ShopDialog dialog(int isBuy) {
        // Keeping the previous dialog lets the wait tell a newly shown ShopDialog from one opened
        // earlier in the same test, as in the loop of aMembersBadgeCountsUpWithEachNewCartLine.
        Dialog before = ShadowDialog.getLatestDialog();
        // Any value other than 2 takes the buy-now button.
        page.findViewById(isBuy == 2 ? R.id.ll_detail_shop_shopCar : R.id.ll_shop_detail_buy).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof ShopDialog && ShadowDialog.getLatestDialog() != before);
        frame();
        return (ShopDialog) ShadowDialog.getLatestDialog();
    }

    /** The value tag at (attribute row, value) in the dialog. */
    private static TextView tag(Dialog d, int row, int value) {
        ListView rows = d.findViewById(R.id.rent_dialog2_tag_linear);
        ViewGroup flow = rows.getChildAt(row).findViewById(R.id.flowView);
        return (TextView) flow.getChildAt(value);
    }

    private static String num(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_goods_num)).getText().toString();
    }

    private static String price(Dialog d) {
        return ((TextView) d.findViewById(R.id.select_product_pric)).getText().toString();
    }

    @Test
    public void aGoodsPageShowsInfoAlbumGridDetailAndTheGuestBadge() {
        // Two guest lines with quantities 1 and 2, so the badge's 2 counts lines, not items.
        sp().putShopCarData("{\"cart_info\":[{\"goods_id\":\"1\",\"goods_number\":\"1\",\"sku_id\":\"1\"},"
                + "{\"goods_id\":\"7\",\"goods_number\":\"2\",\"sku_id\":\"12\"}]}");
        open("1");
        assertEquals("全脂鲜牛奶 950ml", text(R.id.tv_detail_name));
        assertEquals("15.80", text(R.id.tv_shopdetail_price));
        assertEquals("已售320件", text(R.id.tv_chushou_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_cart_sum).getVisibility());
        assertEquals("2", text(R.id.tv_cart_sum));
        assertEquals(View.GONE, page.findViewById(R.id.ll_xianshi_red).getVisibility());
        ViewPager album = page.findViewById(R.id.banner_addViews).findViewById(R.id.vp_banner);
        assertEquals(2, album.getAdapter().getCount());
        assertEquals(3, ((GridView) page.findViewById(R.id.shop_detail_gridview)).getCount());
        WebView web = page.findViewById(R.id.webview_html);
        // The WebView first loads a bundled asset; only after progress reaches 100 is the goods
        // HTML passed in through a javascript getContent call.
        assertEquals("file:///android_asset/detail.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:getContent(\"<p>每日清晨新鲜灌装的全脂鲜牛奶。"));
    }

    @Test
    public void aFlashSaleGoodsShowsBothPricesAndCountsDown() {
        open("3");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_xianshi_red).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_shopDetail_Price).getVisibility());
        assertEquals("19.90", text(R.id.tv_xianxiaDetail_price));
        assertEquals("¥ 25.00", text(R.id.tv_xianxiaDetail_Oldprice));
        assertEquals("已售540件", text(R.id.tv_red_num));
        // Alltime is read by reflection as seconds left; two seconds of looper time must lower it
        // by exactly 2, and the three views show hours mod 24, minutes and seconds with two digits
        // each, e.g. 3725 left gives 01:02:05.
        long before = ReflectionHelpers.getField(page, "Alltime");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long left = ReflectionHelpers.getField(page, "Alltime");
        assertEquals(before - 2, left);
        assertEquals(String.format("%02d:%02d:%02d", left / 3600 % 24, left / 60 % 60, left % 60),
                text(R.id.tv_xianxia_detaile_hour) + ":" + text(R.id.tv_xianxia_detaile_Minute) + ":" + text(R.id.tv_xianxia_detaile_Miao));
    }

    @Test
    public void theLinksOpenCartListHomeRecommendedGoodsAndStores() {
        open("1");
        page.findViewById(R.id.img_commidetail_shopcar).performClick();
        next(ShopCarActivity.class);
        page.findViewById(R.id.like_more).performClick();
        // like_more opens SalesListActivity with type "2", and the home link opens MainActivity on
        // tab index 1.
        assertEquals("2", next(SalesListActivity.class).getStringExtra("type"));
        page.findViewById(R.id.ll_shop_detail_sy).performClick();
        assertEquals(1, next(MainActivity.class).getIntExtra("SelectIndex", 0));
        GridView grid = page.findViewById(R.id.shop_detail_gridview);
        // Grid position 1 is goods 3.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("3", next(ShopDetailActivity.class).getStringExtra("id"));
        page.findViewById(R.id.rl_shop_xianxiaShop).performClick();
        next(ShopListViewActivity.class);
        // Opening the store list stores ShopDetailActivity's name through SPUtils.
        assertEquals("ShopDetailActivity", sp().getMapNameActivity());
    }

    @Test
    public void backFollowsActivityNameCls() {
        // Back reads the stored name: Fragment_shopCar opens MainActivity with SelectIndex 3,
        // SalesListActivity just finishes the page, and an empty value opens MainActivity with
        // SelectIndex 1, also from the system back key.
        sp().putActivityNameCls("Fragment_shopCar");
        open("1").findViewById(R.id.img_commidetail_back).performClick();
        assertEquals(3, next(MainActivity.class).getIntExtra("SelectIndex", 0));
        sp().putActivityNameCls("SalesListActivity");
        page.findViewById(R.id.img_commidetail_back).performClick();
        assertTrue(page.isFinishing());
        sp().putActivityNameCls("");
        open("1").onBackPressed();
        assertEquals(1, next(MainActivity.class).getIntExtra("SelectIndex", 0));
    }

    @Test
    public void twoSpecsGreySoldOutPairsPriceTheSkuAndStopAtThePurchaseLimit() {
        open("3");
        // Goods 3 has two spec rows; plus before any spec is picked only shows a toast.
        ShopDialog d = dialog(2);
        d.findViewById(R.id.ll_goods_plus).performClick();
        assertEquals("请选择规格参数！", ShadowToast.getTextOfLatestToast());
        tag(d, 0, 1).performClick();                       // 草莓: 草莓 6杯 is sold out
        // With the second value of row 0 picked, the first value of row 1 is disabled because that
        // pair is sold out; picking the first value of row 0 enables it again.
        assertFalse(tag(d, 1, 0).isEnabled());
        tag(d, 0, 0).performClick();                       // 原味
        assertTrue(tag(d, 1, 0).isEnabled());
        tag(d, 1, 1).performClick();                       // 12杯
        // This pair prices at 36.00, and the cart line written later uses sku 5.
        assertEquals("¥36.00", price(d));
        // Three plus taps from 0 stop at the limit of 2 with a toast, then one minus leaves 1.
        for (int i = 0; i < 3; i++) {
            d.findViewById(R.id.ll_goods_plus).performClick();
        }
        assertEquals("亲，限购商品只能购买2件", ShadowToast.getTextOfLatestToast());
        assertEquals("2", num(d));
        d.findViewById(R.id.ll_goods_sub).performClick();
        assertEquals("1", num(d));
        d.findViewById(R.id.rent_dialog2_makeSure).performClick();
        assertEquals("添加购物车成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        // A guest's add writes the line into SPUtils, and the badge then counts one line.
        assertEquals("{\"cart_info\":[{\"goods_id\":\"3\",\"goods_number\":\"1\",\"sku_id\":\"5\"}]}", sp().getShopCarData());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_cart_sum).getVisibility());
        assertEquals("1", text(R.id.tv_cart_sum));
    }

    @Test
    public void threeSpecsPickTheSkuAndAMemberBuysItAtItsPriceUpToTheStock() {
        StandIn.logIn();
        open("11");
        ShopDialog d = dialog(1);
        // Goods 11 has three rows; after the first value of row 0, the first value of row 2 is
        // disabled by the sold-out combination.
        tag(d, 0, 0).performClick();                       // 经典: 经典 3斤 纸盒 is sold out
        assertFalse(tag(d, 2, 0).isEnabled());
        tag(d, 1, 0).performClick();
        tag(d, 2, 1).performClick();                       // 木箱: one left
        assertEquals("¥78.00", price(d));
        // The picked sku has one in stock: the first plus reaches 1 and the second is refused with
        // a toast.
        d.findViewById(R.id.ll_goods_plus).performClick();
        d.findViewById(R.id.ll_goods_plus).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("1", num(d));
        d.findViewById(R.id.rent_dialog2_makeSure).performClick();
        // A member's buy now skips the cart and opens the confirm screen with price "78.00" and
        // one line for goods 11, sku 18, quantity 1.
        Intent buy = next(SureConfirmDetailActivity.class);
        assertEquals("78.00", buy.getStringExtra("price"));
        ShopCarItemNewEntity item = ((List<ShopCarItemNewEntity>) buy.getSerializableExtra("arg")).get(0);
        assertEquals("11", item.getGoods_id());
        assertEquals("18", item.getSku_id());
        assertEquals("1", item.getGoods_number());
    }

    @Test
    public void oneSpecAGuestBuyingNowIsSentToLogIn() {
        open("1");
        ShopDialog d = dialog(1);
        tag(d, 0, 1).performClick();                       // 450ml
        assertEquals("¥8.50", price(d));
        // The quantity starts at 0 here and confirming at 0 only shows a toast; after one plus a
        // guest is sent to LoginActivity while the dialog stays open.
        assertEquals("0", num(d));
        d.findViewById(R.id.rent_dialog2_makeSure).performClick();
        assertEquals("选择商品数量", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.ll_goods_plus).performClick();
        d.findViewById(R.id.rent_dialog2_makeSure).performClick();
        next(LoginActivity.class);
        assertTrue(d.isShowing());
    }

    @Test
    public void aMemberAddsToTheServerCartAndTheBadgeShows() {
        String phone = StandIn.logIn();
        open("7");
        // Before the add, the member's badge is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.rl_cart_sum).getVisibility());
        ShopDialog d = dialog(2);
        tag(d, 0, 1).performClick();                       // 10斤
        d.findViewById(R.id.ll_goods_plus).performClick();
        d.findViewById(R.id.ll_goods_plus).performClick();
        // The add goes to the server; the dialog closes after the reply, the badge shows 1 and the
        // server cart must hold sku 13 at quantity 2.
        d.findViewById(R.id.rent_dialog2_makeSure).performClick();
        StandIn.await(() -> !d.isShowing());
        assertEquals("添加购物车成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_cart_sum).getVisibility());
        assertEquals("1", text(R.id.tv_cart_sum));
        String cart = StandIn.post("http://www.mall.example/Api/Cart/cart", new Param("member_key_id", sp().getMemberId()),
                new Param("member_name", phone), new Param("token", sp().getToken()));
        assertTrue(cart, cart.contains("\"sku_id\":\"13\"") && cart.contains("\"goods_number\":\"2\""));
    }

    /** Opens the goods page and lets its replies arrive, without waiting for the page to fill. */
    private ShopDetailActivity start(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("id", id);
        page = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        // Unlike open this does not wait for the WebView client, so it still returns when the
        // goods request fails.
        StandIn.settle();
        return page;
    }

    @Test
    public void aFailedGoodsInfoClosesTheWaitDialogAndTheNoNetworkPageRetries() {
        // Good/goodInfo fails three ways in turn: a 500 shows the no-network block, which retries
        // on click once the hooks are reset; a refusal shows the server-error toast; a non-JSON
        // 200 body must still close the wait dialog.
        ShopTestHooks.answer("Good/goodInfo", 500, "boom");
        start("1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_null_wifi).getVisibility());
        ShopTestHooks.reset();
        page.findViewById(R.id.ll_null_wifi).performClick();
        StandIn.settle();
        assertEquals(View.GONE, page.findViewById(R.id.ll_null_wifi).getVisibility());
        assertEquals("全脂鲜牛奶 950ml", text(R.id.tv_detail_name));
        ShopTestHooks.refuse("Good/goodInfo");
        start("1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        ShopTestHooks.answer("Good/goodInfo", 200, "<html>error</html>");
        start("1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMembersBadgeCountsUpWithEachNewCartLine() {
        String phone = StandIn.logIn();
        open("7");
        // Each pass adds a different spec of goods 7, and the badge grows by one line each time,
        // to 1 and then to 2.
        for (int spec = 0; spec < 2; spec++) {
            ShopDialog d = dialog(2);
            tag(d, 0, spec).performClick();
            d.findViewById(R.id.ll_goods_plus).performClick();
            d.findViewById(R.id.rent_dialog2_makeSure).performClick();
            StandIn.await(() -> !d.isShowing());
            assertEquals(String.valueOf(spec + 1), text(R.id.tv_cart_sum));
        }
        String cart = StandIn.post("http://www.mall.example/Api/Cart/cart", new Param("member_key_id", sp().getMemberId()),
                new Param("member_name", phone), new Param("token", sp().getToken()));
        assertTrue(cart, cart.contains("\"sku_id\":\"12\"") && cart.contains("\"sku_id\":\"13\""));
    }

    @Test
    @Config(qualifiers = "w411dp-h260dp-xxhdpi")
    public void specRowsScrolledIntoViewShowTheirOwnNamesAndValues() {
        // At 260dp tall fewer than three attribute rows fit, so scrolling reuses row views, and
        // each visible row must show its own adapter position's name and values.
        open("11");
        ShopDialog d = dialog(2);
        ListView rows = d.findViewById(R.id.rent_dialog2_tag_linear);
        assertTrue(rows.getChildCount() < 3);               // a short screen: the last row is scrolled into view
        rows.scrollListBy(2000);
        frame();
        String[] names = {"口味", "重量", "包装"};
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.rent_dialog2_name);
            // getFirstVisiblePosition plus the child index gives the adapter position whose name
            // this child must show.
            assertEquals(names[rows.getFirstVisiblePosition() + i], name.getText().toString());
        }
        // After scrolling down, the last visible child is the third row; its second value is
        // picked there, then the list is scrolled back to pick the other two rows.
        TextView box = tag(d, rows.getChildCount() - 1, 1);
        assertEquals("木箱", box.getText().toString());
        box.performClick();
        rows.scrollListBy(-2000);
        frame();
        tag(d, 0, 0).performClick();                       // 经典
        tag(d, 1, 0).performClick();                       // 3斤
        d.findViewById(R.id.ll_goods_plus).performClick();
        // The pick made on the scrolled row must survive scrolling back, so the price matches the
        // 78.00 sku and one plus reaches 1.
        assertEquals("¥78.00", price(d));
        assertEquals("1", num(d));
    }
}
