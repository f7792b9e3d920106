/*
 * Robolectric tests of the news screen. The first reaches it through the main menu with news
 * stored, then checks the row texts, that the later item comes first, and that the row link starts
 * a browser view. The second launches the screen directly, without the menu path, and expects no
 * rows and the empty text.
 */
package jp.co.velsalio.timesapps4biz.news;

import static jp.co.velsalio.timesapps4biz.news.NewsSyncTest.cell;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.menu.MainMenuActivity;

@RunWith(RobolectricTestRunner.class)
public class TimesNewsActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so both cases start from what AppDriver.start sets up.
        AppDriver.start();
    }

    @Test
    public void listsStoredNewsNewestFirstAndLinkOpensBrowser() throws Exception {
        MainMenuActivity main = AppDriver.launch(MainMenuActivity.class);
        ListView list = NewsSyncTest.openNews(main);
        // The cast assumes the list's context is the activity that holds it; this is how the test
        // reaches the screen's other views, such as the empty text.
        Activity news = (Activity) list.getContext();

        assertEquals(View.GONE, news.findViewById(R.id.news_empty_text).getVisibility());
        // Two rows are expected, and row 0 carries the later date; that ordering is the
        // newest-first check.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2024年06月15日", cell(list, 0, R.id.news_date30).getText().toString());
        assertEquals("システムメンテナンスのお知らせ", cell(list, 0, R.id.news_title).getText().toString());
        // The body keeps its embedded line break, so the expected text includes the newline.
        assertEquals("6月20日 2:00～5:00 はメンテナンスのため\nご利用いただけません。",
                cell(list, 0, R.id.news_body).getText().toString());
        assertEquals("詳細はこちら", cell(list, 0, R.id.news_url_title).getText().toString());
        assertEquals("2024年04月01日", cell(list, 1, R.id.news_date30).getText().toString());
        assertEquals("ビジネスアプリ公開のお知らせ駐車場", cell(list, 1, R.id.news_title).getText().toString());

        // The link view is a TextView that shows the URL itself, while news_url_title holds its
        // caption.
        View url = cell(list, 0, R.id.news_url);
        assertEquals("https://example.jp/news/102", ((android.widget.TextView) url).getText().toString());
        url.performClick();
        // The click starts an activity instead of changing this screen; the next started intent
        // must be a VIEW action on the same URL.
        Intent browser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.jp/news/102", browser.getDataString());
    }

    @Test
    public void withoutStoredNewsShowsEmptyText() {
        TimesNewsActivity news = AppDriver.launch(TimesNewsActivity.class);
        assertEquals(0, ((ListView) news.findViewById(android.R.id.list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, news.findViewById(R.id.news_empty_text).getVisibility());
    }
}
