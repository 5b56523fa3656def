/*
 * Exercises AMapAdsActivity as the add and edit address forms start it for result. openMap() takes
 * the form's pending start-for-result, builds the map screen from that intent, keeps it in the
 * shared fields and waits until both the nearby list and the address line are filled. A test taps
 * the map, a nearby row, a tip or the current-location row, and returnTo() hands the map's result
 * code and intent back to the form. The tests expect result code 1 for the current-location row
 * and 2 for a picked place or tip. Some tests skip the map and feed a code-2 result with
 * coordinates straight into the form, which then turns the point into its area text.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.StandIn;
import com.example.vanchun.vanchundealder.adapters.AmapAdsAdapter;
import com.example.vanchun.vanchundealder.ui.address.EditAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map picker, opened from the add and edit address forms; its picks go back to the form. */
@RunWith(RobolectricTestRunner.class)
public class AMapAdsActivityTest {
    private AddAddressActivity add;
    private AMapAdsActivity map;
    private ActivityController<AMapAdsActivity> mapScreen;
    private ListView nearby;
    private Intent started;

    /** Opens the add form, taps its area row and opens the map picker it starts; waits for the first fix's answers. */
    private void openFromTheAddForm() {
        // The address forms are used as a logged-in member.
        StandIn.logIn();
        add = Robolectric.setupActivity(AddAddressActivity.class);
        add.findViewById(R.id.ll_editAddress_city).performClick();
        map = openMap(add);
    }

    private AMapAdsActivity openMap(Activity form) {
        ShadowActivity.IntentForResult next = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(AMapAdsActivity.class.getName(), next.intent.getComponent().getClassName());
        // Kept because receiveResult matches the result to the intent that was started for result.
        started = next.intent;
        mapScreen = Robolectric.buildActivity(AMapAdsActivity.class, next.intent).setup();
        AMapAdsActivity m = mapScreen.get();
        nearby = (ListView) m.findViewById(R.id.tv_amapads_listview);
        // Waits for both the list's adapter and a non-empty address line, since they come from
        // separate answers.
        StandIn.await(() -> nearby.getAdapter() != null && text(m, R.id.tv_amapads_ads).length() > 0);
        return m;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands the picker's result back to the form that started it for result. */
    /** A member's edit form of address 1, whose area row was tapped: the map was asked for a point. */
    private static EditAddressActivity editFormAskingForAPoint() {
        StandIn.logIn();
        // Extras of an existing address 1: its default flag, contact details, area, detail line
        // and id.
        Intent edit = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditAddressActivity.class)
                .putExtra("isDefault", "1").putExtra("UserName", "张三").putExtra("UserPhone", "13900000000")
                .putExtra("arg", "旧地区").putExtra("arg1", "1号").putExtra("AddressId", "1");
        EditAddressActivity form = Robolectric.buildActivity(EditAddressActivity.class, edit).setup().get();
        // The area row starts the map for result; the caller takes that pending intent.
        form.findViewById(R.id.ll_editAddress_city).performClick();
        return form;
    }

