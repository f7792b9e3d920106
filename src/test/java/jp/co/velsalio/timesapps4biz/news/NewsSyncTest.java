/*
 * Checks that resuming a screen syncs news from the server and that the options menu's news icon
 * marks new arrivals. publish posts an item to the server's admin endpoint, openNews opens the
 * news list through the menu, and newsIcon and cell read what the screens render. Opening the news
 * clears the new-arrival flag, so the order of publish, resume and open within a test decides
 * which icon is expected.
 */
package jp.co.velsalio.timesapps4biz.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.map.TimesMapActivity;
import jp.co.velsalio.timesapps4biz.menu.MainMenuActivity;

@RunWith(RobolectricTestRunner.class)
public class NewsSyncTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    /** Icon of the options menu's news item: 0x7f06005c with new arrivals, 0x7f06005b without. */
    static int newsIcon(Activity screen) {
        // Reads the second item of the options menu and the resource its icon was created from, so
        // the menu must already be built.
        return shadowOf(shadowOf(screen).getOptionsMenu().getItem(1).getIcon()).getCreatedFromResId();
    }

    static TextView cell(ListView list, int row, int id) {
        // Builds a new row view for the given position and looks up one child in it by id.
        return list.getAdapter().getView(row, null, list).findViewById(id);
    }

    /** The stand-in publishes (or replaces, by newsId) a news item. */
    static void publish(String id, String date, String title) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:18080/admin/news").openConnection();
        http.setDoOutput(true);
        // The form body is written in UTF-8 and the stream closed before the response code is
        // read; any answer other than 200 fails the test.
        try (OutputStream out = http.getOutputStream()) {
            out.write(("newsId=" + id + "&date=" + date + "&title=" + title + "&text=t").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    /** Opens the news screen through the options menu; its list. */
    static ListView openNews(Activity screen) throws Exception {
        // Clicking the item starts the news screen; follow returns that screen, and the list is
        // its android.R.id.list.
        shadowOf(screen).clickMenuItem(R.id.actionbar_select_menu_news);
        return AppDriver.follow().findViewById(android.R.id.list);
    }

    @Test
    public void resumeSyncsNewsAndMenuShowsNewArrivalIcon() throws Exception {
        TimesMapActivity map = AppDriver.launch(TimesMapActivity.class);
        // The first sync on resume finds both items new, so the icon marks arrivals and the list
        // holds two rows.
        assertEquals(0x7f06005c, newsIcon(map));
        assertEquals(2, openNews(map).getAdapter().getCount());

        // Opening the news cleared the flag; the main menu's sync finds nothing newer.
        MainMenuActivity main = AppDriver.launch(MainMenuActivity.class);
        assertEquals(0x7f06005b, newsIcon(main));
    }

    @Test
    public void resentItemIsUpdatedWithoutFlagNewItemIsInsertedWithFlag() throws Exception {
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        AppDriver.settle();
        MainMenuActivity main = controller.get();
        openNews(main);

        // Republishing an existing id with a new title must update that row without marking it
        // new, so the icon keeps its no-arrival state after the next sync.
        publish("102", "2025/01/10 10:00", "changed");
        // Pausing and resuming triggers the sync, and settle lets it finish before the icon is
        // read.
        controller.pause().resume();
        AppDriver.settle();
        assertEquals(0x7f06005b, newsIcon(main));
        ListView list = openNews(main);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("changed", cell(list, 0, R.id.news_title).getText().toString());

        // A new id is inserted and flagged, so the icon switches and the item appears in row 0 of
        // three.
        publish("103", "2025/02/01 10:00", "added");
        controller.pause().resume();
        AppDriver.settle();
        assertEquals(0x7f06005c, newsIcon(main));
        list = openNews(main);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("added", cell(list, 0, R.id.news_title).getText().toString());
    }
}
