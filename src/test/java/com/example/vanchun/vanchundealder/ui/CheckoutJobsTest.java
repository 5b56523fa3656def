/*
 * Checks the order flow from confirmation to pay success. Orders are priced and submitted on
 * SureConfirmDetailActivity, whose delivery and self-pickup pages are fragments, and on
 * SureConfirmMoneyActivity. They are then paid on ChoicePayActivity and shown on
 * PaySuccessActivity. Tests set up data through post(), which signs shop API calls as the
 * logged-in member. They then drive the screens with ActivityController. Child screens (address
 * picker, coupon chooser, store list) are built from the exact Intent the parent started. Their
 * results are handed back through the Robolectric shadow, and orders are read back with
 * ShopTestHooks.order to check the stored fields. The tap/nextStarted pair keeps the
 * started-screens record in step, and AlipayInTests is reset after each test.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayInTests;
import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarItemNewEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.fragment.ShopParentNaFragment;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import server.ShopTestHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order confirmation (delivery and self-pickup), coupons, payment and pay success, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
    /**
     * Base for every request post() makes; the route, such as Order/createAddr, is appended to it.
     */
    private static final String SHOP = "https://www.shop.example/Api/";

    /**
     * Runs after each test, so a paid answer set by AlipayInTests.answerPaid does not carry into
     * another test's unpaid Alipay run.
     */
    @After
    public void unpaidAgain() {
        AlipayInTests.reset();
    }

    // ------------------------------------------------------------ order confirmation (delivery)

    @Test
    public void theConfirmationShowsItemsAddressFreightAndTheFirstCoupon() {
        // Two addresses are made, and the first, 张三, is the default one the page shows.
        member("张三", "李四");
        ActivityController<SureConfirmDetailActivity> c = confirm("1", "1", 2, "15.80");
        View v = delivery(c);
        await(v, R.id.tv_sendMoney, "6.00");
        assertEquals(1, ((ListView) v.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals("张三", text(v, R.id.tv_name));
        assertEquals("天河路1号 张三", text(v, R.id.tv_address));
        // The goods line is 2 × 15.80 = 31.60, the same total extras() puts in its price extra.
        assertEquals("¥ 31.60", text(v, R.id.tv_commodity_price));
        assertEquals("- ¥ 5.00", text(v, R.id.tv_coupon));   // the only usable coupon (no minimum) is applied
        assertEquals("32.60", text(v, R.id.tv_toPrice));       // 31.60 + 6 - 5
    }

    @Test
    public void withoutAnAddressTheAddRowShowsAndSubmitIsRefused() {
        member();
        View v = delivery(confirm("1", "1", 1, "15.80"));
        // member() was given no names, so this member has no address and the add-address row
        // appears instead.
        StandIn.await(() -> v.findViewById(R.id.rl_address_add).getVisibility() == View.VISIBLE);
        tap(v, R.id.tv_submit);
        assertEquals("没有选择地址!无法提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aZeroPriceIsRefused() {
        member();
        // This member has no address either, yet the latest toast must be the amount one.
        View v = delivery(confirm("1", "1", 1, "0.00"));
        tap(v, R.id.tv_submit);
        assertEquals("订单金额不足！无法提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitSendsTimeMessageAndCouponThenOpensPayment() {
        member("张三");
        ActivityController<SureConfirmDetailActivity> c = confirm("1", "1", 2, "15.80");
        View v = delivery(c);
        await(v, R.id.tv_coupon, "- ¥ 5.00");
        // The time dialog takes the second date row and the first hour row. The expected text is
        // tomorrow's date as yyyy-MM-dd plus " 09:00:00", and the same string, without 送达, must
        // reach the order as pick_date.
        v.findViewById(R.id.rl_orderDetail_DateTimeChange).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        click((ListView) time.findViewById(R.id.lv_time_date), 1);      // 明天
        click((ListView) time.findViewById(R.id.lv_time_hour), 0);      // 09:00
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String when = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime()) + " 09:00:00";
        assertEquals(when + "送达", text(v, R.id.tv_orderDetail_dateReceviewTime));
        ((EditText) v.findViewById(R.id.et_content)).setText("放门口");
        tap(v, R.id.tv_submit);

        // The pay screen receives 32.60 and the new order id. ShopTestHooks.order reads back the
        // stored fields for that id.
        Intent pay = nextStarted(c.get());
        assertEquals(ChoicePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("32.60", pay.getStringExtra("pay_money"));
        Map<String, String> o = ShopTestHooks.order(pay.getStringExtra("order_id"));
        assertEquals(when, o.get("pick_date"));
        assertEquals("放门口", o.get("buyer_message"));
        // treat "1" is what an unpaid order reads; the paid Alipay test sees "2" after markPaid.
        assertTrue(!o.get("coupon_id").isEmpty());
        assertEquals("1", o.get("treat"));
    }

    @Test
    public void anotherCouponIsPickedInTheChooserAndUsedByTheOrder() {
        member("张三");
        // Goods 5 at 29.90 × 2 = 59.80 makes both coupons usable, and the 10.00 one is applied
        // first. Picking the 5.00 row gives 59.80 + 6 − 5 = 60.80. Once a result has come back
        // from the chooser, the total reads with a "¥ " prefix.
        ActivityController<SureConfirmDetailActivity> c = confirm("5", "9", 2, "29.90");   // 59.80: both coupons usable
        View v = delivery(c);
        await(v, R.id.tv_coupon, "- ¥ 10.00");
        ChoiceCouponActivity chooser = coupons(c, v);
        ListView rows = (ListView) chooser.findViewById(R.id.coupon_listview);
        assertEquals(2, rows.getAdapter().getCount());
        click(rows, 1);                                                  // 新人无门槛券, 5
        returnResult(c, chooser);
        assertEquals("- ¥ 5.00", text(v, R.id.tv_coupon));
        assertEquals("¥ 60.80", text(v, R.id.tv_toPrice));
        tap(v, R.id.tv_submit);
        Intent pay = nextStarted(c.get());
        assertEquals("60.80", pay.getStringExtra("pay_money"));
        // The greedy regex keeps the digits of the last coupon_amount in the reply and must read
        // 5, the coupon this order used. With no match, replaceAll returns the whole reply and the
        // check fails.
        assertEquals("5", post("Coupon/inquireCoupon", new Param("inquireType", "2")).replaceAll(".*\"coupon_amount\":\"(\\d+)\".*", "$1"));
    }

    @Test
    public void theAddressIsChangedThroughThePickerAndAChosenNoCouponStays() {
        member("张三", "李四");
        ActivityController<SureConfirmDetailActivity> c = confirm("1", "1", 2, "15.80");
        View v = delivery(c);
        await(v, R.id.tv_coupon, "- ¥ 5.00");
        // The address row starts the picker. The confirmation is paused and stopped as it would be
        // underneath it.
        v.findViewById(R.id.rl_address_change).performClick();
        Intent toPicker = nextStarted(c.get());
        c.pause().stop();
        ChoiceAdsActivity picker = Robolectric.buildActivity(ChoiceAdsActivity.class, toPicker).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list_choice);
        StandIn.await(() -> list.getAdapter().getCount() == 2);
        // Picking the second address, 李四, starts the confirmation again. That Intent is delivered
        // through newIntent on the same controller, so `v` is still the page being checked.
        click(list, 1);
        c.newIntent(nextStarted(picker)).restart().resume();             // singleTask: back to the same confirmation
        await(v, R.id.tv_name, "李四");
        assertEquals("天河路1号 李四", text(v, R.id.tv_address));
        StandIn.settle();                                                      // the refetched freight and coupons arrive
        assertEquals("- ¥ 5.00", text(v, R.id.tv_coupon));

        // The chooser's no-coupon row is tapped.
        ChoiceCouponActivity chooser = coupons(c, v);
        chooser.findViewById(R.id.rl_coupon).performClick();             // 不使用优惠券
        // The result is delivered while the confirmation is paused and then resumed. A refetch on
        // resume would replace the chosen no-coupon, so the check after settling shows the choice
        // stays: 无, and 31.60 + 6 = 37.60.
        c.pause();
        returnResult(c, chooser);
        c.resume();
        StandIn.settle();                                                      // any refetch would arrive here
        assertEquals("无", text(v, R.id.tv_coupon));
        assertEquals("¥ 37.60", text(v, R.id.tv_toPrice));
        tap(v, R.id.tv_submit);
        Map<String, String> o = ShopTestHooks.order(nextStarted(c.get()).getStringExtra("order_id"));
        assertEquals("天河路1号 李四", o.get("address"));
        // With no coupon chosen the order stores an empty coupon_id, not the 5.00 coupon applied
        // by default.
        assertEquals("", o.get("coupon_id"));
    }

    @Test
    public void aFailedAddressRequestClosesTheWaitingDialogAndSaysSo() {
        member("张三");
        // The default-address route answers 500 before the page opens. The wait dialog shown while
        // it loads must be closed and the network toast left.
        ShopTestHooks.answer("Order/addrDefault", 500, "boom");
        confirm("1", "1", 2, "15.80");
        Dialog waiting = ShadowDialog.getLatestDialog();
        StandIn.settle();
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        assertFalse(waiting.isShowing());
    }

    @Test
    public void openedOfflineWithAChosenAddressThePageShowsTheRetryPanel() {
        member("张三");
        // The active network is cleared so the page opens offline. The original NetworkInfo is
        // kept to restore before the retry.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // These extras carry an address chosen beforehand, addr_id "1" for 李四, on top of the
        // buy-now line.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SureConfirmDetailActivity.class).putExtras(extras("1", "1", 2, "15.80"))
                .putExtra("address", "天河路1号 李四").putExtra("addr_id", "1").putExtra("MemberName", "李四")
                .putExtra("UserPhone", "13900000000").putExtra("idsStr", "");
        ActivityController<SureConfirmDetailActivity> c = Robolectric.buildActivity(SureConfirmDetailActivity.class, i).setup();
        View v = delivery(c);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_null_wifi).getVisibility());
        // Once the network is back, tapping the retry panel must load the page, so the freight
        // appears and the panel goes GONE.
        shadowOf(cm).setActiveNetworkInfo(online);
        v.findViewById(R.id.ll_null_wifi).performClick();                 // retry: the page loads
        await(v, R.id.tv_sendMoney, "6.00");
        assertEquals(View.GONE, v.findViewById(R.id.ll_null_wifi).getVisibility());
    }

    @Test
    public void decimalFreightAndCouponsArePricedHereAndInSureConfirmMoney() throws Exception {
        member("张三");
        // Fetches the reply this route gives for two of sku 9 and rewrites the freight and the
        // first two coupon amounts as decimals. It then sets the edited JSON as the fixed reply,
        // so both confirmation screens get 6.50 freight and coupons of 2.50 and 1.50. With the
        // 1.50 coupon the total is 59.80 + 6.50 − 1.50 = 64.80.
        JSONObject reply = new JSONObject(post("Order/freightCount", new Param("distribution_type", "1"),
                new Param("sku_id_goods_sum", "{\"sku_id_goods_sum\":[{\"goods_number\":\"2\",\"sku_id\":\"9\"}]}")));
        JSONObject data = reply.getJSONObject("data");
        data.put("freightSum", "6.50");
        data.getJSONArray("coupons").getJSONObject(0).put("coupon_amount", "2.50");
        data.getJSONArray("coupons").getJSONObject(1).put("coupon_amount", "1.50");
        ShopTestHooks.answer("Order/freightCount", 200, reply.toString());

        ActivityController<SureConfirmDetailActivity> c = confirm("5", "9", 2, "29.90");  // 59.80
        View v = delivery(c);
        await(v, R.id.tv_coupon, "- ¥ 2.50");
        assertEquals("6.50", text(v, R.id.tv_sendMoney));
        assertEquals("63.80", text(v, R.id.tv_toPrice));                  // 59.80 + 6.50 - 2.50
        ChoiceCouponActivity chooser = coupons(c, v);
        click((ListView) chooser.findViewById(R.id.coupon_listview), 1);
        returnResult(c, chooser);
        assertEquals("- ¥ 1.50", text(v, R.id.tv_coupon));
        assertEquals("¥ 64.80", text(v, R.id.tv_toPrice));

        // SureConfirmMoneyActivity gets the same extras and must price the same way. Its chooser
        // is driven by hand, because returnResult only takes a SureConfirmDetailActivity
        // controller.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SureConfirmMoneyActivity.class).putExtras(extras("5", "9", 2, "29.90"));
        SureConfirmMoneyActivity a = Robolectric.buildActivity(SureConfirmMoneyActivity.class, i).setup().get();
        View m = a.getWindow().getDecorView();
        await(m, R.id.tv_coupon, "- ¥ 2.50");
        assertEquals("6.50", text(m, R.id.tv_sendMoney));
        assertEquals("63.80", text(m, R.id.tv_toPrice));
        m.findViewById(R.id.rl_Coupon).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        ChoiceCouponActivity chooser2 = Robolectric.buildActivity(ChoiceCouponActivity.class, req.intent).setup().get();
        click((ListView) chooser2.findViewById(R.id.coupon_listview), 1);
        shadowOf(a).receiveResult(req.intent, shadowOf(chooser2).getResultCode(), shadowOf(chooser2).getResultIntent());
        assertEquals("- ¥ 1.50", text(m, R.id.tv_coupon));
        assertEquals("¥ 64.80", text(m, R.id.tv_toPrice));
    }

    // ------------------------------------------------------------ self-pickup page

    @Test
    public void selfPickupPicksAStoreAndCreatesTheOrder() {
        member();
        ActivityController<SureConfirmDetailActivity> c = confirm("1", "1", 2, "15.80");
        // The tv_comfirDetail_me tab switches to the self-pickup page, looked up among the
        // activity's fragments.
        c.get().findViewById(R.id.tv_comfirDetail_me).performClick();
        ShopParentNaFragment page = page(c, ShopParentNaFragment.class);
        View v = page.getView();
        tap(v, R.id.tv_submit);
        assertEquals("没有选择自提门店!无法提交", ShadowToast.getTextOfLatestToast());
        // The store list is started for a result. Clicking the second store finishes it, and its
        // result code and Intent are handed back to the confirmation by hand.
        v.findViewById(R.id.rl_store_choice).performClick();
        ShadowActivity.IntentForResult req = shadowOf(c.get()).getNextStartedActivityForResult();
        ShopListViewActivity stores = Robolectric.buildActivity(ShopListViewActivity.class, req.intent).setup().get();
        ListView list = (ListView) stores.findViewById(R.id.lv_shopListview);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        click(list, 1);
        assertTrue(stores.isFinishing());
        shadowOf(c.get()).receiveResult(req.intent, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        assertEquals("广东省广州市越秀区北京路100号", text(v, R.id.tv_store_address));
        tap(v, R.id.tv_submit);
        Intent pay = nextStarted(c.get());
        // The order stores dist "2" and store_id "2" for the second store. The pay amount is the
        // goods alone, 31.60.
        assertEquals("31.60", pay.getStringExtra("pay_money"));         // no freight for pickup
        Map<String, String> o = ShopTestHooks.order(pay.getStringExtra("order_id"));
        assertEquals("2", o.get("dist"));
        assertEquals("2", o.get("store_id"));
    }

    // ------------------------------------------------------------ payment

    @Test
    public void weChatPayNeedsTheWeChatAppThenSignsAndHandsThePayReqToTheSdk() {
        member("张三");
        // order() makes the 37.60 order through the API, so the pay screen opens on an existing
        // unpaid order.
        String id = order();
        ChoicePayActivity pay = pay(id);
        assertEquals("¥ 37.60元", ((TextView) pay.findViewById(R.id.tv_paymanager_price)).getText().toString());
        pay.findViewById(R.id.rl_weixin).performClick();
        assertEquals("抱歉，您还未安装微信", ShadowToast.getTextOfLatestToast());

        // A package named com.tencent.mm is installed, with a certificate that is not WeChat's
        // own. The second tap then goes on to signing, shown by the order id being saved as the
        // WeChat order id in SPUtils.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0123456789abcdef")};   // not WeChat's own certificate
        shadowOf(pay.getPackageManager()).installPackage(weChat);
        pay.findViewById(R.id.rl_weixin).performClick();                // wxPaySign, then IWXAPI.sendReq(PayReq)
        StandIn.await(() -> id.equals(SPUtils.getInstance(pay).getWeChatOrderId()));
        assertEquals("1", ShopTestHooks.order(id).get("treat"));         // nothing is paid
    }

    @Test
    public void unpaidAlipayFailsAndRoutesByTheOrderOrigin() {
        member("张三");
        String id = order();
        // An order origin of "ShopDetailActivity" in SPUtils marks a buy-now order. After the
        // unpaid Alipay result, the pay screen finishes and starts MainActivity with SelectIndex
        // 1.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putActivityNameCls("ShopDetailActivity");  // buy-now
        ChoicePayActivity pay = pay(id);
        tap(pay.getWindow().getDecorView(), R.id.rl_zhifubao);
        StandIn.await(pay::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Intent next = nextStarted(pay);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("SelectIndex", 0));
        assertEquals("1", ShopTestHooks.order(id).get("treat"));
    }

    @Test
    public void abandoningPaymentOpensTheOrderDetail() {
        member("张三");
        String id = order();
        ChoicePayActivity pay = pay(id);
        // The back key raises a confirm dialog. Its positive button keeps the pay screen open.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();         // 继续支付
        assertTrue(!pay.isFinishing());
        // The back image raises the dialog again. The negative button gives up, starts
        // OrderDetailActivity with this OrderId and finishes the pay screen.
        pay.findViewById(R.id.img_back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();  // 确定放弃
        Intent next = nextStarted(pay);
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("OrderId"));
        assertTrue(pay.isFinishing());
    }

    // ------------------------------------------------------------ pay success

    @Test
    public void aPaidAlipayOrderShowsPaySuccessWithItsLinks() throws Exception {
        member("张三");
        String id = order();
        // An order origin of "Fragment_shopCar" means the cart. It is checked later through the
        // back button's SelectIndex of 3, where the buy-now origin gave 1.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putActivityNameCls("Fragment_shopCar");  // from the cart
        // The answerPaid callback marks the order paid through ShopTestHooks.markPaid, so the
        // stored treat turns to "2".
        AlipayInTests.answerPaid(tradeNo -> ShopTestHooks.markPaid(id));
        ChoicePayActivity pay = pay(id);
        tap(pay.getWindow().getDecorView(), R.id.rl_zhifubao);
        StandIn.await(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ShopTestHooks.order(id).get("treat"));

        // PaySuccessActivity is built from the Intent the pay screen started. Its price line is
        // filled from the paySuccessDetail reply, so the test polls for "37.60元".
        PaySuccessActivity ok = Robolectric.buildActivity(PaySuccessActivity.class, nextStarted(pay)).setup().get();
        StandIn.await(() -> text(ok.getWindow().getDecorView(), R.id.tv_Price).equals("37.60元"));
        View v = ok.getWindow().getDecorView();
        assertEquals("张三", text(v, R.id.tv_name));
        assertEquals("买家已付款，您的包裹正在整装待发", text(v, R.id.tv_Send_content));
        assertEquals("天河路1号 张三", text(v, R.id.tv_send_address));
        GridView grid = (GridView) ok.findViewById(R.id.gview_like);
        // The like grid must hold exactly as many items as the fines array in a fresh
        // paySuccessDetail reply for this order.
        assertEquals(new JSONObject(post("PayProcess/paySuccessDetail", new Param("order_id", id))).getJSONObject("data")
                .getJSONArray("fines").length(), grid.getAdapter().getCount());
        assertTrue(grid.getLayoutParams().height > 0);                   // sized to its rows inside the ScrollView
        ok.findViewById(R.id.img_back).performClick();                   // back to where the order came from: the cart tab
        assertEquals(3, nextStarted(ok).getIntExtra("SelectIndex", 0));
        // The home link starts MainActivity with SelectIndex 1, a like opens ShopDetailActivity,
        // and the order link starts OrderDetailActivity with this OrderId.
        ok.findViewById(R.id.tv_fragment_sy).performClick();
        assertEquals(1, nextStarted(ok).getIntExtra("SelectIndex", 0));
        click(grid, 0);
        assertEquals(ShopDetailActivity.class.getName(), nextStarted(ok).getComponent().getClassName());
        ok.findViewById(R.id.tv_Order).performClick();
        Intent detail = nextStarted(ok);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("OrderId"));
    }

    @Test
    public void theOrderLinkWorksWhenTheDetailRequestFailed() {
        member("张三");
        String id = order();
        // With the detail route failing, the order link must still carry the OrderId taken from
        // this Intent.
        ShopTestHooks.answer("PayProcess/paySuccessDetail", 500, "boom");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class).putExtra("OrderId", id).putExtra("goods_id", "1");
        PaySuccessActivity ok = Robolectric.buildActivity(PaySuccessActivity.class, i).setup().get();
        StandIn.settle();
        ok.findViewById(R.id.tv_Order).performClick();
        Intent detail = nextStarted(ok);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("OrderId"));
    }

    // ------------------------------------------------------------ SureConfirmMoneyActivity

    @Test
    public void sureConfirmMoneyLoadsAndSubmits() {
        member("张三");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SureConfirmMoneyActivity.class).putExtras(extras("1", "1", 2, "15.80"));
        SureConfirmMoneyActivity a = Robolectric.buildActivity(SureConfirmMoneyActivity.class, i).setup().get();
        View v = a.getWindow().getDecorView();
        await(v, R.id.tv_coupon, "- ¥ 5.00");
        assertEquals("32.60", text(v, R.id.tv_toPrice));
        tap(a.getWindow().getDecorView(), R.id.tv_submit);
        Intent pay = nextStarted(a);
        assertEquals("32.60", pay.getStringExtra("pay_money"));
        assertEquals("1", ShopTestHooks.order(pay.getStringExtra("order_id")).get("dist"));
    }

    @Test
    public void aCouponOfAnEarlierScreenIsNotOfferedWhenThisScreensFreightFails() {
        member("张三");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SureConfirmMoneyActivity.class).putExtras(extras("1", "1", 2, "15.80"));
        // The first screen loads its coupons normally. After freightCount is refused, a second
        // screen built from the same Intent must offer no coupon left over from the first. That
        // shows as the no-coupon toast and no started chooser.
        SureConfirmMoneyActivity first = Robolectric.buildActivity(SureConfirmMoneyActivity.class, i).setup().get();
        await(first.getWindow().getDecorView(), R.id.tv_coupon, "- ¥ 5.00");
        ShopTestHooks.refuse("Order/freightCount");
        SureConfirmMoneyActivity a = Robolectric.buildActivity(SureConfirmMoneyActivity.class, i).setup().get();
        StandIn.settle();
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        tap(a.getWindow().getDecorView(), R.id.rl_Coupon);
        assertEquals("没有可用优惠券", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ------------------------------------------------------------ helpers

    /** Logs a new member in and gives them these addresses (the first is the default). */
    private static void member(String... names) {
        // Each name adds one address with a fresh phone number. With no names the member has no
        // address, which the no-address and pickup tests rely on.
        StandIn.logIn();
        for (String n : names) {
            post("Order/createAddr", new Param("addr_name", n), new Param("contact_phone", StandIn.newPhone()),
                    new Param("full_address", "天河路1号 " + n), new Param("attach_address", "广东省广州市天河区"));
        }
    }

    /**
     * Every call puts member_key_id, token and member_name from SPUtils ahead of the given params,
     * so a call made after StandIn.logIn() acts as that member.
     */
    private static String post(String route, Param... more) {
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        Param[] all = new Param[more.length + 3];
        all[0] = new Param("member_key_id", sp.getMemberId());
        all[1] = new Param("token", sp.getToken());
        all[2] = new Param("member_name", sp.getMemberName());
        System.arraycopy(more, 0, all, 3, more.length);
        return StandIn.post(SHOP + route, all);
    }

    /** A delivery order of 2 × 15.80 (+6 freight, no coupon) made as the confirmation page makes it: pays 37.60. */
    private static String order() {
        try {
            // Takes the addr_id of the first entry in the default-address reply. A JSON shape
            // error becomes an AssertionError, so callers need not declare JSONException.
            String addr = new JSONObject(post("Order/addrDefault")).getJSONArray("data").getJSONObject(0).getString("addr_id");
            String r = post("Order/createOrder", new Param("addr_id", addr), new Param("distribution_type", "1"),
                    new Param("sku_id_goods_sum", "{\"sku_id_goods_sum\":[{\"goods_number\":\"2\",\"sku_id\":\"1\"}]}"));
            return new JSONObject(r).getJSONObject("data").getString("order_id");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** ChoicePayActivity with the extras the confirmation page sends. */
    private static ChoicePayActivity pay(String orderId) {
        // pay_money 37.60 matches order(): 2 × 15.80 + 6 freight with no coupon.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChoicePayActivity.class).putExtra("arg", "ShopDistributionActctivity")
                .putExtra("pay_money", "37.60").putExtra("order_id", orderId).putExtra("goods_id", "1");
        return Robolectric.buildActivity(ChoicePayActivity.class, i).setup().get();
    }

    /** The extras the goods page's buy-now (ShopDialog) sends: one line and the goods total. */
    private static Bundle extras(String goodsId, String skuId, int number, String price) {
        ShopCarItemNewEntity e = new ShopCarItemNewEntity();
        e.setGoods_id(goodsId);
        e.setSku_id(skuId);
        e.setGoods_number("" + number);
        e.setPrice(price);
        e.setGoods_name("商品" + goodsId);
        e.setThumb("/img/goods/" + goodsId + ".png");
        ArrayList<ShopCarItemNewEntity> list = new ArrayList<>();
        list.add(e);
        Bundle b = new Bundle();
        b.putSerializable("arg", list);
        // The price extra is the line total with two decimals in Locale.ROOT, which keeps a dot as
        // the separator. For example, 2 × "15.80" gives "31.60" and 1 × "0.00" gives "0.00".
        b.putString("price", String.format(Locale.ROOT, "%.2f", number * Double.parseDouble(price)));
        return b;
    }

    private static ActivityController<SureConfirmDetailActivity> confirm(String goodsId, String skuId, int number, String price) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SureConfirmDetailActivity.class).putExtras(extras(goodsId, skuId, number, price));
        // The controller is returned so tests can pause, resume or deliver a new Intent. The await
        // returns once the ShopDistributionActivity fragment exists and has a view, so delivery()
        // can use it.
        ActivityController<SureConfirmDetailActivity> c = Robolectric.buildActivity(SureConfirmDetailActivity.class, i).setup();
        StandIn.await(() -> page(c, ShopDistributionActivity.class) != null && page(c, ShopDistributionActivity.class).getView() != null);
        return c;
    }

    private static <T extends Fragment> T page(ActivityController<SureConfirmDetailActivity> c, Class<T> type) {
        // Returns the first attached fragment of the given type, or null when there is none;
        // confirm's await relies on that null.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static View delivery(ActivityController<SureConfirmDetailActivity> c) {
        // Relies on confirm() having waited for the delivery fragment; without it, getView throws
        // a NullPointerException.
        return page(c, ShopDistributionActivity.class).getView();
    }

    /** Taps the coupon row, opens ChoiceCouponActivity with the Intent the page sent. */
    private static ChoiceCouponActivity coupons(ActivityController<SureConfirmDetailActivity> c, View v) {
        v.findViewById(R.id.rl_Coupon).performClick();
        // Peeking leaves the request in the record, so returnResult can take that same request
        // afterwards.
        Intent i = shadowOf(c.get()).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ChoiceCouponActivity.class, i).setup().get();
    }

    /** Hands a finished screen's result back to the confirmation (to the page that asked for it). */
    private static void returnResult(ActivityController<SureConfirmDetailActivity> c, android.app.Activity done) {
        // Takes the oldest recorded request-for-result, the one coupons() peeked. The finished
        // screen's code and Intent then go back to the page that asked.
        ShadowActivity.IntentForResult req = shadowOf(c.get()).getNextStartedActivityForResult();
        shadowOf(c.get()).receiveResult(req.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Clicks a view whose reply starts a screen later: the started-screens record is cleared first. */
    private static void tap(View root, int id) {
        // Without this, nextStarted could return a screen started before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        root.findViewById(id).performClick();
    }

    private static Intent nextStarted(android.app.Activity a) {
        // Polls until a started Intent is recorded, then consumes it, so successive calls return
        // started screens in order.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void click(AdapterView<?> list, int position) {
        // A fresh row view from the adapter is passed along, and the position also serves as the
        // row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void await(View root, int id, String expected) {
        // Polls until the text view reads exactly the expected string, for example tv_sendMoney
        // "6.00" once the freight has arrived.
        StandIn.await(() -> text(root, id).equals(expected));
    }
}
