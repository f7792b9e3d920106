/*
 * Drives the login flow end to end through Robolectric activities and the AppDriver helper. Each
 * test walks from the splash screen through the branch screen into login or registration, then
 * checks which screen was started, which dialog appeared and whether a login token was saved. The
 * helpers branch, type and assertStarted are static so UseRegistTest can reuse them. Later tests
 * build the main menu directly after a scripted login to check logout and exit. A FailingTask
 * subclass feeds chosen exceptions into AsyncErrorTask's error dialogs and records which callback
 * each dialog's button reaches.
 */
package jp.co.velsalio.timesapps4biz.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jp.co.velsalio.timesapps4biz.AppDriver.assertDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import jp.co.velsalio.timesapps.logic.LogicException;
import jp.co.velsalio.timesapps4biz.AppDriver;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.exception.IORuntimeException;
import jp.co.velsalio.timesapps4biz.menu.MainMenuActivity;
import jp.co.velsalio.timesapps4biz.splash.SplashActivity;
import unnamed.AsyncErrorTask;
import unnamed.FirstTimeStore;
import unnamed.TimesAppsLogin;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        // Every test relies on the state this call sets up; the remembered-login test calls it a
        // second time mid-test for the same reset.
        AppDriver.start();
    }

    /** The launcher, then the screen it opens (the login branch for a user not logged in). */
    static Activity branch() throws Exception {
        // The test expects the splash screen to forward a user who is not logged in to the branch
        // screen; follow returns that next activity for the tests to click on.
        AppDriver.launch(SplashActivity.class);
        return AppDriver.follow();
    }

    /**
     * Replaces the whole text of the field, so a loop can reuse the same fields without clearing
     * them first; an id that is not an EditText fails the cast.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Compares class names only, so extras and flags of the started intent go unchecked; if
     * nextStarted returns null because nothing started, this throws NullPointerException instead
     * of failing the assertion.
     */
    static void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void branchButtonsOpenRegistrationLoginAndCardPage() throws Exception {
        Activity branch = branch();
        // The same branch activity is clicked three times, and each click must start exactly one
        // intent, consumed in the same order by the following assertStarted or nextStarted.
        AppDriver.click(branch, R.id.lg_branch_use_regist_button);
        assertStarted(UseRegistInputActivity.class);
        AppDriver.click(branch, R.id.lg_branch_login_button);
        assertStarted(LoginActivity.class);
        AppDriver.click(branch, R.id.lg_branch_about_tbc_button);
        // The about button is expected to open a view intent rather than an app screen, so its
        // action and the URL string from resources are checked instead of a component.
        Intent web = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(branch.getString(R.string.url_any_time_birds_cages), web.getDataString());
    }

    @Test
    public void loginKeepingLoginOpensMainMenu() throws Exception {
        AppDriver.click(branch(), R.id.lg_branch_login_button);
        Activity login = AppDriver.follow();
        type(login, R.id.memNumberEdit, "4980000000000001");
        type(login, R.id.passWordEdit, "taro.yamada@example.jp");
        ((CheckBox) login.findViewById(R.id.autoLoginCheckBox)).setChecked(true);
        AppDriver.click(login, R.id.login_button);

        assertStarted(MainMenuActivity.class);
        assertTrue(TimesAppsLogin.hasSavedToken(login));
        assertTrue(TimesAppsLogin.isRemembered(login));
    }

    @Test
    public void loginInputChecksAndRefusals() throws Exception {
        AppDriver.click(branch(), R.id.lg_branch_login_button);
        Activity login = AppDriver.follow();
        // Each row holds the card number, the password field text and the expected dialog: an
        // empty number, 15 digits, a blank password (a single space counts as none), a number the
        // server refuses, and one that yields the database error.
        Object[][] cases = {
            {"", "taro.yamada@example.jp", R.string.tm_InputErrorMessageMemNumberNone},
            {"498000000000001", "taro.yamada@example.jp", R.string.tm_InputErrorMessageMemNumber},
            {"4980000000000001", " ", R.string.tm_InputErrorMessagePassWordNone},
            {"1111222233334444", "taro.yamada@example.jp", R.string.tm_LoginErrorMessage},
            {"4980000000000009", "jiro.tanaka@example.jp", R.string.tm_DbErrorMessage},
        };
        // One login screen serves every row, so after each refusal it must stay usable and start
        // nothing; the token check after the loop covers all rows at once.
        for (Object[] c : cases) {
            type(login, R.id.memNumberEdit, (String) c[0]);
            type(login, R.id.passWordEdit, (String) c[1]);
            AppDriver.click(login, R.id.login_button);
            assertDialog(login, (Integer) c[2]);
            assertNull(AppDriver.nextStarted());
        }
        assertFalse(TimesAppsLogin.hasSavedToken(login));
    }

    @Test
    public void spinnerRestoredByRotationClosesOnceLoginEnded() throws Exception {
        branch();
        // Built directly instead of through the branch button, so the test holds the
        // ActivityController that progressAfterRotation needs to recreate the activity.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity first = login.get();
        type(first, R.id.memNumberEdit, "1111222233334444");
        type(first, R.id.passWordEdit, "taro.yamada@example.jp");
        // The click runs on the first instance, and the dialog returned is the one shown after
        // rotation; it must be closed once the refused login has finished.
        assertFalse(AppDriver.progressAfterRotation(login,
                () -> first.findViewById(R.id.login_button).performClick()).isShowing());
    }

    @Test
    public void rememberedLoginLogsInByTokenUntilTheServerRefusesIt() throws Exception {
        AppDriver.loginAs("4980000000000001", "taro.yamada@example.jp");
        // splash is kept only as a Context for the hasSavedToken check after the second launch.
        Activity splash = AppDriver.launch(SplashActivity.class);
        assertStarted(MainMenuActivity.class);

        AppDriver.start(); // the server forgets its tokens
        AppDriver.launch(SplashActivity.class);
        // With its token refused, the splash sends the user to the branch screen, and the test
        // expects the saved token to be removed.
        assertStarted(LoginBranchOffActivity.class);
        assertFalse(TimesAppsLogin.hasSavedToken(splash));
    }

    /** Logs in from the launcher, which Android then destroys, and opens the main menu. */
    private static ActivityController<MainMenuActivity> mainMenu() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppDriver.settle();
        // The splash is destroyed before logging in, and the intent it started is discarded by
        // nextStarted, so the menu is built from the login alone.
        splash.pause().stop().destroy();
        AppDriver.nextStarted();
        // The tests treat "0" as the result of a successful login, as UseRegistTest's "1" for a
        // refused password shows.
        assertEquals("0", TimesAppsLogin.login(splash.get(), "4980000000000001", "taro.yamada@example.jp", true));
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        AppDriver.settle();
        return menu;
    }

    /** Picks an item of the screen's options menu. */
    private static void choose(Activity screen, int item) {
        // Calls onMenuItemSelected directly with the item from the shadow's options menu, then
        // settles so any task or dialog the item starts has run before the caller asserts.
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(screen).getOptionsMenu().findItem(item));
        AppDriver.settle();
    }

    @Test
    public void logoutConfirmsThenShowsLoginBranchOnceScreensClose() throws Exception {
        ActivityController<MainMenuActivity> menu = mainMenu();
        choose(menu.get(), R.id.actionbar_select_menu_logout);
        assertDialog(menu.get(), R.string.logout_message);
        AppDriver.confirm();

        // Logout must finish the menu and clear the token first; the branch screen is followed
        // only after the menu is destroyed, and it must not itself be finishing.
        assertTrue(menu.get().isFinishing());
        assertFalse(TimesAppsLogin.hasSavedToken(menu.get()));
        menu.pause().stop().destroy();
        Activity branch = AppDriver.follow();
        assertTrue(branch instanceof LoginBranchOffActivity);
        assertFalse(branch.isFinishing());
    }

    @Test
    public void exitClosesEveryScreenAndTheAppStartsAgain() throws Exception {
        ActivityController<MainMenuActivity> menu = mainMenu();
        choose(menu.get(), R.id.actionbar_select_menu_exit);
        assertTrue(menu.get().isFinishing());
        menu.pause().stop().destroy();
        // Exit is expected to kill the process once the menu is destroyed; ShadowProcess records
        // the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Started again from the launcher, the remembered login opens the main menu.
        AppDriver.launch(SplashActivity.class);
        // The remembered login from mainMenu outlives the recorded kill, so the screen after the
        // splash stays open.
        assertFalse(AppDriver.follow().isFinishing());
    }

    /** A task of the login screen that the server answers with a failure; keeps the hook its dialog calls. */
    static final class FailingTask extends AsyncErrorTask<Void, Void, Void> {
        /**
         * The constructor sets up the task's context and failure, then starts it and settles at
         * once, so by the time it returns the exception has been thrown and its dialog is showing.
         */
        final Activity screen;
        final RuntimeException failure;
        /**
         * Records which callback the dialog's button reached; stays null if none ran.
         */
        String hook;

        FailingTask(Activity screen, RuntimeException failure) {
            this.screen = screen;
            this.failure = failure;
            execute();
            AppDriver.settle();
        }

        /**
         * Always throws, so every run takes AsyncErrorTask's error path with the chosen exception.
         */
        @Override protected Void runTask(Void... params) { throw failure; }
        @Override protected Context getTaskContext() { return screen; }
        @Override protected void onRecoverAction() { hook = "recover"; }
        @Override protected void onAlternateAction() { hook = "alternate"; }
        @Override protected void onRetry() { hook = "retry"; }
        @Override public void onDialogDismissed() { hook = "dismissed"; }
    }

    @Test
    public void serverErrorDialogs() throws Exception {
        AppDriver.click(branch(), R.id.lg_branch_login_button);
        Activity login = AppDriver.follow();
        // Each row pairs a failure with the dialog message it must show and the hook its confirm
        // button must reach: three LogicException codes and a wrapped IOException.
        Object[][] cases = {
            {new LogicException("E_4BIZ002", ""), R.string.msg_user_disconnected_in_server, "recover"},
            {new LogicException("E003", ""), R.string.msg_server_disconnected, "alternate"},
            {new LogicException("E999", ""), R.string.msg_process_error, "dismissed"},
            {new IORuntimeException(new java.io.IOException("timeout")), R.string.msg_timeout, "retry"},
        };
        // A new task runs for each row on the same login screen; confirm must close each dialog so
        // the next assertDialog sees the new one.
        for (Object[] c : cases) {
            FailingTask task = new FailingTask(login, (RuntimeException) c[0]);
            assertDialog(login, (Integer) c[1]);
            AppDriver.confirm();
            assertEquals(c[2], task.hook);
        }

        // E008: closing the dialog clears the first-time id and exits the app.
        new FailingTask(login, new LogicException("E008", ""));
        assertDialog(login, R.string.msg_snapshot_failed);
        AppDriver.confirm();
        assertNull(FirstTimeStore.getFirstTimeId(login));
        assertTrue(login.isFinishing());
    }
}
