/*
 * Checks that four options-menu items each start their own screen, from both the main menu and the
 * map screen. The two arrays are paired by index, so an item and its expected activity must stay
 * at the same position.
 */
package jp.co.velsalio.timesapps4biz.parts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.help.HelpActivity;
import jp.co.velsalio.timesapps4biz.map.TimesMapActivity;
import jp.co.velsalio.timesapps4biz.member.MyTimesListActivity;
import jp.co.velsalio.timesapps4biz.menu.MainMenuActivity;
import jp.co.velsalio.timesapps4biz.news.TimesNewsActivity;
import jp.co.velsalio.timesapps4biz.setting.SettingMenuActivity;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuNavigationTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    @Test
    public void menuItemsOpenTheirScreensFromEachMenuScreen() {
        int[] items = {R.id.actionbar_select_menu_setting, R.id.actionbar_select_menu_help,
                R.id.actionbar_select_menu_my_times, R.id.actionbar_select_menu_news};
        Class<?>[] screens = {SettingMenuActivity.class, HelpActivity.class, MyTimesListActivity.class,
                TimesNewsActivity.class};
        for (Class<? extends Activity> from : java.util.List.of(MainMenuActivity.class, TimesMapActivity.class)) {
            Activity screen = AppDriver.launch(from);
            // One launched screen takes all four clicks, and each click is matched against the
            // next intent that was started.
            for (int i = 0; i < items.length; i++) {
                shadowOf(screen).clickMenuItem(items[i]);
                // The source screen's simple name is the failure message, which tells which of the
                // two screens routed wrongly.
                assertEquals(from.getSimpleName(), screens[i].getName(), AppDriver.nextStarted().getComponent().getClassName());
            }
        }
    }
}
