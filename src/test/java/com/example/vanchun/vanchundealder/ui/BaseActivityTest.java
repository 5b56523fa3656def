/*
 * Drives the title bar that CouponManagerActivity gets from BaseActivity, using that screen as the
 * host. Back finishes the screen unless the screen set a back listener, in which case only the
 * listener runs. The close icon finishes the screen. The message icon starts LoginActivity for a
 * guest and MessageActivity once logged in, checked through MessageJobsTest.next.
 */
package com.example.vanchun.vanchundealder.ui;

import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** BaseActivity's shared title bar, in CouponManagerActivity (a screen built on it). */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void backRunsTheScreensListenerElseFinishesAndCloseFinishes() {
        StandIn.server();
        CouponManagerActivity plain = Robolectric.setupActivity(CouponManagerActivity.class);
        plain.findViewById(R.id.base_back).performClick();
        assertTrue(plain.isFinishing());

        CouponManagerActivity listening = Robolectric.setupActivity(CouponManagerActivity.class);
        boolean[] back = {false};
        // Once a back listener is set, back must not finish the screen, so finishing is checked
        // through the close icon instead.
        listening.setOnBackListener(() -> back[0] = true);
        listening.findViewById(R.id.base_back).performClick();
        assertTrue(back[0]);
        assertFalse(listening.isFinishing());
        listening.findViewById(R.id.iv_right_close).performClick();
        assertTrue(listening.isFinishing());
    }

    @Test
    public void theMessageIconOpensLoginForAGuestAndTheNewsWhenLoggedIn() {
        StandIn.server();
        CouponManagerActivity guest = Robolectric.setupActivity(CouponManagerActivity.class);
        guest.findViewById(R.id.base_msg).performClick();
        MessageJobsTest.next(guest, LoginActivity.class);

        // These are the same steps as the guest case after StandIn.logIn(), and they must now lead
        // to MessageActivity.
        StandIn.logIn();
        CouponManagerActivity member = Robolectric.setupActivity(CouponManagerActivity.class);
        member.findViewById(R.id.base_msg).performClick();
        MessageJobsTest.next(member, MessageActivity.class);
    }
}
