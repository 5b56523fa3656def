package com.example.vanchun.vanchundealder.ui;

import android.widget.Button;
import android.widget.EditText;

import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000401";

    @Before
    public void registerInTheStandIn() {
        StandIn.register(PHONE, "secret1");
    }

    private LoginActivity logIn(String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_tel_no)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(password);
        ((Button) activity.findViewById(R.id.login_button_submit)).performClick();
        return activity;
    }

    @Test
    public void aRegisteredUserLogsIn() {
        LoginActivity activity = logIn("secret1");
        StandIn.await(activity::isFinishing);
        SPUtils sp = SPUtils.getInstance(activity);
        assertTrue(sp.getIsLogin());
        assertFalse(sp.getToken().isEmpty());
        assertEquals(PHONE, sp.getMemberName());
    }

    @Test
    public void aWrongPasswordShowsTheStandInsMessage() {
        LoginActivity activity = logIn("wrong-password");
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.getInstance(activity).getIsLogin());
    }
}
