/*
 * Launcher screen. StartTask first issues and stores a first-time id when none is stored. It then
 * logs in with the saved token, but only if a token exists and isRemembered is true. The result
 * "0" opens the main menu; any other result opens the login branch screen, including null when no
 * token login was tried. On an error, the dialog's actions either rerun the whole task or fall
 * back to the login branch screen, and cancelling the dialog closes the launcher.
 */
package jp.co.velsalio.timesapps4biz.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import jp.co.velsalio.timesapps.logic.SmartPhoneIdLogic;
import jp.co.velsalio.timesapps.logic.common.CommonAppsDef;
import jp.co.velsalio.timesapps4biz.member.LoginBranchOffActivity;
import jp.co.velsalio.timesapps4biz.menu.MainMenuActivity;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import unnamed.AsyncErrorTask;
import unnamed.FirstTimeStore;
import unnamed.LogicProvider;
import unnamed.TimesAppsLogin;

/**
 * 起動画面。初回起動時はスマートフォンIDを発行して保存し、ログイン状態を保持していればトークンでログインします。
 */
public class SplashActivity extends TiActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The exit flag of the last run (ActivityStack.exitApp) would finish every screen of this one.
        getSharedPreferences("act_mng", Context.MODE_PRIVATE).edit().remove("fin").commit();
        super.onCreate(savedInstanceState);

        // The launcher has nothing to go up to, so the up arrow is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        new StartTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false means no options menu is shown on this screen.
        return false;
    }

    /**
     * スマートフォンIDの発行と自動ログインを行い、次の画面を開きます。
     */
    final class StartTask extends AsyncErrorTask<Void, Void, String> {
        @Override
        protected String runTask(final Void... params) {
            // An id is issued only while none is stored. Later runs, and reruns after an error,
            // skip the request once the id has been saved.
            if (FirstTimeStore.getFirstTimeId(SplashActivity.this) == null) {
                String id = LogicProvider.getInstance().getLogic(SmartPhoneIdLogic.class)
                        .issueSmartPhoneId(CommonAppsDef.APP_TYPE_ANDROID_TIMES_4BIZ);
                FirstTimeStore.setFirstTimeId(SplashActivity.this, id);
            }
            if (TimesAppsLogin.hasSavedToken(SplashActivity.this) && TimesAppsLogin.isRemembered(SplashActivity.this)) {
                // Both conditions are needed. If either is missing the task returns null, and the
                // user lands on the login branch screen.
                return TimesAppsLogin.loginByToken(SplashActivity.this);
            }
            return null;
        }

        @Override
        protected void onTaskResult(final String result) {
            // On an error its dialog is showing; its button decides what follows.
            if (error != null) {
                return;
            }
            // start finishes this screen, so pressing back on the next screen does not return
            // here.
            start("0".equals(result) ? MainMenuActivity.class : LoginBranchOffActivity.class);
        }

        @Override
        protected void onRecoverAction() {
            start(LoginBranchOffActivity.class);
        }

        @Override
        protected void onRetry() {
            // Retry, the alternate action and dismissal all run a fresh StartTask, which repeats
            // both steps.
            new StartTask().execute();
        }

        @Override
        protected void onAlternateAction() {
            new StartTask().execute();
        }

        @Override
        public void onDialogDismissed() {
            new StartTask().execute();
        }

        @Override
        protected void onDialogCancelled() {
            // Cancelling the dialog finishes the launcher without opening another screen.
            finish();
        }

        @Override
        protected Context getTaskContext() {
            return SplashActivity.this;
        }
    }

    private void start(final Class<?> next) {
        // The intent is built against the application, but startActivity is still called on this
        // screen. The finish that follows removes the splash from the back stack.
        startActivity(new Intent(getApplication(), next));
        finish();
    }
}
