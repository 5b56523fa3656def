/*
 * Runs the coupon manager screen under Robolectric for a member logged in through StandIn and
 * checks three of its pages. It first waits for the first list to get its adapter and reads its
 * row count. It then clicks the used-coupon label and checks that list, the red label and which
 * header block is shown. Last, it moves the pager to page index 2 and waits there for a list that
 * only exists once that page is built.
 */
package com.example.vanchun.vanchundealder.ui;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CouponManagerActivityTest {
    /**
     * Searches only inside v's parent, so it finds the text_no view placed next to this list and
     * not one with the same id on another page.
     */
    static View sibling(View v, int id) {
        return ((View) v.getParent()).findViewById(id);
    }

    @Test
    public void theThreeTabsShowUnusedUsedAndExpiredCoupons() {
        StandIn.logIn();
        CouponManagerActivity a = Robolectric.setupActivity(CouponManagerActivity.class);
        ListView unused = a.findViewById(R.id.noUse_list);
        // The adapter is set only after the asynchronous reply arrives, so reading it without this
        // wait would dereference null.
        StandIn.await(() -> unused.getAdapter() != null);
        assertEquals(2, unused.getAdapter().getCount());
        assertEquals(View.VISIBLE, sibling(unused, R.id.text_no).getVisibility());

        a.findViewById(R.id.tv_Alreadyuse).performClick();
        ListView used = a.findViewById(R.id.alearyUse_list);
        // The used list ends up GONE, so the wait also serves as the signal that the used-tab
        // reply has been handled.
        StandIn.await(() -> used.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, sibling(used, R.id.text_no).getVisibility());
        // The color is resolved to an int from the resource, the same form getCurrentTextColor
        // returns, so the two values can be compared directly.
        int red = ContextCompat.getColor(a, R.color.FE584c);
        assertEquals(red, ((TextView) a.findViewById(R.id.tv_Alreadyuse)).getCurrentTextColor());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_Alreadyuse).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_Nouse).getVisibility());

        ((ViewPager) a.findViewById(R.id.viewPager_couponManager)).setCurrentItem(2);
        // The third page's views are created only after the pager switches to it, so the view is
        // checked for existence before its adapter.
        StandIn.await(() -> a.findViewById(R.id.Alearly_colleting_list) != null
                && ((ListView) a.findViewById(R.id.Alearly_colleting_list)).getAdapter() != null);
        assertEquals(1, ((ListView) a.findViewById(R.id.Alearly_colleting_list)).getAdapter().getCount());
        assertEquals(red, ((TextView) a.findViewById(R.id.tv_AlreadyOverdue)).getCurrentTextColor());
    }
}