    private void returnTo(Activity form, AMapAdsActivity m) {
        // Each pick finishes the map screen, so the result is complete before it is passed back.
        assertTrue(m.isFinishing());
        shadowOf(form).receiveResult(started, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
    }

    @Test
    public void theFixShowsTheCentresAddressAndNearbyPlacesAndTheCurrentAddressGoesToTheAddForm() {
        openFromTheAddForm();
        assertEquals("延安路与体育场路交叉口武林广场", text(map, R.id.tv_amapads_ads));
        assertEquals("浙江省杭州市拱墅区延安路与体育场路交叉口武林广场", text(map, R.id.tv_amapads_address));
        // Nine nearby places for the first fix.
        assertEquals(9, nearby.getAdapter().getCount());

        // The current-location row returns code 1 with the fix's full address, which becomes the
        // add form's area.
        map.findViewById(R.id.ll_layout_Location).performClick();
        assertEquals(1, shadowOf(map).getResultCode());
        returnTo(add, map);
        assertEquals("浙江省杭州市拱墅区延安路与体育场路交叉口武林广场", text(add, R.id.tv_addAddress_country));
    }

    @Test
    public void eachNearbyRowShowsItsOwnAddress() {
        openFromTheAddForm();
        // Fresh rows made with no recycled view; each row's address is filled in after the row is
        // made, so the test waits until both are non-empty.
        View row0 = nearby.getAdapter().getView(0, null, nearby);
        View row1 = nearby.getAdapter().getView(1, null, nearby);
        TextView ads0 = (TextView) row0.findViewById(R.id.tv_item_amap_ads);
        TextView ads1 = (TextView) row1.findViewById(R.id.tv_item_amap_ads);
        StandIn.await(() -> ads0.length() > 0 && ads1.length() > 0);
        assertEquals("延安路与体育场路交叉口武林广场", ads0.getText().toString());
        assertEquals("武林广场1号浙江展览馆", ads1.getText().toString());
    }

    @Test
    public void aTapOnTheMapRedoesTheAddressAndPlacesAndAPlaceGoesToTheEditForm() {
        EditAddressActivity form = editFormAskingForAPoint();
        map = openMap(form);

        map.onMapClick(new LatLng(30.24180, 120.10130)); // by 灵隐寺, the only place within 500 m
        // Waits until both the tapped point's address and the nearby list, now with one place,
        // have been redone.
        StandIn.await(() -> text(map, R.id.tv_amapads_ads).equals("法云弄1号灵隐寺") && nearby.getAdapter().getCount() == 1);

        // A tapped place returns code 2; the edit form then resolves its area from the result,
        // hence the wait at the end.
        nearby.performItemClick(nearby.getAdapter().getView(0, null, nearby), 0, 0);
        assertEquals(2, shadowOf(map).getResultCode());
        returnTo(form, map);
        StandIn.await(() -> text(form, R.id.tv_editAddress_country).equals("法云弄1号灵隐寺"));
    }

    @Test
    public void aTappedPointStaysWhenTheUserComesBackToTheScreen() {
        openFromTheAddForm();
        map.onMapClick(new LatLng(30.24180, 120.10130)); // by 灵隐寺
        StandIn.await(() -> text(map, R.id.tv_amapads_ads).equals("法云弄1号灵隐寺") && nearby.getAdapter().getCount() == 1);
        mapScreen.pause().stop().restart().start().resume();           // another app for a moment
        // Running the queued work after the resume shows that the tapped point survives the round
        // trip and is not replaced by a new fix.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("法云弄1号灵隐寺", text(map, R.id.tv_amapads_ads));
        assertEquals(1, nearby.getAdapter().getCount());
        map.findViewById(R.id.ll_layout_Location).performClick();
        // The returned latitude is the tapped point's, to within 1e-9.
        assertEquals(30.24180, shadowOf(map).getResultIntent().getDoubleExtra("Latitude", 0), 1e-9);
    }

    /** 北京: no place of the stand-in's lies within 50 km, so its reverse geocode gives an empty address. */
    private static final double FAR_LAT = 39.90420, FAR_LNG = 116.40740;

    @Test
    public void aTapWhereTheGeocodeFindsNoAddressShowsNoneAndTheAddFormAsksForAnArea() {
        openFromTheAddForm();
        map.onMapClick(new LatLng(FAR_LAT, FAR_LNG));
        // Once the address line is empty, the short line must be empty too.
        StandIn.await(() -> text(map, R.id.tv_amapads_address).isEmpty());
        assertEquals("", text(map, R.id.tv_amapads_ads));
        map.findViewById(R.id.ll_layout_Location).performClick();
        returnTo(add, map);
        // An area that was left empty blocks saving even with name, phone and detail filled in,
        // and the toast asks for an area.
        assertEquals("", text(add, R.id.tv_addAddress_country));
        ((EditText) add.findViewById(R.id.et_addAddress_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_addAddress_phone)).setText("13900000003");
        ((EditText) add.findViewById(R.id.tv_addAddress_address)).setText("3楼");
        add.findViewById(R.id.tv_addAddress_baocun).performClick();
        assertEquals("请选择收货人城市区域", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedPointWhoseGeocodeFindsNoAddressLeavesTheAddFormsAreaEmpty() {
        StandIn.logIn();
        add = Robolectric.setupActivity(AddAddressActivity.class);
        add.findViewById(R.id.ll_editAddress_city).performClick();
        Intent toMap = shadowOf(add).getNextStartedActivityForResult().intent;
        // The first result fills the area; the second, far point must clear it rather than keep
        // the stale value.
        shadowOf(add).receiveResult(toMap, 2, new Intent().putExtra("Latitude", 30.24180).putExtra("Longitude", 120.10130));
        StandIn.await(() -> text(add, R.id.tv_addAddress_country).equals("法云弄1号灵隐寺"));
        shadowOf(add).receiveResult(toMap, 2, new Intent().putExtra("Latitude", FAR_LAT).putExtra("Longitude", FAR_LNG));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(add, R.id.tv_addAddress_country));
    }

    @Test
    public void aPickedPointWhoseGeocodeFindsNoAddressClearsTheEditFormsArea() {
        EditAddressActivity form = editFormAskingForAPoint();
        Intent toMap = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(toMap, 2, new Intent().putExtra("Latitude", FAR_LAT).putExtra("Longitude", FAR_LNG));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(form, R.id.tv_editAddress_country));
    }

    @Test
    public void aNearbyRowWhoseGeocodeFindsNoAddressShowsItsNameOnly() {
        openFromTheAddForm();
        // A hand-made adapter with one far place whose snippet is empty shows that a row with no
        // address found still shows its name.
        AmapAdsAdapter far = new AmapAdsAdapter(map,
                Collections.singletonList(new PoiItem("far", new LatLonPoint(FAR_LAT, FAR_LNG), "天安门", "")));
        View row = far.getView(0, null, nearby);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("天安门", ((TextView) row.findViewById(R.id.tv_item_amap_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_item_amap_ads)).getText().toString());
    }

    @Test
    public void typingShowsInputTipsAndATipGoesToTheForm() {
        openFromTheAddForm();
        ((EditText) map.findViewById(R.id.amap_search_edit)).setText("西湖");
        ListView tips = (ListView) map.findViewById(R.id.amap_list_search);
        StandIn.await(() -> tips.getAdapter() != null);
        assertEquals(View.GONE, map.findViewById(R.id.map_View).getVisibility());
        assertEquals(1, tips.getAdapter().getCount());
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        assertEquals("北山街", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(map).getResultCode());
        returnTo(add, map);
        StandIn.await(() -> text(add, R.id.tv_addAddress_country).equals("北山街西湖断桥"));
    }

    @Test
    public void scrollingToTheEndAsksForMoreAndKeepsThePlaces() {
        openFromTheAddForm();
        // Saved to notice, by identity, when the next page's answer replaces the adapter after a
        // scroll to the last of the nine rows.
        Object first = nearby.getAdapter();
        nearby.setSelection(8);
        SearchActivityTest.pullUp(nearby);
        StandIn.await(() -> nearby.getAdapter() != first);              // the next page's answer came back
        assertEquals(9, nearby.getAdapter().getCount());               // all 9 places within 500 m fit the first page
    }
}
