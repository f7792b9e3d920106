/*
 * Tests usage registration. On the input screen the user enters a card number and a mail address,
 * and the server mails a key. The key screen checks that key, and the completion screen opens the
 * main menu with the user logged in. The tests reuse LoginTest's static helpers to reach the
 * branch screen, type and check started screens, and use AppDriver.mailedKey to read the key sent
 * to an address. They cover overwriting an already registered card after confirmation, rotation
 * while a spinner or confirm dialog is up, and the input and key validation dialogs.
 */
package jp.co.velsalio.timesapps4biz.member;

import static jp.co.velsalio.timesapps4biz.AppDriver.assertDialog;
import static jp.co.velsalio.timesapps4biz.member.LoginTest.assertStarted;
import static jp.co.velsalio.timesapps4biz.member.LoginTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.CheckBox;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.co.velsalio.timesapps.logic.Ti4bizAuthLogic;
import jp.co.velsalio.timesapps.logic.Ti4bizUserInfoLogic;
import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.menu.MainMenuActivity;
import unnamed.LogicProvider;
import unnamed.TimesAppsLogin;

@RunWith(RobolectricTestRunner.class)
public class UseRegistTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    private static Activity input() throws Exception {
        // Starts from the branch screen reached through the splash, so registration begins as it
        // does for a user who is not logged in.
        AppDriver.click(LoginTest.branch(), R.id.lg_branch_use_regist_button);
        return AppDriver.follow();
    }

    /** Enters the mailed key, confirms completion, which opens the main menu. */
    private static void authAndComplete(String email) throws Exception {
        // Must be called right after the input screen's button started the key screen, because
        // follow picks up that intent.
        Activity auth = AppDriver.follow();
        // Reads the key the server sent to this address, so the test types the real key without
        // knowing it in advance.
        type(auth, R.id.passEdit, AppDriver.mailedKey(email));
        AppDriver.click(auth, R.id.btnOk);
        Activity complete = AppDriver.follow();
        AppDriver.click(complete, R.id.btnOk);
        assertStarted(MainMenuActivity.class);
    }

    @Test
    public void registrationWithMailedKeyOpensMainMenu() throws Exception {
        Activity input = input();
        type(input, R.id.user_id, "4980000000000003");
        type(input, R.id.user_pass, "ichiro.sato@example.jp");
        ((CheckBox) input.findViewById(R.id.usereg_input_mailmaga_chkbox)).setChecked(true);
        AppDriver.click(input, R.id.usereg_input_btn);
        authAndComplete("ichiro.sato@example.jp");

        // The saved login reaches the new user: address and newsletter flag as entered.
        String token = input.getSharedPreferences("times", 0).getString("t", null);
        assertArrayEquals(new String[] {"ichiro.sato@example.jp", "1"}, LogicProvider.getInstance()
                .getLogic(Ti4bizUserInfoLogic.class).getUserMailInfo(token, "4980000000000003").get(0));
    }

    @Test
    public void registeredCardIsOverwrittenAfterConfirm() throws Exception {
        Activity input = input();
        type(input, R.id.user_id, "4980000000000002");
        type(input, R.id.user_pass, "hanako.new@example.jp");
        AppDriver.click(input, R.id.usereg_input_btn);
        // This card is already registered, so the server's answer shows this dialog; confirming it
        // continues to the key screen instead of refusing.
        assertDialog(input, R.string.usereg_input_dialog_err_network);
        AppDriver.confirm();
        authAndComplete("hanako.new@example.jp");

        // After the overwrite the old address no longer logs in ("1") and the new one does ("0");
        // passing false keeps these logins unremembered.
        assertEquals("1", TimesAppsLogin.login(input, "4980000000000002", "hanako.suzuki@example.jp", false));
        assertEquals("0", TimesAppsLogin.login(input, "4980000000000002", "hanako.new@example.jp", false));
    }

    /** The key screen that registering the card with the address opens. */
    private static ActivityController<UseRegistAuthActivity> auth(String card, String email) throws Exception {
        Activity input = input();
        type(input, R.id.user_id, card);
        type(input, R.id.user_pass, email);
        AppDriver.click(input, R.id.usereg_input_btn);
        // Built from the started intent instead of followed, so the test keeps the controller that
        // rotation needs.
        ActivityController<UseRegistAuthActivity> auth =
                Robolectric.buildActivity(UseRegistAuthActivity.class, AppDriver.nextStarted()).setup();
        AppDriver.settle();
        return auth;
    }

    @Test
    public void spinnerRestoredByRotationClosesOnceKeyCheckEnded() throws Exception {
        ActivityController<UseRegistAuthActivity> auth = auth("4980000000000004", "saburo.ito@example.jp");
        Activity first = auth.get();
        // A key that cannot match, so the check ends in a refusal; the spinner restored by
        // rotation must still close.
        type(first, R.id.passEdit, "000000x");
        assertFalse(AppDriver.progressAfterRotation(auth,
                () -> first.findViewById(R.id.btnOk).performClick()).isShowing());
    }

    @Test
    public void overwriteConfirmedAfterRotationRegisters() throws Exception {
        ActivityController<UseRegistAuthActivity> auth = auth("4980000000000003", "ichiro.sato@example.jp");
        // Meanwhile the card is registered with another address.
        Ti4bizAuthLogic logic = LogicProvider.getInstance().getLogic(Ti4bizAuthLogic.class);
        // Registers the same card to another address through the logic layer: the first result of
        // the pre-registration call is passed to the registration call along with that address's
        // mailed key.
        String other = logic.checkUserInfoForPreRegist_Tx(null, "4980000000000003", "jiro.other@example.jp", "0").get(0);
        logic.checkUserInfoForRegist_Tx(other, null, AppDriver.mailedKey("jiro.other@example.jp"), "4980000000000003");

        type(auth.get(), R.id.passEdit, AppDriver.mailedKey("ichiro.sato@example.jp"));
        AppDriver.click(auth.get(), R.id.btnOk);
        // The card now belongs to the other address, so even the correct key leads to the
        // overwrite confirmation.
        assertDialog(auth.get(), R.string.overwriteConfirmAlertMsg);
        // The confirmation dialog must survive the recreation, so that confirming still registers
        // and starts the completion screen.
        AppDriver.rotateAndRestore(auth, 4);
        AppDriver.confirm();
        assertStarted(UseRegistCompleteActivity.class);
    }

    @Test
    public void inputAndKeyChecksAndRefusals() throws Exception {
        Activity input = input();
        // Each row holds the card number, the address and the expected dialog: an empty card, 15
        // digits, a blank address, a refused card, a network error, and an address that is not a
        // mail address; none may start a screen.
        Object[][] cases = {
            {"", "a@example.jp", R.string.usereg_input_user_none_err},
            {"498000000000000", "a@example.jp", R.string.usereg_input_user_length_err},
            {"4980000000000003", " ", R.string.usereg_input_pass_none_err},
            {"1111222233334444", "a@example.jp", R.string.usereg_input_dialog_err_network1},
            {"4980000000000009", "a@example.jp", R.string.error_dialog_choice_err_network},
            {"4980000000000003", "not-a-mail", R.string.usereg_input_dialog_max_err_network},
        };
        for (Object[] c : cases) {
            type(input, R.id.user_id, (String) c[0]);
            type(input, R.id.user_pass, (String) c[1]);
            AppDriver.click(input, R.id.usereg_input_btn);
            assertDialog(input, (Integer) c[2]);
            assertNull(AppDriver.nextStarted());
        }

        type(input, R.id.user_id, "4980000000000004");
        type(input, R.id.user_pass, "saburo.ito@example.jp");
        AppDriver.click(input, R.id.usereg_input_btn);
        Activity auth = AppDriver.follow();
        // Pressing OK with the key field empty must show the empty-key dialog.
        AppDriver.click(auth, R.id.btnOk);
        assertDialog(auth, R.string.userRegistAuthNullAlertMsg);
        // Picks a key that is sure to differ from the mailed one: 111111 if the mailed key is
        // 000000, otherwise 000000.
        type(auth, R.id.passEdit, AppDriver.mailedKey("saburo.ito@example.jp").equals("000000") ? "111111" : "000000");
        AppDriver.click(auth, R.id.btnOk);
        assertDialog(auth, R.string.useRegistAuthValidateAlertMsg);
        assertNull(AppDriver.nextStarted());
    }
}
