/*
 * Tests the facility map. Opened from a MyTimes row, it centres on that facility. Pin taps and the
 * pager's arrow button change the selected page and swap selected and plain pin icons. The
 * current-location pin recentres the map, requests permission, or offers the settings, and the
 * phone row starts a dial intent. The second test opens the map from the main menu's location
 * search and goes through the not-found, zoom-in and connection-error messages. It then checks
 * that a new map opened from the menu starts at the camera of the failed search.
 */
package jp.co.velsalio.timesapps4biz.map;

import static jp.co.velsalio.timesapps4biz.map.MapScreens.assertAt;
import static jp.co.velsalio.timesapps4biz.map.MapScreens.icon;
import static jp.co.velsalio.timesapps4biz.map.MapScreens.pageTitle;
import static jp.co.velsalio.timesapps4biz.map.MapScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.net.InetSocketAddress;
import java.net.ProxySelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.menu.MainMenuActivity;

@RunWith(RobolectricTestRunner.class)
public class TimesMapActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        AppDriver.loginAs("4980000000000001", "taro.yamada@example.jp");
    }

    @Test
    public void opensOnTheDestinationAndPinsArrowsAndMyLocationTurnThePager() {
        LocationManager lm = MapScreens.deviceAt(35.6935, 139.6922);
        TimesMapActivity map = MapScreens.mapFromMyTimes(0).get();
        // The camera starts on the row's facility, not on the device position set just before.
        assertAt(35.6904, 139.7007, map.googleMap.getCameraPosition().target);
        assertEquals("新宿三丁目第1駐車場", pageTitle(map));
        assertEquals(R.drawable.pin_empty_vacant_selected, icon(map, R.id.map, "新宿三丁目第1駐車場"));

        tap(map, R.id.map, "新宿三丁目第3駐車場");
        assertEquals("新宿三丁目第3駐車場", pageTitle(map));
        // Selecting another pin puts the first one back on its plain icon, while the tapped pin
        // gets its selected icon.
        assertEquals(R.drawable.pin_empty_vacant, icon(map, R.id.map, "新宿三丁目第1駐車場"));
        assertEquals(R.drawable.pin_full_selected, icon(map, R.id.map, "新宿三丁目第3駐車場"));
        // left_btn moves the pager back one page, from the third facility to the second.
        AppDriver.click(map, R.id.left_btn);
        assertEquals("新宿三丁目第2駐車場", pageTitle(map));
        assertEquals(R.drawable.pin_crowded_vacant_selected, icon(map, R.id.map, "新宿三丁目第2駐車場"));
        assertEquals(R.drawable.pin_full, icon(map, R.id.map, "新宿三丁目第3駐車場"));

        // After recentring on the device, the pager shows a facility near that position.
        tap(map, R.id.map, "現在地");
        assertAt(35.6935, 139.6922, map.googleMap.getCameraPosition().target);
        assertEquals("西新宿第1駐車場", pageTitle(map));
        // without permission the button asks for it; with location off it offers the settings
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(map, R.id.map, "現在地");
        // With both permissions denied, the tap requests the fine permission first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);
        // With the GPS provider turned off, the same tap shows the location settings prompt.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(map, R.id.map, "現在地");
        assertEquals(map.getString(R.string.location_settings_prompt), AppDriver.message(AppDriver.latestDialog()));

        ((View) map.findViewById(R.id.telInfo).getParent()).performClick();
        Intent dial = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0120-000-000", dial.getDataString());
    }

    private static ActivityController<TimesMapActivity> fromMenu() {
        AppDriver.click(AppDriver.launch(MainMenuActivity.class), R.id.btn_search_by_location);
        ActivityController<TimesMapActivity> map =
                Robolectric.buildActivity(TimesMapActivity.class, AppDriver.nextStarted()).setup();
        AppDriver.settle();
        return map;
    }

    private static String message(TimesMapActivity map) {
        TextView message = map.findViewById(R.id.errorMsg);
        // Returns null while the message view is hidden, so assertNull means no error is shown.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : null;
    }

    /** The user moves the map (the stand-in's view has no pinch zoom). */
    private static void moveTo(TimesMapActivity map, double lat, double lng, float zoom) {
        // moveCamera is called directly on the map. settle waits for the search the move triggers.
        map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
        AppDriver.settle();
    }

    @Test
    public void zoomNotFoundAndErrorMessagesThenTheMenuReopensOnTheSavedCamera() {
        ActivityController<TimesMapActivity> screen = fromMenu();
        TimesMapActivity map = screen.get();
        // never saved: the default camera, with no facility in view
        assertEquals(map.getString(R.string.map_err_notfound), message(map));
        moveTo(map, 35.690, 139.700, 13f);
        // At zoom 13 the map asks the user to zoom in, and the pager is hidden.
        assertEquals(map.getString(R.string.map_err_bigger), message(map));
        assertEquals(View.GONE, map.findViewById(R.id.pager).getVisibility());

        // the network is down: every connection goes to a port nothing listens on
        ProxySelector direct = ProxySelector.getDefault();
        // Connections that consult the default ProxySelector go to port 1, where nothing listens,
        // so the search at zoom 16 fails to connect.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            moveTo(map, 35.690, 139.700, 16f);
        } finally {
            // Restored in finally, so later steps and tests get the network back even if moveTo
            // throws.
            ProxySelector.setDefault(direct);
        }
        assertEquals(map.getString(R.string.map_err_connect), message(map));
        // The failure shows both the inline connect message and a timeout dialog.
        assertEquals(map.getString(R.string.msg_timeout), AppDriver.message(AppDriver.latestDialog()));
        // Full teardown, so the next map is a new instance that must read the saved camera.
        screen.pause().stop().destroy();

        TimesMapActivity again = fromMenu().get();
        // Both the position and zoom 16 of the last move were kept, even though that search
        // failed.
        assertAt(35.690, 139.700, again.googleMap.getCameraPosition().target);
        assertEquals(16f, again.googleMap.getCameraPosition().zoom, 0f);
        // With the network back, the search at the saved camera finds facilities and shows no
        // error.
        assertEquals("新宿三丁目クリニック", pageTitle(again));
        assertNull(message(again));
    }
}
