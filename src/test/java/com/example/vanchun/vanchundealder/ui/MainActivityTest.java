/*
 * Launches MainActivity through the package's launcher intent against the StandIn server and
 * checks the tab host. For each case it checks which fragment is visible in id_content and which
 * tab label is red. The tab changes by a click, by a "SelectIndex" extra sent as a new intent, or
 * by a detour through login for the Mine tab. Other tests cover the double-back exit, caught at
 * System.exit by a temporary SecurityManager, and the update flow. In that flow
 * ShopServer.setVersion makes the server report another version, and the dialog's buttons either
 * download the package and open the installer, report missing storage, or close the dialog.
 * ShopServer's version is set through a static call, so it is cleared after every test.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.fragment.Fragment_Mine;
import com.example.vanchun.vanchundealder.fragment.Fragment_Shop;
import com.example.vanchun.vanchundealder.fragment.Fragment_Sy;
import com.example.vanchun.vanchundealder.fragment.Fragment_shopCar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;

import server.ShopServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Tab labels in index order; assertTab compares each position with its tab argument, so index
     * 0 is home and 3 is Mine.
     */
    private static final int[] TABS = {R.id.tv_shouye, R.id.tv_shop, R.id.tv_ShopCar, R.id.tv_Mine};

    @Before
    public void standIn() {
        StandIn.server();
    }

    @After
    public void sameVersion() {
        ShopServer.setVersion(null);
    }

    /** Starts what the launcher starts: the manifest's MAIN/LAUNCHER activity. */
    private static ActivityController<MainActivity> launch() {
        // Fails the test if the manifest's launcher entry no longer resolves to MainActivity, and
        // builds the activity with that exact intent.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The page shown in the tab container, and the tab marked red; every other tab is black. */
    private static void assertTab(MainActivity main, int tab, Class<? extends Fragment> page) {
        // Runs queued main-thread work, such as fragment transactions after a click, before the
        // fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.id_content && f.isVisible()) {
                // A second visible fragment in the container fails here; if none is visible, shown
                // stays null and the getClass call below throws.
                assertNull("one page at a time", shown);
                shown = f;
            }
        }
        assertEquals(page, shown.getClass());
        for (int i = 0; i < TABS.length; i++) {
            // Only the tab at index tab must be red; for example, tab 2 expects the third label
            // red and the other three black.
            int color = main.getResources().getColor(i == tab ? R.color.color_red : R.color.color_black);
            assertEquals(color, ((TextView) main.findViewById(TABS[i])).getCurrentTextColor());
        }
    }

    private static AlertDialog updateDialog() {
        // The version reply arrives asynchronously, so this waits for the dialog before returning
        // it.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theHomeTabShowsFirst() {
        assertTab(launch().get(), 0, Fragment_Sy.class);
    }

    @Test
    public void theTabsSwitchPages() {
        MainActivity main = launch().get();
        main.findViewById(R.id.Tab_shop).performClick();
        assertTab(main, 1, Fragment_Shop.class);
        main.findViewById(R.id.Tab_shopCar).performClick();
        assertTab(main, 2, Fragment_shopCar.class);
        main.findViewById(R.id.Tab_sy).performClick();
        assertTab(main, 0, Fragment_Sy.class);
    }

    @Test
    public void mineLoggedOutLogsInThenShowsTheMinePage() {
        String phone = StandIn.newPhone();
        StandIn.register(phone, "secret1");
        ActivityController<MainActivity> main = launch();
        main.get().findViewById(R.id.Tab_Mine).performClick();
        // While logged out, clicking Mine starts LoginActivity instead of switching pages;
        // getNextStartedActivity also removes that intent from the queue.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_tel_no)).setText(phone);
        ((EditText) login.findViewById(R.id.et_verify_code)).setText("secret1");
        login.findViewById(R.id.login_button_submit).performClick();
        StandIn.await(login::isFinishing);
        // Delivers the intent started by the finishing login screen to the existing main activity
        // as a new intent, which must select the Mine tab, index 3.
        main.newIntent(shadowOf(login).getNextStartedActivity());
        assertTab(main.get(), 3, Fragment_Mine.class);
    }

    @Test
    public void mineLoggedInShowsTheMinePage() {
        StandIn.logIn();
        MainActivity main = launch().get();
        // Drops the intents started during launch, so the final null check sees only what the Mine
        // click started.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.Tab_Mine).performClick();
        assertTab(main, 3, Fragment_Mine.class);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheMinePageIsAnsweredIsNoCrash() {
        StandIn.logIn();
        ActivityController<MainActivity> main = launch();
        // Letting the home page's replies arrive first leaves the Mine page's profile request as
        // the only one still outstanding.
        StandIn.settle();   // the home page has its replies
        main.get().findViewById(R.id.Tab_Mine).performClick();
        main.get().getSupportFragmentManager().executePendingTransactions();   // the page asks for the profile
        // The activity is destroyed before the profile reply arrives; the test passes if
        // delivering that reply afterwards throws nothing.
        main.pause().stop().destroy();
        StandIn.settle();   // its replies reach a page no longer attached
    }

    @Test
    public void selectIndexFromOtherScreensSelectsThatTab() {
        ActivityController<MainActivity> main = launch();
        Class<?>[] pages = {Fragment_Sy.class, Fragment_Shop.class, Fragment_shopCar.class, Fragment_Mine.class};
        // The extra is 1-based, so SelectIndex 3 expects tab index 2 and Fragment_shopCar; each
        // value differs from the one before it, so every intent changes the tab.
        for (int index : new int[]{3, 2, 4, 1}) {
            main.newIntent(new Intent(main.get(), MainActivity.class).putExtra("SelectIndex", index));
            assertTab(main.get(), index - 1, pages[index - 1].asSubclass(Fragment.class));
        }
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = launch().get();
        // The first back press only shows the toast and leaves the activity running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything else, while checkExit throws, so System.exit(0)
        // becomes a SecurityException with message "exit 0" and the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() { // the app ends its process: stop that at System.exit
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second back press returned without calling System.exit.
            throw new AssertionError("no System.exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run under the previous manager even when an
            // assertion fails.
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void sameVersionShowsNoUpdateDialog() {
        MainActivity main = launch().get();
        // The field is read by reflection; once it is non-null, the version reply has been
        // handled, so a missing dialog means none is coming.
        StandIn.await(() -> ReflectionHelpers.getField(main, "upDataList") != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void upgradeDownloadsThePackageAndOpensTheInstaller() throws Exception {
        // Mounted storage lets the download be written to the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShopServer.setVersion("1.2.0");
        MainActivity main = launch().get();
        AlertDialog update = updateDialog();
        // Drops the permission request started with the dialog, so the next started intent is the
        // installer.
        shadowOf(main).clearNextStartedActivities();   // the storage permission request made with the dialog
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peek waits without removing the intent, so the following get still returns it.
        StandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "PhoneTribe.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/files/download/vanchun.apk"));
        // The saved file must match the served file byte for byte.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // get throws if no progress dialog was shown; its progress must equal the byte count, and
        // it must be closed once the download finishes.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertEquals(served.length, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void upgradeWithoutSdCardSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ShopServer.setVersion("1.2.0");
        launch();
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast appears after queued main-thread work runs, so the looper is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SD卡不可用，请插入SD卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherVersionAsksForTheUpdateAndNotNowClosesTheDialog() {
        ShopServer.setVersion("1.2.0");
        launch();
        AlertDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        // The message carries the version the server was told to report.
        assertEquals("请升级APP至版本1.2.0", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
