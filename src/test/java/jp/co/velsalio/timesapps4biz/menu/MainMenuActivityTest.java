/*
 * Tests the main menu's entries. Search by location, by medical facility keyword, by spot name and
 * the favorites list must each start their screen with the expected extras. Empty keywords must
 * show a toast, and a name the geocoder cannot find must show a dialog. A Robolectric shadow
 * replaces Geocoder's bounded name search so its answers come from a static list the tests fill;
 * setUp resets that list to one address and launches the menu before each test.
 */
package jp.co.velsalio.timesapps4biz.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.map.TimesMapActivity;
import jp.co.velsalio.timesapps4biz.member.MyTimesListActivity;
import jp.co.velsalio.timesapps4biz.search.MedicalFacilitesListActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainMenuActivityTest.ShadowBoxGeocoder.class)
public class MainMenuActivityTest {

    /** The host's geocoder: answers the bounded name search from the places a test sets. */
    @Implements(Geocoder.class)
    public static class ShadowBoxGeocoder {
        /**
         * Static and shared by every Geocoder instance, so setUp clears it before each test; a
         * test needing no match clears it again.
         */
        static final List<Address> places = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int max, double s, double w, double n, double e) {
            return new ArrayList<>(places);
        }
    }

    private MainMenuActivity menu;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        ShadowBoxGeocoder.places.clear();
        Address shinjuku = new Address(Locale.JAPAN);
        shinjuku.setLatitude(35.6905);
        shinjuku.setLongitude(139.7005);
        ShadowBoxGeocoder.places.add(shinjuku);
        menu = AppDriver.launch(MainMenuActivity.class);
    }

    /**
     * Sets the text and returns the field, so a test can also fire its editor action.
     */
    private EditText field(int id, String text) {
        EditText field = menu.findViewById(id);
        field.setText(text);
        return field;
    }

    private Intent started(Class<?> screen) {
        Intent intent = AppDriver.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachEntryOpensItsScreen() {
        AppDriver.click(menu, R.id.btn_search_by_location);
        started(TimesMapActivity.class);

        field(R.id.et_search_by_medical_facilities, "内科");
        AppDriver.click(menu, R.id.btn_search_by_medical_facilities);
        assertEquals("内科", started(MedicalFacilitesListActivity.class).getStringExtra("str"));
        // The keyboard's done action must search just like the button; settle lets the posted work
        // run before the next intent is read.
        field(R.id.et_search_by_medical_facilities, "薬局").onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.settle();
        assertEquals("薬局", started(MedicalFacilitesListActivity.class).getStringExtra("str"));

        field(R.id.et_search_by_spot, "新宿三丁目");
        AppDriver.click(menu, R.id.btn_search_by_spot);
        Intent map = started(TimesMapActivity.class);
        // Coordinates travel as ints in millionths of a degree: the address's 35.6905 becomes
        // 35690500, and 139.7005 becomes 139700500.
        assertEquals(35690500, map.getIntExtra("destLatitude", 0));
        assertEquals(139700500, map.getIntExtra("destLongitude", 0));
        field(R.id.et_search_by_spot, "新宿三丁目").onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.settle();
        assertEquals(35690500, started(TimesMapActivity.class).getIntExtra("destLatitude", 0));

        AppDriver.click(menu, R.id.relative_btn_search_by_favorite);
        started(MyTimesListActivity.class);
    }

    @Test
    public void emptyKeywordShowsToastAndStartsNothing() {
        AppDriver.click(menu, R.id.btn_search_by_medical_facilities);
        AppDriver.click(menu, R.id.btn_search_by_spot);
        // Both buttons are pressed with empty fields; each must show the toast, giving two, and
        // neither may start a screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(menu.getString(R.string.error_empty_keyword), ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void placeNotFoundShowsDialog() {
        // With no places the geocoder returns an empty list, which the menu must report with the
        // not-found dialog.
        ShadowBoxGeocoder.places.clear();
        field(R.id.et_search_by_spot, "どこにもない場所");
        AppDriver.click(menu, R.id.btn_search_by_spot);
        assertEquals(menu.getString(R.string.explain_notfound_address), AppDriver.message(AppDriver.latestDialog()));
        assertNull(AppDriver.nextStarted());
    }
}
