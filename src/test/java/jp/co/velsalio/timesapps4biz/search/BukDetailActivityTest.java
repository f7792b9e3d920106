/*
 * Tests the lot detail screen for a logged-in member. Reached from the map, it shows the lot's
 * name, address, phone and hours, and its route button opens the route map. Launched directly with
 * a lot number, its add button answers with a dialog saying added, already there or full, and the
 * My Times list is then counted.
 */
package jp.co.velsalio.timesapps4biz.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.map.MapScreens;
import jp.co.velsalio.timesapps4biz.map.RouteMapActivity;
import jp.co.velsalio.timesapps4biz.map.TimesMapActivity;
import jp.co.velsalio.timesapps4biz.member.MyTimesListActivity;

@RunWith(RobolectricTestRunner.class)
public class BukDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // Every test runs as this card and mail pair; the add test's expected answers depend on
        // what that member already holds.
        AppDriver.loginAs("4980000000000001", "taro.yamada@example.jp");
    }

    private static String text(BukDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void detailFromTheMapShowsTheLotAndItsRouteButtonOpensTheRoute() throws Exception {
        // Opens the map from My Times entry 1 and presses the page's detail button; follow then
        // yields the activity that press started.
        TimesMapActivity map = MapScreens.mapFromMyTimes(1).get();
        MapScreens.pageButton(map, R.string.map_btn_detail);
        BukDetailActivity detail = (BukDetailActivity) AppDriver.follow();
        assertEquals("西新宿第1駐車場", text(detail, R.id.detail_name));
        assertEquals("東京都新宿区西新宿1-20-1", text(detail, R.id.detail_address));
        assertEquals("03-5555-0104", text(detail, R.id.detail_tel));
        assertEquals("24時間", text(detail, R.id.detail_hours));

        AppDriver.click(detail, R.id.detail_route);
        RouteMapActivity route = (RouteMapActivity) AppDriver.follow();
        // the lot's pin (unknown congestion, vacancy flag from the map) where the map's camera was
        assertEquals(R.drawable.pin_unknown_vacant_selected, MapScreens.icon(route, R.id.route_map, "西新宿第1駐車場"));
        // The start latitude arrives as a string extra, not as a number.
        assertEquals("35.6935", route.getIntent().getStringExtra("startLatitude"));
    }

    /** Opens the detail as the map's detail button does and taps "add to My Times". */
    private static String add(String bukNo) {
        // Every extra is a string, coordinates included; only the lot number varies between calls.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BukDetailActivity.class)
                .putExtra("bukno", bukNo).putExtra("destBukBrand", "1")
                .putExtra("startLatitude", "35.69").putExtra("startLongitude", "139.70");
        BukDetailActivity detail = AppDriver.launch(BukDetailActivity.class, intent);
        AppDriver.click(detail, R.id.detail_add_mytimes);
        // Reads the newest dialog, so each call returns the answer to its own tap.
        return AppDriver.message(AppDriver.latestDialog());
    }

    @Test
    public void addToMyTimesAnswersAddedAlreadyThereAndFull() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // taro holds 1001, 1004, 1005; the list takes five
        assertEquals(app.getString(R.string.detail_mytimes_added), add("1002"));
        // A second add of the same lot gives the exists message and no second entry.
        assertEquals(app.getString(R.string.detail_mytimes_exist), add("1002"));
        assertEquals(app.getString(R.string.detail_mytimes_added), add("1003"));
        // Refused because the two accepted adds brought three held lots up to five.
        assertEquals(app.getString(R.string.detail_mytimes_max), add("1006"));

        MyTimesListActivity list = AppDriver.launch(MyTimesListActivity.class);
        // Five rows means three held plus two added; the duplicate and the refused lot were not
        // stored.
        assertEquals(5, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
    }
}
