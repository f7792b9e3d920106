/*
 * Tests the settings screen for a logged-in member. Its list shows card number, mail address,
 * newsletter choice and leaving. Mail changes pass through entry, key and completion screens; card
 * and newsletter changes pass through edit and completion screens, and each change must show in
 * the list afterwards. Error cases check the dialog for each rejected input, a rotation case
 * checks progress dialogs, and leaving clears the stored card and ends at the login branch.
 */
package jp.co.velsalio.timesapps4biz.setting;

import static jp.co.velsalio.timesapps4biz.AppDriver.assertDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.member.LoginBranchOffActivity;
import jp.co.velsalio.timesapps4biz.menu.MainMenuActivity;
import unnamed.TimesAppsLogin;

/** Settings from the options menu: card number, mail address, newsletter and leaving. */
@RunWith(RobolectricTestRunner.class)
public class SettingMenuTest {

    private static final String CARD = "4980000000000001";
    private static final String MAIL = "taro.yamada@example.jp";

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    /** Logs in, opens the main menu and selects the settings item of the options menu. */
    private Activity openSettings() throws Exception {
        AppDriver.loginAs(CARD, MAIL);
        MainMenuActivity main = AppDriver.launch(MainMenuActivity.class);
        shadowOf(main).clickMenuItem(R.id.actionbar_select_menu_setting);
        // Returns the activity the menu click started; the tests treat it as the settings screen.
        return AppDriver.follow();
    }

    /** Value text of a row: 0 card number, 1 mail address, 2 newsletter, 3 leaving. */
    private static String value(Activity settings, int row) {
        ListView list = settings.findViewById(R.id.setting_list_categ);
        // getChildAt counts laid-out children, so a row index equals its list position only while
        // all four rows are visible and the list is unscrolled.
        return ((TextView) list.getChildAt(row).findViewById(R.id.setting_menu_list_value)).getText().toString();
    }

    private static Activity openRow(Activity settings, int row) throws Exception {
        ListView list = settings.findViewById(R.id.setting_list_categ);
        // Calls the list's item click handling with the row's view, using the row index as both
        // position and id; follow returns the screen it started.
        list.performItemClick(list.getChildAt(row), row, row);
        return AppDriver.follow();
    }

    private static void type(Activity activity, int id, String text, int button) {
        ((EditText) activity.findViewById(id)).setText(text);
        // The text is set directly, without key events, and then the button is clicked.
        AppDriver.click(activity, button);
    }

    @Test
    public void mailAddressChangeShowsNewAddressInList() throws Exception {
        Activity settings = openSettings();
        assertEquals(CARD, value(settings, 0));
        assertEquals(MAIL, value(settings, 1));
        // A fresh login shows the newsletter row as getting mail; the newsletter test relies on
        // the same starting state.
        assertEquals(settings.getString(R.string.setting_menu_do_get), value(settings, 2));

        Activity entry = openRow(settings, 1);
        assertEquals(MAIL, ((TextView) entry.findViewById(R.id.common_your_email_address)).getText().toString());
        // A new address leads to the key screen, where the key comes from AppDriver.mailedKey for
        // that same new address.
        type(entry, R.id.change_mail_new_address, "taro.new@example.jp", R.id.common_next);
        Activity auth = AppDriver.follow();
        type(auth, R.id.change_mail_new_address, AppDriver.mailedKey("taro.new@example.jp"), R.id.common_next);
        Activity comp = AppDriver.follow();
        assertTrue(comp instanceof ChangingMailAddressCompActivity);
        // Confirming on the completion screen leads back to settings, whose row 1 must now show
        // the new address.
        AppDriver.click(comp, R.id.common_next);

        assertEquals("taro.new@example.jp", value(AppDriver.follow(), 1));
    }

