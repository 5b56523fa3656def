/*
 * Drives the message screens against the StandIn server, using ShopTestHooks to make chosen
 * endpoints fail, refuse or return fixed pages. Static helpers create server data that produce
 * system messages, such as an order or a paid order with a refund request. Other helpers read view
 * text, take the next started intent after checking its class, and tell whether the latest loading
 * dialog has closed. One helper scrolls a list to its end and fires the scroll-idle callback that
 * triggers the next page. The tests cover red dots set by the saved last-seen time, the offline
 * retry view, failed loads, paging with failures and retries, the help page's phone links, the
 * terms text and the activity centre's script bridge.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.SysMsgItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.XSYQClient;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.JsonParser;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ShopTestHooks;

import static com.example.vanchun.vanchundealder.ui.OrderJobsTest.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message centre, activity news, system messages, help and service, the terms and the activity centre. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    static final String SHOP = "https://www.mall-service.example/Api/";

    /** A self-pickup order of one item, placed through the stand-in's endpoint (a system message 订单已提交). */
    static String order() {
        // member adds the logged-in member's parameters; the order uses distribution type "2" and
        // one unit of sku 9, and its id is read from data.order_id in the reply.
        String r = StandIn.post(SHOP + "Order/createOrder", member(new Param("distribution_type", "2"),
                new Param("sku_id_goods_sum", "{\"sku_id_goods_sum\":[{\"sku_id\":\"9\",\"goods_number\":\"1\"}]}")));
        return new JsonParser().parse(r).getAsJsonObject().getAsJsonObject("data").get("order_id").getAsString();
    }

    /** The order paid (test-only) and a refund asked for: messages 订单支付成功 and 退款申请已提交. */
    static void refund(String id) {
        // The paid state is set directly through the hook, and then a refund request is posted for
        // the same order with a fixed reason.
        ShopTestHooks.markPaid(id);
        StandIn.post(SHOP + "OrderManagement/requestArefundOne", member(new Param("order_id", id), new Param("reason", "不想要了")));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent next(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Fails if no activity was started, through a null intent, or if a different screen was
        // started; the intent is removed from the queue.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static boolean loaded() {
        // True only once a dialog has been shown and then closed, so it stays false before any
        // loading dialog appears.
        return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
    }

    static void pullUpAtTheEnd(ListView list) {
        // Scrolls one list height per poll until the last row, the footer, is visible.
        StandIn.await(() -> {
            list.scrollListBy(list.getHeight());
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
        // State 0 is SCROLL_STATE_IDLE, the state the list's listener treats as a pull-up at the
        // end.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
    }

    @Test
    public void messageCentreShowsTheNewestOfEachKindAndRedDotsByLastSeenTime() throws Exception {
        StandIn.logIn();
        // A saved time of "1" is older than every message, so both kinds show their red dot.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putTime("1");     // last looked long ago
        MessageHDActivity hd = Robolectric.setupActivity(MessageHDActivity.class);
        StandIn.await(MessageJobsTest::loaded);
        assertEquals("鲜奶节开幕", text(hd, R.id.tv_message_blue));
        assertEquals("新人优惠券已到账", text(hd, R.id.tv_message_orager));
        assertEquals(View.VISIBLE, hd.findViewById(R.id.img_blue_red).getVisibility());
        assertEquals(View.VISIBLE, hd.findViewById(R.id.img_orager_red).getVisibility());

        // The click saves the current time as last seen, opens SystemMegActivity and finishes the
        // centre.
        hd.findViewById(R.id.layout_orager).performClick();                        // seen now
        next(hd, SystemMegActivity.class);
        assertTrue(hd.isFinishing());
        // Waiting just over a second keeps the new order's message later than the saved time, even
        // if times are kept to the second.
        Thread.sleep(1100);
        order();
        MessageHDActivity again = Robolectric.setupActivity(MessageHDActivity.class);
        StandIn.await(MessageJobsTest::loaded);
        assertEquals("订单已提交", text(again, R.id.tv_message_orager));
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_orager_red).getVisibility());

        again.findViewById(R.id.layout_orager).performClick();
        // After the second click the saved time is later than the newest message, so the dot is
        // hidden.
        MessageHDActivity third = Robolectric.setupActivity(MessageHDActivity.class);
        StandIn.await(MessageJobsTest::loaded);
        assertEquals(View.GONE, third.findViewById(R.id.img_orager_red).getVisibility());
    }

    @Test
    public void withoutNetworkTheMessageCentreShowsTheRetryViewAndATapLoadsItForAGuest() {
        // The current network info is saved so it can be restored before the retry tap; setting
        // null makes the screen start offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        StandIn.server();
        MessageHDActivity hd = Robolectric.setupActivity(MessageHDActivity.class);
        View offline = hd.findViewById(R.id.ll_null_wifi);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(View.GONE, hd.findViewById(R.id.layout_blue).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        offline.performClick();
        StandIn.await(MessageJobsTest::loaded);
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals("鲜奶节开幕", text(hd, R.id.tv_message_blue));
        // This screen runs without a login, and the system-message block stays hidden for a guest.
        assertEquals(View.GONE, hd.findViewById(R.id.layout_orager).getVisibility());   // system messages need a login
    }

    @Test
    public void aStaleLoginShowsTheStandInsMessageAndClosesTheLoadingDialog() {
        StandIn.logIn();
        // Replacing the token makes the server reject the session, which the screen must report
        // and then close its dialog.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putToken("stale");
        Robolectric.setupActivity(MessageHDActivity.class);
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedCentreRequestClosesTheLoadingDialogAndSaysSo() {
        StandIn.logIn();
        // Makes News/viewNews answer with HTTP 500 and body "boom".
        ShopTestHooks.answer("News/viewNews", 500, "boom");
        Robolectric.setupActivity(MessageHDActivity.class);
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** An activity-news page of page_count 2 holding one news titled title. */
    static String newsPage(String title) {
        // A page_count of "2" tells the list that another page follows after this first one.
        return "{\"code\":\"200\",\"message\":\"\",\"data\":{\"page_count\":\"2\",\"news\":[{\"title\":\"" + title + "\",\"content\":\"全场鲜奶满99包邮。\","
                + "\"time\":\"2026-12-01 10:00:00\",\"thumb\":\"/img/news/1.png\",\"url\":\"http://www.dealer-shop.example/help/html/help.html\"}]}}";
    }

    /** A next page that fails, then one the server refuses: each time the dialog closes, the list stays and the footer asks again. */
    private static void nextPageFailsTwice(Activity screen, ListView list) {
        // The load-more footer sits inside the list, so it is looked up from the list rather than
        // the activity.
        TextView footer = list.findViewById(R.id.tv_load_more);
        ShopTestHooks.answer("News/user_newsList", 500, "boom");                   // the network fails
        pullUpAtTheEnd(list);
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The footer text returns to the load-more prompt, so a later pull-up requests the same
        // page again.
        assertEquals("上拉查看更多", footer.getText().toString());

        // Now the endpoint answers with a refusal instead of a network error, which produces the
        // server-error toast.
        ShopTestHooks.refuse("News/user_newsList");                                 // the server refuses
        pullUpAtTheEnd(list);
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The list keeps its rows: the list layout stays visible and the empty view stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_swipeLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llNullData).getVisibility());
        assertEquals("上拉查看更多", footer.getText().toString());
    }

    @Test
    public void aFailedNextPageOfActivityNewsKeepsTheListAndAPullUpAsksForItAgain() {
        StandIn.logIn();
        ShopTestHooks.answer("News/user_newsList", 200, newsPage("鲜奶节开幕"));
        MessageActivity news = Robolectric.setupActivity(MessageActivity.class);
        ListView list = news.findViewById(R.id.message_list);
        // Two rows means one news item plus the footer.
        StandIn.await(() -> list.getCount() == 2);
        nextPageFailsTwice(news, list);

        ShopTestHooks.answer("News/user_newsList", 200, newsPage("新人礼包"));       // page 2 at last
        pullUpAtTheEnd(list);
        StandIn.await(() -> list.getCount() == 3);
        // After page 2 the count is two news rows plus the footer, and the second page's item sits
        // at position 1.
        assertEquals("新人礼包", ((SysMsgItemEntity) list.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void activityNewsFromTheCentreOpensTheSharePageAndSaysAllIsLoaded() {
        StandIn.logIn();
        MessageHDActivity hd = Robolectric.setupActivity(MessageHDActivity.class);
        hd.findViewById(R.id.layout_blue).performClick();
        // Opening the news also stores a last-seen time.
        assertFalse(SPUtils.getInstance(hd).getTime().isEmpty());
        MessageActivity news = Robolectric.buildActivity(MessageActivity.class, next(hd, MessageActivity.class)).setup().get();
        ListView list = news.findViewById(R.id.message_list);
        // Two news rows plus the footer, which is what the server returns by default.
        StandIn.await(() -> list.getCount() == 3);                                  // two news and the footer
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent share = next(news, ShareSdkActivity.class);
        assertEquals("1", share.getStringExtra("is_share"));
        assertEquals("鲜奶节开幕", share.getStringExtra("title"));
        // The URL travels under an extra whose key is exactly this literal string.
        assertEquals("http://www.dealer-shop.example/help/html/help.html", share.getStringExtra("填写对应的基地址url"));

        pullUpAtTheEnd(list);
        // The server's default paging has no further page, so pulling up at the end shows the
        // all-loaded text and leaves no dialog open.
        assertEquals("已经全部加载完成", ((TextView) list.findViewById(R.id.tv_load_more)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        news.findViewById(R.id.message_back).performClick();
        next(news, MessageHDActivity.class);
    }

    @Test
    public void systemMessagesComePageByPageAndEachRowOpensItsScreen() {
        StandIn.logIn();
        String id = null;
        // Ten orders are made, and the last id is kept for the refund and the detail checks.
        for (int i = 0; i < 10; i++) id = order();
        refund(id);                                   // 13 messages: refund, paid, 10 orders, the new-member coupons
        SystemMegActivity sys = Robolectric.setupActivity(SystemMegActivity.class);
        ListView list = sys.findViewById(R.id.system_msg_recycleView);
        // Eleven rows means the first ten messages plus the footer; fourteen after paging means
        // all thirteen plus the footer.
        StandIn.await(() -> list.getCount() == 11);
        pullUpAtTheEnd(list);
        StandIn.await(() -> list.getCount() == 14);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Row 0 is the newest message; it opens the refund detail with the order id and a
        // one-element list under Constants.KDATA.
        list.performItemClick(null, 0, 0);                                          // 退款申请已提交
        StandIn.await(() -> shadowOf(sys).peekNextStartedActivity() != null);
        Intent detail = next(sys, TuiHuomentDetail.class);
        assertEquals(id, detail.getStringExtra("OrderId"));
        assertEquals(1, ((List<?>) detail.getSerializableExtra(Constants.KDATA)).size());
        list.performItemClick(null, 1, 1);                                          // 订单支付成功
        StandIn.await(() -> shadowOf(sys).peekNextStartedActivity() != null);
        assertEquals(id, next(sys, OrderDetailActivity.class).getStringExtra("OrderId"));
        // Row 12 is the oldest message and opens the coupon manager.
        list.performItemClick(null, 12, 12);                                        // 新人优惠券已到账
        next(sys, CouponManagerActivity.class);
    }

    @Test
    public void aFailedNextPageOfSystemMessagesKeepsTheListAndAPullUpAsksForItAgain() {
        StandIn.logIn();
        // Ten orders plus the new-member coupon message make eleven messages: ten on page 1 and
        // one on page 2.
        for (int i = 0; i < 10; i++) order();                                       // 11 messages: two pages
        SystemMegActivity sys = Robolectric.setupActivity(SystemMegActivity.class);
        ListView list = sys.findViewById(R.id.system_msg_recycleView);
        StandIn.await(() -> list.getCount() == 11);
        nextPageFailsTwice(sys, list);

        // Clearing the hooks lets the server send the real second page of one message, giving
        // twelve rows with the footer.
        ShopTestHooks.reset();                                                      // page 2 at last
        pullUpAtTheEnd(list);
        StandIn.await(() -> list.getCount() == 12);
    }

    @Test
    public void helpShowsTheStandInsPageItsPhoneLinkDialsAndBackWalksThePageFirst() throws Exception {
        StandIn.server();
        HelpAndKefuActivity help = Robolectric.setupActivity(HelpAndKefuActivity.class);
        WebView web = help.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        assertEquals("http://www.dealer-shop.example/help/html/help.html", page.getLastLoadedUrl());
        // Fetches the same page over HTTP and finds its first tel: link, made of digits and
        // hyphens.
        String html = new OkHttpClient().newCall(new Request.Builder().url(page.getLastLoadedUrl()).build()).execute().body().string();
        Matcher tel = Pattern.compile("href=\"(tel:[0-9-]+)\"").matcher(html);
        assertTrue(tel.find());

        // The client handles the tel: link itself by starting ACTION_DIAL with the same URI, and
        // returns false for an http link so the WebView loads it.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, tel.group(1)));
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(tel.group(1), dial.getDataString());
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.dealer-shop.example/help/html/faq.html"));

        // With history present, back goes back in the page and leaves the activity running; the
        // back icon finishes the activity anyway.
        page.setCanGoBack(true);                                                    // a link inside the page was followed
        assertTrue(help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(help.isFinishing());
        help.findViewById(R.id.img_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theTermsShowTheAgreementAndTheBackIconCloses() {
        RegisReadTextActivity terms = Robolectric.setupActivity(RegisReadTextActivity.class);
        // The content must begin with the agreement's heading line.
        assertTrue(text(terms, R.id.tvContent).startsWith("用户注册协议\n"));
        terms.findViewById(R.id.img_resgis_back).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void theActivityCentreLoadsItsPageWithTheAppsScriptBridge() {
        HuodongActivity centre = Robolectric.setupActivity(HuodongActivity.class);
        ShadowWebView page = shadowOf((WebView) centre.findViewById(R.id.webview_html));
        assertEquals("https://www.baidu.com", page.getLastLoadedUrl());
        // The object registered under the name "XSYQClient" must be an XSYQClient instance.
        assertTrue(page.getJavascriptInterface("XSYQClient") instanceof XSYQClient);
    }
}
