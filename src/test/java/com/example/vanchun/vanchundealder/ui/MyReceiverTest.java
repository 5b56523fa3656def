/*
 * Robolectric checks that a JPush notification the user opened starts the right screen for its
 * message type. push builds the message JSON, hands it to JPushInterface.deliver, waits until an
 * activity start has been recorded and then takes that start off the queue. opens checks the
 * started component's class and that the new-task flag is set. The first test walks every m_type
 * against a real refunded order. The second sends an opened-notification broadcast that carries no
 * message, and checks that nothing starts and that a later push still works.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push opened by the user reaches MyReceiver (registered in the manifest) through the JPush stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /** Hands a notification with message m_type and m_value to the JPush stand-in, as the user opened it. */
    static Intent push(String mType, String isShare, String mValue) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        // mType and isShare are put inside quotes, but mValue is spliced in raw, so callers must
        // pass JSON object text such as "{}" or the order object.
        JPushInterface.deliver(app, "{\"message\":{\"m_type\":\"" + mType + "\",\"is_share\":\"" + isShare + "\",\"m_value\":" + mValue + "}}");
        // Polls with peek so nothing is consumed while waiting; getNextStartedActivity then
        // removes the start, so the next push only sees its own intent.
        StandIn.await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    static void opens(Intent i, Class<?> screen) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // The bit test fails unless FLAG_ACTIVITY_NEW_TASK is present among the intent's flags.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void eachPushTypeOpensItsScreen() {
        StandIn.logIn();
        // Places an order and refunds it, so the order id sent below names a real order. Types 3
        // to 5 each expect a KDATA list with exactly one entry.
        String id = MessageJobsTest.order();
        MessageJobsTest.refund(id);
        String order = "{\"order_id\":\"" + id + "\"}";

        opens(push("1", "0", "{}"), CouponManagerActivity.class);
        Intent number = push("2", "0", order);
        opens(number, EditSendNumberActivity.class);
        assertEquals(id, number.getStringExtra("OrderId"));
        // Types 3, 4 and 5 all lead to the same detail screen with the same extras.
        for (String type : new String[]{"3", "4", "5"}) {
            Intent detail = push(type, "0", order);
            opens(detail, TuiHuomentDetail.class);
            assertEquals(id, detail.getStringExtra("OrderId"));
            assertEquals(1, ((List<?>) detail.getSerializableExtra(Constants.KDATA)).size());
        }

        Intent share = push("6", "1", "{\"url\":\"http://www.dealer-shop.example/help/html/help.html\",\"content\":\"全场鲜奶满99包邮。\","
                + "\"thumb\":\"/img/news/1.png\",\"title\":\"鲜奶节开幕\"}");
        opens(share, ShareSdkActivity.class);
        // Builds the share screen from the pushed intent itself, so its title text and the
        // WebView's last loaded url must come from the message's title and url fields.
        ShareSdkActivity page = Robolectric.buildActivity(ShareSdkActivity.class, share).setup().get();
        assertEquals("鲜奶节开幕", MessageJobsTest.text(page, R.id.tv_share_title));
        assertEquals("http://www.dealer-shop.example/help/html/help.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aNotificationWithoutExtrasOpensNothingAndTheNextPushStillWorks() {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.addCategory(app.getPackageName());
        opened.setPackage(app.getPackageName());
        // The intent carries only a notification id and no message extra.
        opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        app.sendBroadcast(opened);
        // Running the main looper lets the broadcast reach the receiver before the check that no
        // activity started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedActivity());
        // A normal push afterwards still opens its screen, so the empty notification left the
        // receiver working.
        opens(push("1", "0", "{}"), CouponManagerActivity.class);
    }
}