    @Test
    public void mailAddressEntryRejectsEmptyUsedAndUndeliverable() throws Exception {
        Activity entry = openRow(openSettings(), 1);
        // A lone space must get the empty-address dialog rather than a format or send error.
        type(entry, R.id.change_mail_new_address, " ", R.id.common_next);
        assertDialog(entry, R.string.global_dialog_error_empty_email_address);
        type(entry, R.id.change_mail_new_address, "hanako.suzuki@example.jp", R.id.common_next);
        // An address already in use gets the exists dialog.
        assertDialog(entry, R.string.global_dialog_error_exist_email_address);
        type(entry, R.id.change_mail_new_address, "taro@@example", R.id.common_next);
        // The malformed address must be refused with the not-sent dialog.
        assertDialog(entry, R.string.global_dialog_error_not_send_mail);
        // None of the three rejections may start another screen.
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void keyNumberRejectsEmptyWrongAndStale() throws Exception {
        Activity entry = openRow(openSettings(), 1);
        type(entry, R.id.change_mail_new_address, "taro.new@example.jp", R.id.common_next);
        Activity auth = AppDriver.follow();
        // The key screen reuses the entry screen's field id for its key input.
        type(auth, R.id.change_mail_new_address, "", R.id.common_next);
        assertDialog(auth, R.string.global_dialog_error_empty_auth_code);
        // A wrong key gets the not-match dialog, and the same key screen is then reused below.
        type(auth, R.id.change_mail_new_address, "000000x", R.id.common_next);
        assertDialog(auth, R.string.global_dialog_error_not_match);

        // Sending again from the entry screen makes the version the open key screen holds stale.
        type(entry, R.id.change_mail_new_address, "taro.new@example.jp", R.id.common_next);
        // Takes the key screen started by the resend, so the confirm check below sees only what
        // the old screen starts.
        AppDriver.nextStarted();
        // The current key is typed on the first key screen, and the expected dialog is the change
        // error, not not-match.
        type(auth, R.id.change_mail_new_address, AppDriver.mailedKey("taro.new@example.jp"), R.id.common_next);
        assertDialog(auth, R.string.global_dialog_change_mail_error);
        // Confirming that error must start the settings screen.
        AppDriver.confirm();
        assertEquals(SettingMenuActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void newsletterChangeShowsInList() throws Exception {
        Activity edit = openRow(openSettings(), 2);
        CheckBox box = edit.findViewById(R.id.chkMailMaga);
        // Starts checked, matching the list value from the first test.
        assertTrue(box.isChecked());
        box.setChecked(false);
        AppDriver.click(edit, R.id.btnConfirm);
        Activity comp = AppDriver.follow();
        // Compares the exact class, so a subclass would fail here, unlike the instanceof checks
        // elsewhere.
        assertEquals(ChangingMailMagazineCompActivity.class, comp.getClass());
        AppDriver.click(comp, R.id.btnConfirm);

        Activity settings = AppDriver.follow();
        assertEquals(settings.getString(R.string.setting_menu_not_get), value(settings, 2));
    }

    @Test
    public void cardNumberChangeIsUsedFromThenOn() throws Exception {
        Activity edit = openRow(openSettings(), 0);
        // The edit screen shows the current number in txtTbcNo and takes the new one in
        // edtNewCrdNo.
        assertEquals(CARD, ((TextView) edit.findViewById(R.id.txtTbcNo)).getText().toString());
        type(edit, R.id.edtNewCrdNo, "4980000000000003", R.id.btnConfirm);
        Activity comp = AppDriver.follow();
        assertTrue(comp instanceof ChangingTbcNoCompActivity);
        assertEquals(comp.getString(R.string.setting_text_tbcno_comp),
                ((TextView) comp.findViewById(R.id.complete_message)).getText().toString());
        AppDriver.click(comp, R.id.btnConfirm);

        // The reload is accepted by the server only with the new number.
        Activity settings = AppDriver.follow();
        // The number row shows the new card.
        assertEquals("4980000000000003", value(settings, 0));
        assertEquals(MAIL, value(settings, 1));
    }

    @Test
    public void cardNumberRejectsEmptyWrongLengthUnknownAndUsed() throws Exception {
        Activity edit = openRow(openSettings(), 0);
        type(edit, R.id.edtNewCrdNo, "", R.id.btnConfirm);
        // Each rejection keeps the same edit screen, so the four inputs are tried in turn on it.
        assertDialog(edit, R.string.error_nasi);
        type(edit, R.id.edtNewCrdNo, "498000000000000", R.id.btnConfirm);
        // Fifteen digits where the other inputs have sixteen gets the length error.
        assertDialog(edit, R.string.error_card_value);
        type(edit, R.id.edtNewCrdNo, "1111222233334444", R.id.btnConfirm);
        // Sixteen digits that match no known card get this dialog.
        assertDialog(edit, R.string.error_card_generat);
        type(edit, R.id.edtNewCrdNo, "4980000000000002", R.id.btnConfirm);
        // A number already in use gets the duplication dialog.
        assertDialog(edit, R.string.error_card_duplication);
        // None of the four rejections starts a screen.
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void progressRestoredByRotationClosesOnceTaskEnded() throws Exception {
        AppDriver.loginAs(CARD, MAIL);
        // Each row holds the screen class, the view to fill, its text and the button to press. For
        // the newsletter row, the CheckBox is a TextView, so the empty text only replaces its
        // label.
        Object[][] screens = {
            {ChangingMailAddressActivity.class, R.id.change_mail_new_address, "hanako.suzuki@example.jp", R.id.common_next},
            {ChangingMailAddressAuthActivity.class, R.id.change_mail_new_address, "000000x", R.id.common_next},
            {ChangingMailMagazineActivity.class, R.id.chkMailMaga, "", R.id.btnConfirm},
            {ChangingTbcNoActivity.class, R.id.edtNewCrdNo, "1111222233334444", R.id.btnConfirm},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup();
            Activity first = controller.get();
            ((TextView) first.findViewById((Integer) screen[1])).setText((String) screen[2]);
            // The returned dialog must not be showing. screen[0] labels a failure, so it tells
            // which of the four screens left its progress up.
            assertFalse(screen[0].toString(), AppDriver.progressAfterRotation(controller,
                    () -> first.findViewById((Integer) screen[3]).performClick()).isShowing());
        }
    }

    @Test
    public void leavingForgetsUserAndShowsLoginBranch() throws Exception {
        Activity settings = openSettings();
        Activity leave = openRow(settings, 3);
        AppDriver.click(leave, R.id.use_deregist_button);
        // Leaving asks first; confirming leads to the completion dialog.
        assertDialog(leave, R.string.use_deregist_affirmation_message);
        AppDriver.confirm();
        assertDialog(leave, R.string.use_deregist_complation_message);
        // The stored card number is already gone while the completion dialog shows, before any
        // screen closes.
        assertNull(TimesAppsApplication.getInstance().loadTbcNo());
        AppDriver.confirm();

        // Android destroys the finished screens; the last one to go starts the login branch.
        for (Activity a : new ArrayList<>(TimesAppsApplication.getInstance().activities)) {
            // Each tracked activity must already be finishing; the instrumentation then runs its
            // destroy. The list is copied first so the loop does not walk the application's list
            // while destroys run.
            assertTrue(a.isFinishing());
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        }
        Intent next = AppDriver.nextStarted();
        assertEquals(LoginBranchOffActivity.class.getName(), next.getComponent().getClassName());
        // The finished settings activity serves only as the context for this last login call.
        assertEquals("1", TimesAppsLogin.login(settings, CARD, MAIL, true));
    }
}
