/*
 * Tests the medical facility search started from the main menu's keyword field. A matching keyword
 * lists two facilities with a count label, type icons and a new badge. Refreshing keeps both rows,
 * and tapping a row opens the map with that facility's code and coordinates. A keyword with no
 * match shows the not-found messages and an empty list.
 */
package jp.co.velsalio.timesapps4biz.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.map.TimesMapActivity;
import jp.co.velsalio.timesapps4biz.menu.MainMenuActivity;

@RunWith(RobolectricTestRunner.class)
public class MedicalFacilitesListActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    /**
     * Types the keyword and presses the menu's search button; follow returns the activity that
     * press started, cast to the list screen.
     */
    private MedicalFacilitesListActivity search(String keyword) throws Exception {
        MainMenuActivity menu = AppDriver.launch(MainMenuActivity.class);
        ((EditText) menu.findViewById(R.id.et_search_by_medical_facilities)).setText(keyword);
        AppDriver.click(menu, R.id.btn_search_by_medical_facilities);
        return (MedicalFacilitesListActivity) AppDriver.follow();
    }

    private static String text(MedicalFacilitesListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    private static String count(MedicalFacilitesListActivity list, String n) {
        // Expected count text: label, full-width colon, the number, then the suffix; passing "- "
        // builds the form shown when nothing is found.
        return list.getString(R.string.medical_count_label) + "：" + n + list.getString(R.string.medical_count_suffix);
    }

    private static MedicalFacilitesListActivity.ViewHolder row(ListView rows, int position) {
        // Asks the adapter for a fresh row view (no recycled view) and reads its tag, which must
        // be the row's ViewHolder; this is not the view on screen.
        return (MedicalFacilitesListActivity.ViewHolder) rows.getAdapter().getView(position, null, rows).getTag();
    }

    @Test
    public void listsFoundFacilitiesAndRowOpensMap() throws Exception {
        MedicalFacilitesListActivity list = search("新宿");
        ListView rows = list.findViewById(R.id.listView1);

        assertEquals(count(list, "2"), text(list, R.id.facilityCountView));
        MedicalFacilitesListActivity.ViewHolder clinic = row(rows, 0);
        assertEquals("新宿三丁目クリニック", clinic.nameView.getText().toString());
        assertEquals("東京都新宿区新宿3-7-1", clinic.addressView.getText().toString());
        // Icons are identified by the resource the drawable was created from, through
        // Robolectric's shadow, because drawable objects do not compare by content.
        assertEquals(R.drawable.ic_medical, shadowOf(clinic.iconView.getDrawable()).getCreatedFromResId());
        // Only the clinic shows the new badge; the pharmacy's badge must be GONE, not merely
        // INVISIBLE.
        assertEquals(View.VISIBLE, clinic.newBadgeView.getVisibility());
        MedicalFacilitesListActivity.ViewHolder pharmacy = row(rows, 1);
        assertEquals("西新宿さくら薬局", pharmacy.nameView.getText().toString());
        assertEquals(R.drawable.ic_pharmacy, shadowOf(pharmacy.iconView.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, pharmacy.newBadgeView.getVisibility());

        AppDriver.click(list, R.id.updateBtn);
        // After the update button the adapter still holds two rows, so a refresh neither drops nor
        // duplicates them.
        assertEquals(2, rows.getAdapter().getCount());

        shadowOf(rows).performItemClick(0);
        Intent map = AppDriver.nextStarted();
        assertEquals(TimesMapActivity.class.getName(), map.getComponent().getClassName());
        // The facility code is a string extra, while the coordinates are int extras read with a
        // default of 0, so a missing extra fails the check.
        assertEquals("2001", map.getStringExtra("destTrovoCode"));
        assertEquals(35689900, map.getIntExtra("destLatitude", 0));
        assertEquals(139700200, map.getIntExtra("destLongitude", 0));
    }

    @Test
    public void noMatchShowsNotFoundMessages() throws Exception {
        MedicalFacilitesListActivity list = search("歯科");

        // With no match, the count label shows "- " instead of a number.
        assertEquals(count(list, "- "), text(list, R.id.facilityCountView));
        assertEquals(list.getString(R.string.medical_notfound_1), text(list, R.id.siteMessage1));
        assertEquals(list.getString(R.string.medical_notfound_2), text(list, R.id.siteMessage2));
        assertEquals(0, ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount());
    }
}
