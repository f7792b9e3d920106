/*
 * Tests the route map opened from the map pager's route button. The start point comes from the
 * device's fix, and the route is drawn once a location update arrives. The walk and car menu items
 * ask for the route again in another mode, and the current-location pin redraws it from the last
 * known fix. legs reduces a polyline to the direction of its first and last segments, because the
 * server's grid routes differ in that shape per mode.
 */
package jp.co.velsalio.timesapps4biz.map;

import static jp.co.velsalio.timesapps4biz.map.MapScreens.assertAt;
import static jp.co.velsalio.timesapps4biz.map.MapScreens.location;
import static jp.co.velsalio.timesapps4biz.map.MapScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;

@RunWith(RobolectricTestRunner.class)
public class RouteMapActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // Logging in first makes the MyTimes list that mapFromMyTimes uses the list of this card's
        // user.
        AppDriver.loginAs("4980000000000001", "taro.yamada@example.jp");
    }

    /** The drawn route's first and last legs: the stand-in's grid route differs per mode. */
    private static String legs(RouteMapActivity route) {
        List<LatLng> p = route.routePolyline.getPoints();
        // Uses points 0 and 1 and the last two points. A route must have at least two points, or
        // get throws.
        return leg(p.get(0), p.get(1)) + " then " + leg(p.get(p.size() - 2), p.get(p.size() - 1));
    }

    private static String leg(LatLng a, LatLng b) {
        // Equal latitudes within 1e-6 mean an east-west segment. Anything else, including a
        // diagonal, counts as north-south.
        return Math.abs(a.latitude - b.latitude) < 1e-6 ? "east-west" : "north-south";
    }

    @Test
    public void routeFromTheMapIsDrawnAndAskedAgainPerModeAndLocation() throws Exception {
        LocationManager lm = MapScreens.deviceAt(35.690, 139.700);
        TimesMapActivity map = MapScreens.mapFromMyTimes(1).get();
        shadowOf(lm).simulateLocation(location(35.690, 139.700));
        AppDriver.settle();
        MapScreens.pageButton(map, R.string.map_btn_route);
        RouteMapActivity route = (RouteMapActivity) AppDriver.follow();
        // The extra is the string form of the double, so 35.690 is passed as "35.69". It comes
        // from the device, not from the camera position.
        assertEquals("35.69", route.getIntent().getStringExtra("startLatitude")); // the device, not the camera
        // A dialog is showing until the route screen receives a location.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.pin_unknown_vacant_selected, MapScreens.icon(route, R.id.route_map, "西新宿第1駐車場"));
        tap(route, R.id.route_map, "西新宿第1駐車場");
        assertEquals("西新宿第1駐車場", ((TextView) route.findViewById(R.id.info_text)).getText().toString());

        // The first location update on the route screen draws the route and closes that dialog.
        shadowOf(lm).simulateLocation(location(35.690, 139.700));
        AppDriver.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<LatLng> points = route.routePolyline.getPoints();
        assertAt(35.690, 139.700, points.get(0));
        // The route ends at the destination facility, not at the device.
        assertAt(35.6935, 139.6922, points.get(points.size() - 1));
        assertEquals("east-west then east-west", legs(route));

        // Each mode item requests the route again, and the leg shapes show which mode the server
        // answered.
        AppDriver.click(route, R.id.menu_walk);
        assertEquals("north-south then east-west", legs(route));
        AppDriver.click(route, R.id.menu_car);
        assertEquals("east-west then north-south", legs(route));

        // Only the last known fix changes and no update is sent, so tapping the current-location
        // pin has to read it.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(35.688, 139.701));
        tap(route, R.id.route_map, "現在地");
        assertAt(35.688, 139.701, route.routePolyline.getPoints().get(0));
        // The mode stays car after the start point moves, so the leg shapes stay the same.
        assertEquals("east-west then north-south", legs(route));
    }
}
