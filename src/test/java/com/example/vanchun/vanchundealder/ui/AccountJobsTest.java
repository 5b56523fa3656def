/*
 * Drives the account screens through Robolectric: each test starts from a screen, types into its
 * fields, clicks, and then checks the toasts, the next started activity and the session stored in
 * SPUtils. The helpers share one pattern. open clicks a view and builds the activity its Intent
 * names, awaitNext and awaitToast wait on StandIn.await for replies that arrive later, and call
 * posts a request with the member id, name and token read from SPUtils so a test can check the
 * server side. Album is a ContentProvider that answers a picked image Uri from a temp file, set
 * through its static image field before a test registers it.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import server.ShopServer;
import server.ShopTestHooks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from the screen the app opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Replaces the whole text of the field, so each call overwrites what an earlier round typed;
     * the cast fails if the id is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Looks the id up under a root view rather than an Activity, so it also works on a decor view;
     * a missing view makes findViewById return null and this line throw.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        // String.valueOf turns a null latest toast into the text "null" instead of throwing, so
        // the wait goes on until a toast with exactly this text is the latest one.
        StandIn.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Clicks view id on a and starts the screen it opens (asserting its class). */
    private static <T extends Activity> T open(Activity a, int id, Class<T> screen) {
        a.findViewById(id).performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, so a second call sees
        // the one started after it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the returned screen has its
        // views and click listeners ready.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static Intent awaitNext(Activity a) {
        // peek leaves the Intent queued, so checking the condition does not consume it; only the
        // get after the wait removes it.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Intent next, Class<?> screen, int selectIndex) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // getIntExtra answers -1 when the extra is absent, so passing -1 asserts that the Intent
        // carries no SelectIndex.
        assertEquals(selectIndex, next.getIntExtra("SelectIndex", -1));
    }

    private static SPUtils sp() {
        return SPUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    private static JSONObject call(String action) throws Exception {
        // The three session values come from SPUtils as the app last stored them, so a reply code
        // of 200 shows the server accepts that session.
        return new JSONObject(StandIn.post("https://www.shop.example/Api/" + action, new Param("member_key_id", sp().getMemberId()),
                new Param("member_name", sp().getMemberName()), new Param("token", sp().getToken())));
    }

    @Test
    public void smsCodeLogin() {
        // The phone is registered first, so the code login finds an existing member.
        String phone = StandIn.newPhone();
        StandIn.register(phone, "secret1");
        // Reaching the verify screen through the login screen's link also checks that the link
        // starts this class.
        VerifyCodeAcitivity verify = open(Robolectric.setupActivity(LoginActivity.class), R.id.tv_login_yanzheng, VerifyCodeAcitivity.class);
        type(verify, R.id.et_verify_tel, phone);
        verify.findViewById(R.id.tv_verify_send).performClick();
        awaitToast("获取验证码成功");
        // ShopServer.smsCode gives the code the server issued for this phone, which exists only
        // after the send toast confirmed the request.
        type(verify, R.id.et_verify_sms, ShopServer.smsCode(phone));
        verify.findViewById(R.id.btn_verify_submit).performClick();
        // Waiting for the screen to finish orders the SPUtils checks after the login reply has
        // been handled.
        StandIn.await(verify::isFinishing);
        assertTrue(sp().getIsLogin());
        assertEquals(phone, sp().getMemberName());
        assertEquals(StandIn.server().shop.memberId(phone), sp().getMemberId());
    }

    @Test
    public void registerWithTheTermsTickThenTheCouponDialog() {
        String phone = StandIn.newPhone();
        RegisterActivity regis = open(Robolectric.setupActivity(LoginActivity.class), R.id.tv_login_regis, RegisterActivity.class);
        // Opening the terms screen only checks the link; the built activity is dropped and the
        // register screen stays in use.
        open(regis, R.id.tv_regis_Read, RegisReadTextActivity.class);
        type(regis, R.id.ed_regis_phone, phone);
        regis.findViewById(R.id.tv_regis_verify_code).performClick();
        awaitToast("获取验证码成功");
        type(regis, R.id.et_verify_code, ShopServer.smsCode(phone));
        type(regis, R.id.et_regis_password, "secret1");
        type(regis, R.id.et_regis_algin_password, "secret1");
        // Clicking the terms row shows the tick image; the last case of
        // registerRefusesWhatItsChecksRefuse shows submit is refused without it.
        regis.findViewById(R.id.relayive_change).performClick();
        assertEquals(View.VISIBLE, regis.findViewById(R.id.regis_img_change).getVisibility());
        regis.findViewById(R.id.regis_button_submit).performClick();
        // The coupon dialog appears at the end of registration, so its appearance marks the point
        // where the session can be checked.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(sp().getIsLogin());
        assertEquals(StandIn.server().shop.memberId(phone), sp().getMemberId());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img_cancle).performClick();
        // Closing the dialog with its cancel image starts MainActivity with SelectIndex 4.
        assertOpens(shadowOf(regis).getNextStartedActivity(), MainActivity.class, 4);
    }

    @Test
    public void registerRefusesWhatItsChecksRefuse() {
        RegisterActivity regis = Robolectric.setupActivity(RegisterActivity.class);
        // Each row is phone, code, password, confirmation and the expected toast. The rows are
        // ordered so every earlier check passes and one new check fails. For example, row five has
        // an eleven-digit phone, a four-digit code and matching passwords, but a five-character
        // password, so the length toast answers. The last row passes all field checks and fails
        // only because the tick was never set.
        String[][] cases = {
                {"1234567", "1234", "secret1", "secret1", "请输入正确手机号"},
                {"13900000000", "12", "secret1", "secret1", "请输入验证码"},
                {"13900000000", "1234", "", "secret1", "密码不能为空"},
                {"13900000000", "1234", "secret1", "", "请确认密码"},
                {"13900000000", "1234", "abc12", "abc12", "密码长度6-16位"},
                {"13900000000", "1234", "secret1", "secret2", "确认密码不正确"},
                {"13900000000", "1234", "secret1", "secret1", "请同意用户协议"}};
        // The same activity is reused; type overwrites all four fields in each round, so no value
        // leaks from one case into the next.
        for (String[] c : cases) {
            type(regis, R.id.ed_regis_phone, c[0]);
            type(regis, R.id.et_verify_code, c[1]);
            type(regis, R.id.et_regis_password, c[2]);
            type(regis, R.id.et_regis_algin_password, c[3]);
            regis.findViewById(R.id.regis_button_submit).performClick();
            // Read without waiting, so each toast comes from a check made on the click itself.
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // The tick is set only now, after the case that needs it missing, so this last submit
        // reaches the check on a password containing a space.
        regis.findViewById(R.id.relayive_change).performClick();
        type(regis, R.id.et_regis_password, "secret 1");
        type(regis, R.id.et_regis_algin_password, "secret 1");
        regis.findViewById(R.id.regis_button_submit).performClick();
        assertEquals("密码不能输入非法字符！", ShadowToast.getTextOfLatestToast());
        // Back starts the login screen and finishes the register screen; the null on the second
        // get shows nothing else was started.
        regis.findViewById(R.id.img_resgis_back).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(regis).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(regis).getNextStartedActivity());               // one login screen
        assertTrue(regis.isFinishing());
    }

    @Test
    public void findPasswordThenLogInWithTheNewOne() {
        String phone = StandIn.newPhone();
        StandIn.register(phone, "secret1");
        FindpaswordActivity find = open(Robolectric.setupActivity(LoginActivity.class), R.id.tv_login_password, FindpaswordActivity.class);
        type(find, R.id.et_tel_findPass, phone);
        find.findViewById(R.id.tv_findPass_code).performClick();
        awaitToast("获取验证码成功");
        // A two-digit code is refused with a toast checked at once, with no wait, before the real
        // code is typed.
        type(find, R.id.et_findPass_code, "12");
        find.findViewById(R.id.btn_findPass_submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_findPass_code, ShopServer.smsCode(phone));
        find.findViewById(R.id.btn_findPass_submit).performClick();
        // A correct code opens the change screen only after the reply, so awaitNext is used
        // instead of a direct get.
        Intent next = awaitNext(find);
        assertEquals(FindPassChangeActivity.class.getName(), next.getComponent().getClassName());
        FindPassChangeActivity change = Robolectric.buildActivity(FindPassChangeActivity.class, next).setup().get();
        type(change, R.id.et_findPsChange, "newpass2");
        type(change, R.id.et_findPsChange_algin, "newpass2");
        change.findViewById(R.id.findPsChange_button_submit).performClick();
        awaitToast("密码修改成功");
        next = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is built from the Intent the change screen started; its field with id
        // et_verify_code takes the new password, and finishing proves that password works.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.et_tel_no, phone);
        type(login, R.id.et_verify_code, "newpass2");
        login.findViewById(R.id.login_button_submit).performClick();
        StandIn.await(login::isFinishing);
        assertTrue(sp().getIsLogin());
    }

    @Test
    public void changePasswordFromSettingsKeepsTheNewToken() throws Exception {
        StandIn.logIn();
        // The token before the change is kept to show the change replaced it.
        String oldToken = sp().getToken();
        SecurityActivity security = open(Robolectric.setupActivity(SettingActivity.class), R.id.rl_pas, SecurityActivity.class);
        ChangePswActivity change = open(security, R.id.rl_security_psw, ChangePswActivity.class);
        type(change, R.id.et_oldPsw, "secret1");
        type(change, R.id.et_NewPsw, "secret2");
        type(change, R.id.et_algin_NewPsw, "secret2");
        change.findViewById(R.id.tv_Submit).performClick();
        awaitToast("密码修改成功");
        // A successful change lands on MainActivity with SelectIndex 4.
        assertOpens(shadowOf(change).getNextStartedActivity(), MainActivity.class, 4);
        // A different token, followed by a 200 from MineInfo/index sent with the stored session,
        // shows SPUtils holds the new token and the server accepts it.
        assertFalse(sp().getToken().equals(oldToken));
        assertEquals("200", call("MineInfo/index").getString("code"));
    }

    @Test
    public void logOutFromSettingsBackToTheHomeTab() {
        StandIn.logIn();
        // Built through a controller so the test can later pause, stop and restart this same
        // MainActivity instance.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.Tab_Mine).performClick();
        // The Mine page's settings row exists only once the tab's page has loaded, hence the wait
        // before clicking it.
        StandIn.await(() -> main.findViewById(R.id.rl_setting) != null);
        SettingActivity setting = open(main, R.id.rl_setting, SettingActivity.class);
        // Pausing and stopping home puts it in the state it has while the settings screens are on
        // top.
        home.pause().stop();
        // MeActivity is opened only to check its version text; the logout is then clicked on the
        // settings screen, which is still alive.
        MeActivity me = open(setting, R.id.rl_me, MeActivity.class);
        assertEquals("版本号 " + App.getVersion(), text(me.getWindow().getDecorView(), R.id.tv_me_version));
        setting.findViewById(R.id.tv_diss).performClick();
        // The confirmation is an AlertDialog; its positive button starts the logout.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出登录", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("退出成功");
        assertFalse(sp().getIsLogin());
        Intent back = shadowOf(setting).getNextStartedActivity();
        // Logout sends the user to MainActivity with SelectIndex 1.
        assertOpens(back, MainActivity.class, 1);
        // The toast count is taken now so any toast the home screen shows on its return would
        // raise it.
        int toasts = ShadowToast.shownToastCount();
        ((TextView) main.findViewById(R.id.tv_mine_name)).setText("");
        // The name is cleared so the wait below passes only if the page loads it again; the logout
        // Intent is given to the kept MainActivity as its new Intent before it restarts and
        // resumes.
        home.newIntent(back).restart().start().resume();
        // the hidden Mine page asks again with the session the app keeps: it fills in, no "请重新登录" on the home tab
        StandIn.await(() -> !text(main.getWindow().getDecorView(), R.id.tv_mine_name).isEmpty());
        // An unchanged count rules out every new toast, not only the re-login one.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** The album: a picked image's Uri, answered by this provider from a file. */
    public static class Album extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. Tests set the file
         * before registering the provider, and query and openFile read it on every call;
         * AfterSaleJobsTest sets it too.
         */
        static File image;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Whatever Uri is asked, the cursor has one row whose DATA column holds the file's
            // path, so a screen turning the picked Uri into a path reads the temp file.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{image.getAbsolutePath()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // A read-only descriptor on the same file serves screens that open the Uri as a
            // stream; the requested mode is ignored.
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * Every Uri has the type image/png. Writes do nothing: insert returns null, and delete and
         * update report zero rows.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static EditParentActivity editProfile() {
        EditParentActivity edit = Robolectric.setupActivity(EditParentActivity.class);
        // The phone field matching the stored member name marks the profile as loaded, so the
        // edits that follow start from the loaded values.
        StandIn.await(() -> text(edit.getWindow().getDecorView(), R.id.tv_phone).equals(sp().getMemberName()));
        return edit;
    }

    /** Saves, waits for the Mine tab, and returns the profile the stand-in now keeps. */
    private static JSONObject save(EditParentActivity edit) throws Exception {
        edit.findViewById(R.id.tvSubmit).performClick();
        // Saving returns to MainActivity at SelectIndex 4 once the server replies; only then is
        // the profile read back.
        assertOpens(awaitNext(edit), MainActivity.class, 4);
        // The data object of this reply is what the tests compare with their edits.
        return call("MineInfo/personalInfoSet").getJSONObject("data");
    }

    private static byte[] fetch(String url) throws Exception {
        // A new OkHttpClient per call; the whole reply body is read as bytes for comparison with
        // the saved file.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** The newest IMAGE*.jpg that the screen saved for upload, in the phone's cache folder (no SD card here). */
    private static byte[] savedImage() throws Exception {
        String dir = App.getStorageDirectory();
        // The storage folder must lie under the app's cache directory; the path is the failure
        // message.
        assertTrue(dir, dir.startsWith(RuntimeEnvironment.getApplication().getCacheDir().getPath()));
        // Only names starting with IMAGE are taken, sorted newest first by modification time, so
        // saved[0] is the latest file even when earlier tests left others; an empty folder fails
        // on the index.
        File[] saved = new File(dir).listFiles((d, n) -> n.startsWith("IMAGE"));
        Arrays.sort(saved, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return Files.readAllBytes(saved[0].toPath());
    }

    @Test
    public void profileNicknameSexAndAlbumAvatarAreSaved() throws Exception {
        StandIn.logIn();
        EditParentActivity edit = editProfile();
        // The loaded profile shows 男 before the change.
        assertEquals("男", text(edit.getWindow().getDecorView(), R.id.tv_xingbie));

        edit.findViewById(R.id.rl_ChangeName).performClick();
        // The nickname screen is built from the Intent the row started, so its result can be
        // handed back against that same Intent.
        Intent asked = shadowOf(edit).getNextStartedActivity();
        ChangeNikeNameActivity nick = Robolectric.buildActivity(ChangeNikeNameActivity.class, asked).setup().get();
        // An empty nickname is refused with a toast, and the screen stays open.
        nick.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        type(nick, R.id.et_nicename, "小鲜");
        nick.findViewById(R.id.tvSubmit).performClick();
        assertTrue(nick.isFinishing());
        // receiveResult delivers the code and Intent the nickname screen set to the profile
        // screen's onActivityResult.
        shadowOf(edit).receiveResult(asked, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("小鲜", text(edit.getWindow().getDecorView(), R.id.tv_name));

        edit.findViewById(R.id.rl_ChangeXingbie).performClick();
        // The sex chooser is a plain Dialog; tapping an option changes the text at once, with no
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_gril).performClick();
        assertEquals("女", text(edit.getWindow().getDecorView(), R.id.tv_xingbie));

        // A 40 by 30 PNG written to a temp file becomes the album's only image.
        Album.image = File.createTempFile("album", ".png");
        try (FileOutputStream out = new FileOutputStream(Album.image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registering under test.album makes the picked Uri below resolve to Album.
        Robolectric.setupContentProvider(Album.class, "test.album");
        edit.findViewById(R.id.rl_ChangeHead).performClick();
        // The avatar chooser's album entry starts an ACTION_PICK, which the test answers with a
        // content Uri.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_Album).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.album/images/1")));

        JSONObject saved = save(edit);
        assertEquals("小鲜", saved.getString("member_nickname"));
        assertEquals("女", saved.getString("member_sex"));
        // The avatar URL the server returns must serve exactly the bytes of the newest file the
        // screen saved for upload.
        assertArrayEquals(savedImage(), fetch(saved.getString("member_avatar")));
    }

    @Test
    public void profileAvatarFromTheCamera() throws Exception {
        StandIn.logIn();
        EditParentActivity edit = editProfile();
        edit.findViewById(R.id.rl_ChangeHead).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_Photograph).performClick();
        Intent shot = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        for (Intent none : new Intent[]{new Intent(), new Intent().putExtras(new Bundle())}) {   // a camera app that hands back no thumbnail
            // Each result without a data extra is refused with the same error toast.
            shadowOf(edit).receiveResult(shot, Activity.RESULT_OK, none);
            assertEquals("图片选择错误！", ShadowToast.getTextOfLatestToast());
        }
        // A result whose data extra is a 20 by 20 bitmap is the thumbnail the screen saves and
        // uploads.
        shadowOf(edit).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        assertArrayEquals(savedImage(), fetch(save(edit).getString("member_avatar")));
    }

    /** Saves, and expects the wait to close with toast, the screen staying (no Mine tab). */
    private static void assertSaveFails(EditParentActivity edit, String toast) {
        // Counting first lets the wait end on the first new toast, even when its text equals the
        // previous failure's.
        int shown = ShadowToast.shownToastCount();
        edit.findViewById(R.id.tvSubmit).performClick();
        StandIn.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The latest dialog is the wait dialog the save opened; after a failure it must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No started activity means the screen did not move on to the Mine tab.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void aProfileSaveThatFailsClosesTheWaitAndSaysSo() throws Exception {
        StandIn.logIn();
        EditParentActivity edit = editProfile();
        // A refused save action gives the first toast; a 500 answer gives the second.
        ShopTestHooks.refuse("MineInfo/personalInfoSetHander");
        assertSaveFails(edit, "服务器错误");
        ShopTestHooks.answer("MineInfo/personalInfoSetHander", 500, "boom");
        assertSaveFails(edit, "网络不给力");
        // The hooks are reset before the third case, so only the network path fails.
        ShopTestHooks.reset();
        // System properties outlive this test, so the proxy port is kept and put back in finally.
        String proxyPort = System.getProperty("https.proxyPort");
        int gone;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there.
        try (ServerSocket s = new ServerSocket(0)) {
            gone = s.getLocalPort();
        }
        System.setProperty("https.proxyPort", String.valueOf(gone));   // no network: nothing answers where requests go
        // Pooled connections could be reused without going through the new port, so they are
        // evicted and the next request must connect afresh.
        ConnectionPool.getDefault().evictAll();
        try {
            assertSaveFails(edit, "网络不给力");
        } finally {
            System.setProperty("https.proxyPort", proxyPort);
        }
    }

    @Test
    public void theMinePageShowsTheMemberAndOpensItsEntries() throws Exception {
        // logIn returns the member's phone, which the page is later checked against.
        String phone = StandIn.logIn();
        // One order line: sku 8 with quantity 1.
        String lines = "{\"sku_id_goods_sum\":[{\"sku_id\":\"8\",\"goods_number\":\"1\"}]}";
        // Two orders are created and only the first is marked paid, so each of the two count
        // fields below shows 1.
        for (int i = 0; i < 2; i++) {
            JSONObject order = new JSONObject(StandIn.post("https://www.shop.example/Api/Order/createOrder", new Param("member_key_id", sp().getMemberId()),
                    new Param("token", sp().getToken()), new Param("sku_id_goods_sum", lines), new Param("distribution_type", "2")));
            if (i == 0) assertTrue(ShopTestHooks.markPaid(order.getJSONObject("data").getString("order_id")));
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.Tab_Mine).performClick();
        View mine = main.getWindow().getDecorView();
        // The phone field matching the logged-in phone marks the page as loaded.
        StandIn.await(() -> mine.findViewById(R.id.tv_mine_phone) != null && text(mine, R.id.tv_mine_phone).equals(phone));
        // For an eleven-digit phone, substring(7) keeps the last four digits, e.g. 13912345678
        // gives 5678.
        assertEquals("用户" + phone.substring(7), text(mine, R.id.tv_mine_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_pay_num).getVisibility());
        assertEquals("1", text(mine, R.id.textView2));
        assertEquals("1", text(mine, R.id.textView3));
        assertEquals(View.GONE, mine.findViewById(R.id.rl_receiver_num).getVisibility());
        ImageView news = (ImageView) mine.findViewById(R.id.img_mine_msg);
        // The message icon is checked by the resource id its drawable was created from.
        assertEquals(R.mipmap.msg_white, shadowOf(news.getDrawable()).getCreatedFromResId());

        // Each entry is the view to tap, the screen it must start and the expected SelectIndex, -1
        // meaning none; the five order icons open the order list at 1 to 5.
        Object[][] entries = {{R.id.tv_mine_setting, EditParentActivity.class, -1}, {R.id.img_mine_msg, MessageHDActivity.class, -1},
                {R.id.img_mine_All, OrderManagerActivity.class, 1}, {R.id.img_mine_pay, OrderManagerActivity.class, 2},
                {R.id.img_mine_send, OrderManagerActivity.class, 3}, {R.id.img_mine_Collecting, OrderManagerActivity.class, 4},
                {R.id.img_mine_finish, OrderManagerActivity.class, 5}, {R.id.rl_coupon, CouponManagerActivity.class, -1},
                {R.id.rl_ads, com.example.vanchun.vanchundealder.ui.address.AdsManagementActivity.class, -1},
                {R.id.rl_kefu, HelpAndKefuActivity.class, -1}, {R.id.rl_setting, SettingActivity.class, -1}};
        // Intents started earlier are cleared, so each get below returns the one that tap started.
        shadowOf(main).clearNextStartedActivities();
        for (Object[] e : entries) {
            mine.findViewById((Integer) e[0]).performClick();
            assertOpens(shadowOf(main).getNextStartedActivity(), (Class<?>) e[1], (Integer) e[2]);
        }
    }
}
