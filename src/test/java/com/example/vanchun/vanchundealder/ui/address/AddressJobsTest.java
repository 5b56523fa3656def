/*
 * Robolectric tests cover the address screens. They check the AdsManagementActivity list with its
 * default tick, delete, edit and add links and no-network panel. They also cover the add and edit
 * forms, the ChoiceCityDialog area picker, the ChangeAddressActivity picker, and the
 * ChoiceAdsActivity picker opened from the home tab, an order screen and a logged-out state. Each
 * test logs in first and seeds addresses by posting to createAddr through StandIn. Saved rows are
 * read back through addrAll with saved(), so the checks see what was stored and not only what the
 * screen shows. Picker tests set AMapLocationClient.POSITION_PROPERTY, and the @After method
 * clears it.
 */
package com.example.vanchun.vanchundealder.ui.address;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent.ShopCarItemNewEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.amap.api.location.AMapLocationClient;
import com.example.vanchun.vanchundealder.ui.AddAddressActivity;
import com.example.vanchun.vanchundealder.ui.ChoiceAdsActivity;
import com.example.vanchun.vanchundealder.ui.LoginActivity;
import com.example.vanchun.vanchundealder.ui.MainActivity;
import com.example.vanchun.vanchundealder.ui.SureConfirmMoneyActivity;
import com.example.vanchun.vanchundealder.ui.dialog.ChoiceCityDialog;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Address management from the Mine page, the add and edit forms, and the ChangeAddressActivity picker. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
    /**
     * Shared by SPUtils, the intents and the connectivity service lookups below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test. addAddress and saved() then read the member id and token from
     * SPUtils.
     */
    @Before
    public void logIn() {
        StandIn.logIn();
    }

    /** Saves an address in the stand-in as the add form does (area text, then area + detail). */
    private void addAddress(String name, String phone, String area, String detail) {
        // Tests rely on call order: the first address added is index 0 in saved() and row 0 of the
        // list, and it is the one that comes back ticked as default.
        SPUtils sp = SPUtils.getInstance(app);
        StandIn.post("https://www.store.example/Api/Order/createAddr", new Param("member_key_id", sp.getMemberId()),
                new Param("token", sp.getToken()), new Param("addr_name", name), new Param("contact_phone", phone),
                new Param("attach_address", area), new Param("full_address", area + detail));
    }

    /** The member's addresses as the stand-in holds them. */
    private JSONArray saved() throws JSONException {
        SPUtils sp = SPUtils.getInstance(app);
        // Each call posts again, so it gives the state at that moment. It throws JSONException if
        // the body has no data array.
        return new JSONObject(StandIn.post("https://www.store.example/Api/Order/addrAll",
                new Param("member_key_id", sp.getMemberId()), new Param("token", sp.getToken()))).getJSONArray("data");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        // This goes through the decor view, so the lookup covers the whole window.
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * EditText extends TextView, so this cast serves both plain labels and input fields.
     */
    private static void type(android.app.Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row from the adapter with no recycled view, instead of reading a laid-out
        // child. It works without a layout pass and shows the adapter's current data, and clicks
        // on its views go to the listeners getView set on them.
        return list.getAdapter().getView(i, null, list);
    }

    private static boolean ticked(ListView list, int i) {
        return ((CheckBox) row(list, i).findViewById(R.id.cb_default_addr)).isChecked();
    }

    private static String nextName(android.app.Activity a) {
        // This takes the next queued started intent, so a second call returns the one after it.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Accepts an intent, so a test can open the list with exactly what another screen started. It
     * returns once the list has an adapter.
     */
    private AdsManagementActivity openManagement(Intent open) {
        AdsManagementActivity a = Robolectric.buildActivity(AdsManagementActivity.class, open).setup().get();
        ListView list = (ListView) a.findViewById(R.id.manager_list);
        StandIn.await(() -> list.getAdapter() != null);
        return a;
    }

    private AdsManagementActivity openManagement() {
        return openManagement(new Intent(app, AdsManagementActivity.class));
    }

    @Test
    public void theMinePageOpensTheListAndTickingADefaultMovesIt() throws JSONException {
        addAddress("张三", "13900000001", "拱墅区", "延安路1号");
        addAddress("李四", "13900000002", "西湖区", "北山街2号");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.Tab_Mine).performClick();
        // The main looper is idled after the tab click, so the Mine page's posted work runs before
        // rl_ads is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_ads).performClick();
        ListView list = (ListView) openManagement(shadowOf(main).getNextStartedActivity()).findViewById(R.id.manager_list);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("拱墅区延安路1号", text(row(list, 0), R.id.item_address_location));
        // The first saved address comes back ticked as default, and the second does not.
        assertTrue(ticked(list, 0));
        assertFalse(ticked(list, 1));

        // Ticking row 1 sets it as the default. After the toast both the list and the stored rows
        // have moved: is_default becomes "0" on the first row and "1" on the second.
        row(list, 1).findViewById(R.id.cb_default_addr).performClick();
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ticked(list, 0));
        assertTrue(ticked(list, 1));
        assertEquals("0", saved().getJSONObject(0).getString("is_default"));
        assertEquals("1", saved().getJSONObject(1).getString("is_default"));
    }

    @Test
    public void deletingARowAsksFirstThenRemovesIt() throws JSONException {
        addAddress("张三", "13900000001", "拱墅区", "延安路1号");
        addAddress("李四", "13900000002", "西湖区", "北山街2号");
        ListView list = (ListView) openManagement().findViewById(R.id.manager_list);
        row(list, 0).findViewById(R.id.tv_address_delete).performClick();
        // The delete link only asks. The positive button of the AlertDialog does the delete, which
        // leaves the second address as the only row.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", text(row(list, 0), R.id.item_address_name));
        assertEquals(1, saved().length());
    }

    @Test
    public void editAndAddLinksOpenTheFormsAndCloseTheList() {
        addAddress("张三", "13900000001", "拱墅区", "延安路1号");
        AdsManagementActivity a = openManagement();
        ListView list = (ListView) a.findViewById(R.id.manager_list);
        row(list, 0).findViewById(R.id.tv_address_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        // The edit link passes the stored area as arg and the rest as arg1, the same split
        // addAddress made. The list closes itself once the form starts.
        assertEquals("拱墅区", edit.getStringExtra("arg"));
        assertEquals("延安路1号", edit.getStringExtra("arg1"));
        assertTrue(a.isFinishing());

        AdsManagementActivity b = openManagement();
        // The add image opens AddAddressActivity and also finishes the list.
        b.findViewById(R.id.img_manager_add).performClick();
        assertEquals(AddAddressActivity.class.getName(), nextName(b));
        assertTrue(b.isFinishing());
    }

    @Test
    public void withNoNetworkThePanelShowsAndATapRetries() {
        addAddress("张三", "13900000001", "拱墅区", "延安路1号");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored. With no active network the list
        // screen shows ll_null_wifi and hides the list.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AdsManagementActivity a = Robolectric.setupActivity(AdsManagementActivity.class);
        ListView list = (ListView) a.findViewById(R.id.manager_list);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_null_wifi).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The network is restored before the tap, so the retry can load the one saved row.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        a.findViewById(R.id.ll_null_wifi).performClick();
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theAddFormShowsTheHintChecksItsFieldsAndSavesBackToTheList() throws JSONException {
        // The change-ads name is stored as AdsManagementActivity before the form opens, and the
        // save at the end is expected to start that activity.
        SPUtils.getInstance(app).putChangeAdsName("AdsManagementActivity");
        AddAddressActivity add = Robolectric.setupActivity(AddAddressActivity.class);
        StandIn.await(() -> text(add, R.id.tv_paromt).length() > 0);
        assertEquals("请填写真实的收货信息，以便及时送达", text(add, R.id.tv_paromt));

        // On an empty form the name is checked first.
        add.findViewById(R.id.tv_addAddress_baocun).performClick();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_addAddress_name, "王五");
        // Seven digits fail the phone check while every other field is filled, so the phone is the
        // reason for the toast.
        type(add, R.id.et_addAddress_phone, "1390000");
        type(add, R.id.tv_addAddress_country, "拱墅区武林广场29号");
        type(add, R.id.tv_addAddress_address, "3楼");
        add.findViewById(R.id.tv_addAddress_baocun).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // Eleven digits pass. The full address is stored as area and detail joined with nothing
        // between them (拱墅区武林广场29号 + 3楼). The new row's addr_id goes back to the list under the
        // key arr_id.
        type(add, R.id.et_addAddress_phone, "13900000003");
        add.findViewById(R.id.tv_addAddress_baocun).performClick();
        StandIn.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(AdsManagementActivity.class.getName(), next.getComponent().getClassName());
        JSONObject a = saved().getJSONObject(0);
        assertEquals(a.getString("addr_id"), next.getStringExtra("arr_id"));
        assertEquals("拱墅区武林广场29号3楼", a.getString("full_address"));
    }

    /** Opens the edit form from the list's first row, as its edit link does. */
    private EditAddressActivity editFirstRow() {
        // The form is opened from the edit link's own intent, so it gets the same extras as in the
        // app.
        AdsManagementActivity list = openManagement();
        ListView lv = (ListView) list.findViewById(R.id.manager_list);
        row(lv, 0).findViewById(R.id.tv_address_edit).performClick();
        return Robolectric.buildActivity(EditAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theEditFormIsFilledAndSavesItsChangesBackToTheList() throws JSONException {
        addAddress("张三", "13900000001", "拱墅区", "延安路1号");
        addAddress("李四", "13900000002", "西湖区", "北山街2号");
        EditAddressActivity edit = editFirstRow();
        // The form is filled from the edit link's extras: name, area (arg) and detail (arg1).
        assertEquals("张三", text(edit, R.id.et_editAddress_name));
        assertEquals("拱墅区", text(edit, R.id.tv_editAddress_country));
        assertEquals("延安路1号", text(edit, R.id.tv_editAddress_address));
        // This waits for the prompt text, so the form's load is done before typing starts.
        StandIn.await(() -> text(edit, R.id.tv_Paromt).length() > 0);

        type(edit, R.id.et_editAddress_name, "张三丰");
        // The first address was already default, so two toggles leave is_default at "1".
        edit.findViewById(R.id.img_editAddress_default).performClick(); // off
        edit.findViewById(R.id.img_editAddress_default).performClick(); // on again
        edit.findViewById(R.id.tv_editAddress_submit).performClick();
        StandIn.await(edit::isFinishing);
        assertEquals(AdsManagementActivity.class.getName(), nextName(edit));
        JSONObject a = saved().getJSONObject(0);
        assertEquals("张三丰", a.getString("addr_name"));
        // Changing only the name leaves full_address as it was.
        assertEquals("拱墅区延安路1号", a.getString("full_address"));
        assertEquals("1", a.getString("is_default"));
    }

    @Test
    public void savingTheEditFormWithoutAMapPickKeepsTheStoredPosition() throws JSONException {
        SPUtils sp = SPUtils.getInstance(app);
        // Seeds lat and lng, which addAddress does not send. Saving the edit form without a map
        // pick must keep them, and they are compared as doubles within 1e-9.
        StandIn.post("https://www.store.example/Api/Order/createAddr", new Param("member_key_id", sp.getMemberId()),
                new Param("token", sp.getToken()), new Param("addr_name", "张三"), new Param("contact_phone", "13900000001"),
                new Param("attach_address", "拱墅区"), new Param("full_address", "拱墅区延安路1号"),
                new Param("lat", "30.2741"), new Param("lng", "120.1631"));
        EditAddressActivity edit = editFirstRow();
        type(edit, R.id.et_editAddress_name, "张三丰");
        edit.findViewById(R.id.tv_editAddress_submit).performClick();
        StandIn.await(edit::isFinishing);
        JSONObject a = saved().getJSONObject(0);
        assertEquals("张三丰", a.getString("addr_name"));
        assertEquals(30.2741, a.getDouble("lat"), 1e-9);
        assertEquals(120.1631, a.getDouble("lng"), 1e-9);
    }

    @Test
    public void theAreaDialogDropsTheCityAndAreaOfAnEarlierPick() {
        // A one-slot array lets the lambda store a value. It stays null until a submit reaches the
        // listener.
        String[] picked = new String[1];
        ChoiceCityDialog d = new ChoiceCityDialog(openManagement(),
                (content, province, city, area) -> picked[0] = content + " " + province + " " + city + " " + area);
        d.show();
        ListView provinces = (ListView) d.findViewById(R.id.choice_privce);
        ListView cities = (ListView) d.findViewById(R.id.choice_city);
        ListView areas = (ListView) d.findViewById(R.id.choice_country);
        StandIn.await(() -> provinces.getAdapter() != null);
        // Each level's adapter appears only after a pick in the level above, hence the awaits
        // between picks.
        provinces.performItemClick(row(provinces, 0), 0, 0);                       // 广东省
        StandIn.await(() -> cities.getAdapter() != null);
        cities.performItemClick(row(cities, 0), 0, 0);                             // 广州市
        StandIn.await(() -> areas.getAdapter() != null);
        areas.performItemClick(row(areas, 0), 0, 0);                               // 天河区

        // Picking another city drops the area picked before it. Submit then refuses with 请选择区! and
        // does not call the listener.
        cities.performItemClick(row(cities, 1), 1, 0);                             // 深圳市, no area again
        StandIn.settle();
        d.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择区!", ShadowToast.getTextOfLatestToast());
        areas.performItemClick(row(areas, 0), 0, 0);                               // 南山区

        // A new province drops both the city and the area. The null check below shows that neither
        // refused submit reached the listener.
        provinces.performItemClick(row(provinces, 1), 1, 0);                       // 北京市, no city again
        StandIn.settle();
        d.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择城市!", ShadowToast.getTextOfLatestToast());
        assertNull(picked[0]);

        cities.performItemClick(row(cities, 0), 0, 0);                             // 北京市
        StandIn.settle();
        areas.performItemClick(row(areas, 0), 0, 0);                               // 朝阳区
        d.findViewById(R.id.btn_submit).performClick();
        // The listener gets the content as province, city and area names joined (北京市 + 北京市 + 朝阳区),
        // followed by the three values passed as province, city and area.
        assertEquals("北京市北京市朝阳区 110000 110100 110105", picked[0]);
    }

    @Test
    public void deletingFromTheEditFormReturnsToTheList() throws JSONException {
        addAddress("张三", "13900000001", "拱墅区", "延安路1号");
        EditAddressActivity edit = editFirstRow();
        // The delete on the edit form also confirms first. It then finishes, returns to the list
        // and leaves no rows stored.
        edit.findViewById(R.id.tv_editAddress_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.await(edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AdsManagementActivity.class.getName(), nextName(edit));
        assertEquals(0, saved().length());
    }

    @Test
    public void aRowOfChangeAddressReturnsItToTheCaller() throws JSONException {
        addAddress("张三", "13900000001", "拱墅区", "延安路1号");
        addAddress("李四", "13900000002", "西湖区", "北山街2号");
        // The second address's id is sent as arr_id. Row 0 still shows the default badge, but the
        // shop_car_selected image marks row 1, so the selection mark follows arr_id rather than
        // the default.
        String second = saved().getJSONObject(1).getString("addr_id");
        Intent open = new Intent(app, ChangeAddressActivity.class).putExtra("arr_id", second);
        ChangeAddressActivity a = Robolectric.buildActivity(ChangeAddressActivity.class, open).setup().get();
        ListView list = (ListView) a.findViewById(R.id.change_ads_listview);
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_changeAds_default).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_changeAds_default).getVisibility());
        assertEquals(R.mipmap.shop_car_selected,
                shadowOf(((android.widget.ImageView) row(list, 1).findViewById(R.id.item_changeAds_img)).getDrawable()).getCreatedFromResId());

        // Tapping a row finishes with result code 1 and returns MemberName, the full address and
        // addr_id.
        list.performItemClick(row(list, 1), 1, 0);
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("李四", r.getStringExtra("MemberName"));
        assertEquals("西湖区北山街2号", r.getStringExtra("address"));
        assertEquals(second, r.getStringExtra("addr_id"));
    }

    // ------------------------------------------------------------ ChoiceAdsActivity

    @After
    public void deviceAtItsDefaultPlace() {
        // Clears the position that picker tests set, so later tests start without it.
        System.clearProperty(AMapLocationClient.POSITION_PROPERTY);
    }

    /**
     * Checks that the intent targets ChoiceAdsActivity. It then waits for both the row count and a
     * non-empty location text, since both arrive later.
     */
    private static ChoiceAdsActivity openPicker(Intent started, int rows) {
        assertEquals(ChoiceAdsActivity.class.getName(), started.getComponent().getClassName());
        ChoiceAdsActivity picker = Robolectric.buildActivity(ChoiceAdsActivity.class, started).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list_choice);
        StandIn.await(() -> list.getAdapter().getCount() == rows && text(picker, R.id.tv_choice_ads).length() > 0);
        return picker;
    }

    @Test
    public void theHomeTabsPickerShowsTheLocationAndSavedAddressesAndAPickGoesBackToTheHomeTab() {
        addAddress("张三", "13900000001", "拱墅区", "延安路1号");
        // Set before MainActivity is built. The picker's location text for this position is
        // checked below.
        System.setProperty(AMapLocationClient.POSITION_PROPERTY, "30.2589,120.1517");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.await(() -> text(main.get(), R.id.tv_sy_location).length() > 0);
        main.get().findViewById(R.id.ll_sy_ads).performClick();
        ChoiceAdsActivity picker = openPicker(shadowOf(main.get()).getNextStartedActivity(), 1);
        assertEquals("北山街西湖断桥", text(picker, R.id.tv_choice_ads));
        ListView list = (ListView) picker.findViewById(R.id.list_choice);
        assertEquals("拱墅区延安路1号", text(row(list, 0), R.id.item_choiceMap_address));

        // A saved address finishes the picker and starts MainActivity. The same controller takes
        // that intent, and the home location text becomes the chosen address.
        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(picker.isFinishing());
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        main.pause().newIntent(back).resume();                          // singleTask: the same MainActivity
        StandIn.await(() -> text(main.get(), R.id.tv_sy_location).equals("拱墅区延安路1号"));
    }

    @Test
    public void anOrderScreenStartsThePickerForAResultAndThePickReachesIt() {
        addAddress("张三", "13900000001", "拱墅区", "延安路1号");
        addAddress("李四", "13900000002", "西湖区", "北山街2号");
        // One cart item is enough to open the order screen, which first shows the name of the
        // default address.
        ShopCarItemNewEntity e = new ShopCarItemNewEntity();
        e.setGoods_id("1");
        e.setSku_id("1");
        e.setGoods_number("1");
        e.setPrice("15.80");
        e.setThumb("/img/goods/1.png");
        ArrayList<ShopCarItemNewEntity> goods = new ArrayList<>(Collections.singletonList(e));
        Intent i = new Intent(app, SureConfirmMoneyActivity.class).putExtra("arg", goods).putExtra("price", "15.80");
        SureConfirmMoneyActivity order = Robolectric.buildActivity(SureConfirmMoneyActivity.class, i).setup().get();
        StandIn.await(() -> text(order, R.id.tv_name).equals("张三"));
        order.findViewById(R.id.rl_address_change).performClick();
        // The picker is started for a result. Its result code and intent are handed back to the
        // order screen with receiveResult.
        Intent toPicker = shadowOf(order).getNextStartedActivityForResult().intent;
        ChoiceAdsActivity picker = openPicker(toPicker, 2);
        ListView list = (ListView) picker.findViewById(R.id.list_choice);
        // Picking row 1 puts the second address's name and full address on the order screen.
        list.performItemClick(row(list, 1), 1, 0);
        assertTrue(picker.isFinishing());
        shadowOf(order).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("李四", text(order, R.id.tv_name));
        assertEquals("西湖区北山街2号", text(order, R.id.tv_address));
    }

    @Test
    public void newAddressFromThePickerOpensTheAddFormWhoseSaveComesBack() {
        // With no saved addresses the list has zero rows, but the location text must still be
        // filled.
        ChoiceAdsActivity picker = openPicker(new Intent(app, ChoiceAdsActivity.class), 0);
        // This opens the add form and finishes the picker. Saving that form then starts
        // ChoiceAdsActivity again.
        picker.findViewById(R.id.tv_AddAds).performClick();
        Intent toAdd = shadowOf(picker).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), toAdd.getComponent().getClassName());
        assertTrue(picker.isFinishing());

        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, toAdd).setup().get();
        type(add, R.id.et_addAddress_name, "王五");
        type(add, R.id.et_addAddress_phone, "13900000003");
        type(add, R.id.tv_addAddress_country, "拱墅区");
        type(add, R.id.tv_addAddress_address, "武林路3号");
        add.findViewById(R.id.tv_addAddress_baocun).performClick();
        StandIn.await(add::isFinishing);
        assertEquals(ChoiceAdsActivity.class.getName(), nextName(add));
    }

    @Test
    public void theLocationRowTappedWithNoFixShowsNoAddress() {
        System.setProperty(AMapLocationClient.POSITION_PROPERTY, "none");
        ChoiceAdsActivity picker = Robolectric.buildActivity(ChoiceAdsActivity.class).setup().get();
        // settle lets startup work finish before the tap, and idling the main looper runs what the
        // tap posted before the text is read.
        StandIn.settle();
        picker.findViewById(R.id.ll_choice_location).performClick();       // geocodes 0,0: no address there
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", text(picker, R.id.tv_choice_ads));                // the hint 正在定位… shows
    }

    @Test
    public void newAddressWhenLoggedOutOpensLogin() {
        // When logged out, the same link opens LoginActivity instead of the add form, and the
        // picker still finishes.
        SPUtils.getInstance(app).putIsLogin(false);
        ChoiceAdsActivity picker = Robolectric.buildActivity(ChoiceAdsActivity.class).setup().get();
        picker.findViewById(R.id.tv_AddAds).performClick();
        assertEquals(LoginActivity.class.getName(), nextName(picker));
        assertTrue(picker.isFinishing());
    }
}
