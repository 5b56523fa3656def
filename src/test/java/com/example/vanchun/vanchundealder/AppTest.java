/*
 * Robolectric test checking that starting App stores a non-empty push registration ID in SPUtils,
 * equal to what JPushInterface reports.
 */
package com.example.vanchun.vanchundealder;

import com.example.vanchun.vanchundealder.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startingTheAppStoresTheInstallsPushId() {
        // Robolectric creates the application before the test, so its startup has already run.
        App app = (App) RuntimeEnvironment.getApplication();
        String id = SPUtils.getInstance(app).getJpushResId();
        assertFalse(id.isEmpty());
        assertEquals(JPushInterface.getRegistrationID(app), id);
    }
}
