/*
 * Tests the saved-facility list screen reached from the main menu's favorite button. For a
 * logged-in user the list is loaded from the server, a row opens the map for a result, and the
 * list reloads when the map returns. Delete mode removes checked rows on the server, and a missing
 * login or entries deleted on the server show dialogs. open builds the list from the intent the
 * menu started, keeping a controller that can drive pause, restart and resume; row and text read
 * the rendered views for the assertions.
 */
package jp.co.velsalio.timesapps4biz.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import jp.co.velsalio.timesapps.logic.Ti4bizMyTimesLogic;
import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.map.TimesMapActivity;
import jp.co.velsalio.timesapps4biz.menu.MainMenuActivity;
import unnamed.LogicProvider;

@RunWith(RobolectricTestRunner.class)
public class MyTimesListActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    /**
     * Builds the activity from the menu's started intent rather than following it, so the caller
     * keeps the controller; settle lets the loading task finish before the list is read.
     */
    private ActivityController<MyTimesListActivity> open() {
        MainMenuActivity menu = AppDriver.launch(MainMenuActivity.class);
        AppDriver.click(menu, R.id.relative_btn_search_by_favorite);
        ActivityController<MyTimesListActivity> screen =
                Robolectric.buildActivity(MyTimesListActivity.class, AppDriver.nextStarted()).setup();
        AppDriver.settle();
        return screen;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Creates a fresh row view with no convertView and returns the ViewHolder stored as its tag,
     * so the holder shows the adapter's data at call time.
     */
    private static MyTimesListActivity.ViewHolder row(ListView rows, int position) {
        return (MyTimesListActivity.ViewHolder) rows.getAdapter().getView(position, null, rows).getTag();
    }

    @Test
    public void listsSavedFacilitiesAndRowOpensMapThenReloadsOnReturn() {
        AppDriver.loginAs("4980000000000001", "taro.yamada@example.jp");
        ActivityController<MyTimesListActivity> screen = open();
        MyTimesListActivity list = screen.get();
        ListView rows = list.findViewById(R.id.list);

        assertEquals("3", text(list, R.id.count));
        // The label must be month and day with their Japanese markers, then hour and minute, then
        // the literal suffix; month, day and hour may have one or two digits, minutes always two.
        assertTrue(text(list, R.id.udate_date).matches("\\d{1,2}月\\d{1,2}日 \\d{1,2}:\\d{2} 現在"));
        MyTimesListActivity.ViewHolder first = row(rows, 0);
        assertEquals("新宿三丁目第1駐車場", first.nameView.getText().toString());
        // Each icon is identified by the drawable resource it was created from; the second row is
        // expected to show the other icon.
        assertEquals(R.drawable.ic_parkingicon_3, shadowOf(first.iconView.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_icon_notparking, shadowOf(row(rows, 1).iconView.getDrawable()).getCreatedFromResId());

        shadowOf(rows).performItemClick(0);
        // The row opens the map for a result, carrying the lot id and the coordinates as int
        // extras.
        ShadowActivity.IntentForResult map = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(TimesMapActivity.class.getName(), map.intent.getComponent().getClassName());
        assertEquals("1001", map.intent.getStringExtra("destBukNo"));
        assertEquals(35690400, map.intent.getIntExtra("destLatitude", 0));
        assertEquals(139700700, map.intent.getIntExtra("destLongitude", 0));

        // While the map is shown, a lot is added to My Times (as BukDetailActivity does).
        screen.pause().stop();
        // Lot 1002 is added through the logic layer, using the app's current token and the number
        // from loadTbcNo, while the list is stopped, so only a reload on return can show it.
        TimesAppsApplication app = TimesAppsApplication.getInstance();
        LogicProvider.getInstance().getLogic(Ti4bizMyTimesLogic.class)
                .addMyTimes_Tx(app.getAuthToken(), app.loadTbcNo(), "1002");
        screen.restart();
        // Delivering a canceled result between restart and resume mimics the return from the map;
        // the count rising from 3 to 4 shows the list reloaded.
        shadowOf(list).receiveResult(map.intent, Activity.RESULT_CANCELED, null);
        screen.resume();
        AppDriver.settle();
        assertEquals("4", text(list, R.id.count));
    }

    @Test
    public void deleteModeRemovesCheckedRowsOnServer() {
        AppDriver.loginAs("4980000000000001", "taro.yamada@example.jp");
        MyTimesListActivity list = open().get();
        ListView rows = list.findViewById(R.id.list);

        // Enters delete mode, then presses delete with nothing checked; the test expects only the
        // toast, with no confirm dialog.
        AppDriver.click(list, R.id.delete_button);
        AppDriver.click(list, R.id.delete_btn);
        assertEquals("タイムズが選択されていません", ShadowToast.getTextOfLatestToast());

        // In delete mode, clicks check rows instead of opening the map; rows 0 and 2 of the three
        // are checked, leaving one.
        shadowOf(rows).performItemClick(0);
        shadowOf(rows).performItemClick(2);
        AppDriver.click(list, R.id.delete_btn);
        AlertDialog confirm = AppDriver.latestDialog();
        assertEquals(list.getString(R.string.timeslist_msg_2), AppDriver.message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertEquals("1", text(list, R.id.count));

        // The server holds only the unchecked lot.
        AppDriver.click(list, R.id.update_button);
        // Reloading from the server shows the delete reached it, not just the local adapter.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("西新宿第1駐車場", row(rows, 0).nameView.getText().toString());
    }

    @Test
    public void noLoginAndServerDeletedEntriesShowTheirDialogs() {
        MyTimesListActivity list = open().get();
        // Without a login the screen shows its dialog at once, and confirming it finishes the
        // list.
        AlertDialog noLogin = AppDriver.latestDialog();
        assertEquals(list.getString(R.string.timeslist_msg_3), AppDriver.message(noLogin));
        noLogin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertTrue(list.isFinishing());

        // This user's saved entries include some already deleted on the server, so the list shows
        // that dialog and counts only the one that remains.
        AppDriver.loginAs("4980000000000002", "hanako.suzuki@example.jp");
        list = open().get();
        assertEquals(list.getString(R.string.timeslist_msg_1), AppDriver.message(AppDriver.latestDialog()));
        assertEquals("1", text(list, R.id.count));
    }
}
