/*
 * Tests the help screen reached from the main menu's help item. The list must show seven titled
 * rows, and rows one to five must open their web pages with view intents. Row zero opens the
 * how-to screen, where each image opens an image dialog, and row six opens the license page. setUp
 * follows the menu's intent to get the help screen and its list, and tapRow clicks a row, settles
 * and returns the next started intent.
 */
package jp.co.velsalio.timesapps4biz.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.menu.MainMenuActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private HelpActivity help;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        MainMenuActivity main = AppDriver.launch(MainMenuActivity.class);
        // clickMenuItem calls the options item handler with this id, and that must start a screen,
        // because follow asserts one was started.
        shadowOf(main).clickMenuItem(R.id.actionbar_select_menu_help);
        help = (HelpActivity) AppDriver.follow();
        list = help.findViewById(R.id.helpListView);
    }

    private Intent tapRow(int row) {
        shadowOf(list).performItemClick(row);
        AppDriver.settle();
        // Returns the oldest recorded intent not yet taken.
        return AppDriver.nextStarted();
    }

    @Test
    public void listsSevenItemsAndOpensTheirPages() throws Exception {
        int[] titles = {R.string.str_4bizmenu_use, R.string.str_4bizmenu_terms, R.string.str_4bizmenu_privacy,
                R.string.str_4bizmenu_faq_app, R.string.str_4bizmenu_faq, R.string.str_4bizmenu_contact,
                R.string.str_4bizmenu_license};
        // The count is checked first, so an extra or missing row fails here before any title is
        // compared.
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Each row view is built through getView with no recycled view instead of being taken
            // from the laid-out list, so rows off screen are checked too.
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.help_list_item_title);
            assertEquals(help.getString(titles[i]), title.getText().toString());
        }
        // Index 0 is null because row 0 opens the how-to screen, which another test checks. The
        // loop starts at 1, and row 6 (the license) lies beyond this array and is not tapped here.
        String[] pages = {null, "https://portal.example/sp/sp_app/terms.html",
                "https://portal.example/sp/sp_app/app_privacy.html", "https://portal.example/sp/sp_app/faq.html",
                "https://info.example/info/", "https://portal.example/sp/sp_app/inquiry.html"};
        for (int i = 1; i < pages.length; i++) {
            Intent web = tapRow(i);
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals(pages[i], web.getDataString());
        }
    }

    @Test
    public void howToUseImagesOpenImageDialog() throws Exception {
        // Row 0 must start an explicit intent for HowToUseActivity. launch then opens that screen
        // with the same intent.
        Intent next = tapRow(0);
        assertEquals(HowToUseActivity.class.getName(), next.getComponent().getClassName());
        Activity howTo = AppDriver.launch(HowToUseActivity.class, next);
        for (int id : new int[] {R.id.times_map_image, R.id.detail_image, R.id.route_image, R.id.my_times_image}) {
            ImageView image = howTo.findViewById(id);
            AppDriver.click(howTo, id);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // assertSame requires the dialog to show the very drawable object of the tapped image,
            // not an equal copy.
            assertSame(image.getDrawable(), ((ImageView) dialog.findViewById(R.id.dialog_image_view)).getDrawable());
            TextView ok = dialog.findViewById(R.id.dialog_ok);
            assertEquals(howTo.getString(R.string.btn_positive), ok.getText().toString());
            // Each dialog is closed through its ok text before the next image is clicked, and it
            // must be gone afterwards.
            ok.performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void licenseItemLoadsShippedLicensePage() throws Exception {
        Activity license = AppDriver.launch(LicenseActivity.class, tapRow(6));
        // The WebView shadow records the last URL passed to it. The asset URL with its query must
        // match exactly.
        String url = shadowOf((android.webkit.WebView) license.findViewById(R.id.ossLicenseWebView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/license.html?app=4biz", url);
        // The shipped asset is read directly, to check that the page contains an AndroidX
        // AppCompat entry.
        try (InputStream page = license.getAssets().open("license.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("AndroidX AppCompat"));
        }
    }
}
