/*
 * Shared helpers that play a user's actions on the map screens. deviceAt grants the location
 * permissions, enables GPS and sets a last known fix. mapFromMyTimes opens the map from a MyTimes
 * row and keeps its controller. onMap finds pins and buttons by their content description. page
 * lets a second of main-looper time pass and applies the pager's scroll, then picks the child
 * whose left edge matches the scroll offset. pageTitle and pageButton work on that page.
 */
package jp.co.velsalio.timesapps4biz.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.member.MyTimesListActivity;

/** What a user of the map screens does and sees: the device's location, pins, pager pages. */
public final class MapScreens {

    private MapScreens() {
    }

    /** Location allowed and on; the device was last at lat,lng. */
    public static LocationManager deviceAt(double lat, double lng) {
        // Both permissions are granted. TimesMapActivityTest later denies both and checks which
        // one the screen requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only the GPS provider is enabled and given a fix here.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat, lng));
        return lm;
    }

    public static Location location(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    public static ActivityController<TimesMapActivity> mapFromMyTimes(int row) {
        MyTimesListActivity list = AppDriver.launch(MyTimesListActivity.class);
        // Clicking the row must start the map screen. The map is built from that recorded intent
        // instead of through AppDriver.launch, so the controller is returned for later lifecycle
        // calls.
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(row);
        ActivityController<TimesMapActivity> map =
                Robolectric.buildActivity(TimesMapActivity.class, AppDriver.nextStarted()).setup();
        // Settling after setup lets the map's searches finish before the caller inspects it.
        AppDriver.settle();
        return map;
    }

    /** The visible pin or button with this title. */
    public static View onMap(Activity screen, int mapId, String title) {
        ArrayList<View> found = new ArrayList<>();
        // The search covers only the given map view and matches content descriptions, not visible
        // text.
        screen.findViewById(mapId).findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Exactly one match is required, and the title serves as the failure message.
        assertEquals(title, 1, found.size());
        return found.get(0);
    }

    public static void tap(Activity screen, int mapId, String title) {
        onMap(screen, mapId, title).performClick();
        AppDriver.settle();
    }

    public static int icon(Activity screen, int mapId, String pin) {
        // getCreatedFromResId gives the resource id the drawable came from, so icons compare as
        // R.drawable values. The found view must be an ImageView.
        return shadowOf(((ImageView) onMap(screen, mapId, pin)).getDrawable()).getCreatedFromResId();
    }

    /** The pager page on screen, once it has scrolled in (time passes, a frame is drawn). */
    public static View page(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.pager);
        // A second of looper time lets the pager's scroll animation run, and computeScroll then
        // applies the final offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page counts as on screen when its left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    public static String pageTitle(Activity screen) {
        return ((TextView) page(screen).findViewById(R.id.page_title)).getText().toString();
    }

    public static void pageButton(Activity screen, int text) {
        ArrayList<View> found = new ArrayList<>();
        page(screen).findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // The first view on the current page with the button text is clicked. If none is found,
        // get(0) throws.
        found.get(0).performClick();
        AppDriver.settle();
    }

    public static void assertAt(double lat, double lng, LatLng point) {
        // A tolerance of 1e-5 degrees, roughly a metre, absorbs rounding in camera and polyline
        // coordinates.
        assertEquals(lat, point.latitude, 1e-5);
        assertEquals(lng, point.longitude, 1e-5);
    }
}
