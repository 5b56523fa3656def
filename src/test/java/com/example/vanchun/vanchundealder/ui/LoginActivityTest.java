/*
 * Logs an account that StandIn already knows into LoginActivity by typing the phone and password
 * and clicking submit, then reads the stored session from SPUtils. Before each test, the fixed
 * phone is registered with password "secret1", and both tests go through the logIn helper. The
 * success test first saves a guest cart as JSON. It then expects that local cart to be emptied and
 * its item to appear in the member's cart, which it reads back from the server with the stored
 * session. The failure test expects the toast from the server and no login flag.
 */
package com.example.vanchun.vanchundealder.ui;

import android.widget.Button;
import android.widget.EditText;

import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.CartInfo;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.CartIteminfo;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Both the registration and the typed login use this number, so they refer to the same
     * account.
     */
    private static final String PHONE = "13800000401";

    @Before
    public void registerInTheStandIn() {
        StandIn.register(PHONE, "secret1");
    }

    /**
     * Returns as soon as the click is made; the login request runs asynchronously, so callers must
     * wait for its effect.
     */
    private LoginActivity logIn(String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_tel_no)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(password);
        ((Button) activity.findViewById(R.id.login_button_submit)).performClick();
        return activity;
    }

    @Test
    public void aRegisteredUserLogsInAndTheGuestCartGoesIntoTheMembersCart() {
        // The guest cart holds one item, goods 1, sku 2, count 3, and is stored as Gson JSON
        // before the screen starts, so the login step finds it already in place.
        CartIteminfo item = new CartIteminfo();
        item.setGoods_id("1");
        item.setSku_id("2");
        item.setGoods_number("3");
        CartInfo cart = new CartInfo();
        cart.setCart_info(Collections.singletonList(item));
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putShopCarData(new Gson().toJson(cart));
        LoginActivity activity = logIn("secret1");
        // The login screen finishing is the sign that the login and the cart merge are done.
        StandIn.await(activity::isFinishing);
        SPUtils sp = SPUtils.getInstance(activity);
        assertTrue(sp.getIsLogin());
        assertFalse(sp.getToken().isEmpty());
        assertEquals(PHONE, sp.getMemberName());
        // An empty string shows that the local guest cart was cleared after the merge.
        assertEquals("", sp.getShopCarData());
        // Asks the server for the member's cart using the stored id, name and token, and passes
        // the whole reply as the failure message so a mismatch shows what came back.
        String reply = StandIn.post("http://www.mall.example/Api/Cart/cart", new OkHttpClientUtils.Param("member_key_id", sp.getMemberId()),
                new OkHttpClientUtils.Param("member_name", PHONE), new OkHttpClientUtils.Param("token", sp.getToken()));
        assertTrue(reply, reply.contains("\"sku_id\":\"2\"") && reply.contains("\"goods_number\":\"3\""));
    }

    @Test
    public void aWrongPasswordShowsTheStandInsMessage() {
        LoginActivity activity = logIn("wrong-password");
        // The wrong-password reply arrives asynchronously, so the assertion waits until a toast
        // exists.
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.getInstance(activity).getIsLogin());
    }
}
