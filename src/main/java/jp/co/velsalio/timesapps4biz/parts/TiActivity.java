/*
 * Base activity for the app's screens. onCreate registers each instance with ActivityStack and
 * shows the action bar's up arrow, and onDestroy unregisters it. The application's auth token is
 * saved to the instance state under "t" and put back on restore, unless a login redirect is
 * pending. Subclasses call showMenuFragment to attach a MenuFragment, which has no view. Its
 * options menu feeds onOptionsItemSelected, which opens other screens, logs out with a
 * confirmation dialog, or exits the app. logEvent sends each tracked action to the application's
 * analytics as a "custom_event" carrying category, action and label strings.
 */
package jp.co.velsalio.timesapps4biz.parts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.help.HelpActivity;
import jp.co.velsalio.timesapps4biz.member.MyTimesListActivity;
import jp.co.velsalio.timesapps4biz.news.TimesNewsActivity;
import jp.co.velsalio.timesapps4biz.setting.SettingMenuActivity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import unnamed.ActivityStack;
import unnamed.TimesAppsLogin;

/**
 * このアプリケーションの共通機能を提供する抽象クラス
 */
public abstract class TiActivity extends AppCompatActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate, and onDestroy makes the matching unregister call,
        // so the stack holds only activities that have not been destroyed.
        ActivityStack.register(this);

        if (getSupportActionBar() != null) {
            // The up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes
            // this activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.unregister(this);
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        TimesAppsApplication app = TimesAppsApplication.getInstance();

        // If a login redirect is pending, ignore the saved bundle
        final boolean loginRedirect = ActivityStack.isLoginRedirectPending();

        // The token is restored only when the bundle has "t" and no login redirect is pending;
        // marking the application initialized matches onSaveInstanceState, which writes "t" only
        // when it is initialized.
        if (!loginRedirect && savedInstanceState.containsKey("t")) {
            app.setInitialized(true);
            app.setAuthToken(savedInstanceState.getString("t"));
        }

        // The token and initialized flag are set before super restores the view and fragment
        // state.
        super.onRestoreInstanceState(savedInstanceState);
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        TimesAppsApplication app = TimesAppsApplication.getInstance();

        if (app.isInitialized()) {
            outState.putString("t", app.getAuthToken());
        }
        else {
            // Removing "t" keeps the key absent, so a later restore does not mark the application
            // initialized.
            outState.remove("t");
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * メニューフラグメントを表示します。
     */
    public final void showMenuFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fs = fm.beginTransaction();

        // An existing "menu" fragment is removed and a fresh one added in the same transaction, so
        // repeated calls (for example on every resume) leave one fragment with that tag and its
        // menu rebuilt. It is added without a container, so it has no view of its own.
        Fragment menu = fm.findFragmentByTag("menu");
        if (menu == null) {
            menu = new MenuFragment();
            fs.add(menu, "menu");
        }
        else {
            fs.remove(menu);
            menu = new MenuFragment();
            fs.add(menu, "menu");
        }

        fs.commit();
        // Runs the commit at once, so the new fragment is attached before this method returns.
        fm.executePendingTransactions();
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // IDs not listed here do nothing; for every ID the return value comes from super, never
        // from this method.
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
            case R.id.actionbar_select_menu_setting:
                {
                    logEvent("TiActivity", "menuBtnSettingHelp", "");
                    final Intent intent = new Intent(getApplication(), SettingMenuActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.actionbar_select_menu_help:
                {
                    logEvent("TiActivity", "menuBtnSelectHelp", "");
                    final Intent intent = new Intent(getApplication(), HelpActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.actionbar_select_menu_logout:
                {
                    // Logout happens before the dialog appears. The dialog only decides whether a
                    // login redirect is scheduled; its negative button leaves the user logged out.
                    TimesAppsLogin.logout(this);

                    InfoDialogFragment d = new InfoDialogFragment();
                    d.show(getSupportFragmentManager(), "dialog");
                }
                break;

            case R.id.actionbar_select_menu_my_times:
                {
                    logEvent("TiActivity", "actionbarSelectMyTimes", "");
                    final Intent intent = new Intent(getApplication(), MyTimesListActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.actionbar_select_menu_news:
                {
                    logEvent("TiActivity", "actionbarSelectNews", "");
                    final Intent intent = new Intent(getApplication(), TimesNewsActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.actionbar_select_menu_exit:
                ActivityStack.exitApp();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * ログアウト時に表示する確認ダイアログフラグメント。
     */
    public static final class InfoDialogFragment extends DialogFragment {

        /**
         * Builds the confirmation dialog. Its positive button schedules the login redirect; its
         * negative button has an empty listener, so the dialog just closes.
         */
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.logout_title);
            builder.setMessage(R.string.logout_message);
            builder.setIcon(android.R.drawable.ic_dialog_info);

            builder.setPositiveButton(R.string.btn_positive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        ActivityStack.scheduleLoginRedirect();
                    }
                }
            );

            builder.setNegativeButton(R.string.btn_negative, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) { }
            });

            return builder.create();
        }
    }

    public final void trackAction(String action, String label) {
        // The category is the runtime class's simple name, e.g. "MedicalFacilitesListActivity"
        // when called from that screen.
        logEvent(getClass().getSimpleName(), action, label);
    }

    /**
     * Logs a custom analytics event
     * @param category The event category
     * @param action The event action
     * @param label The event label
     */
    public static void logEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        params.putString("label", label);
        // Empty labels are sent as "" rather than left out.
        TimesAppsApplication.getInstance().getAnalytics().logEvent("custom_event", params);
    }

    /**
     * アプリケーションのメインメニューフラグメント
     */
    public final static class MenuFragment extends Fragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // オプションメニューを有効にし、表示中であればメニューの再描画を要求する
            setHasOptionsMenu(true);
        }

        @Override
        public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            if (menu != null) {
                // Clearing first stops items already in the menu from being duplicated by the
                // inflate below.
                menu.clear();
            }
            inflater.inflate(R.menu.menu_main, menu);

            final SharedPreferences prefs = TimesAppsApplication.getInstance()
                .getSharedPreferences("NEW_ARRIVAL", Context.MODE_PRIVATE);
            // The flag is read from the "NEW_ARRIVAL" preferences and defaults to false, giving
            // the plain news icon. The icon is chosen by position: item 1 of menu_main gets it, so
            // reordering that menu changes which item changes.
            if (prefs.getBoolean("KEY_NEW_ARRIVAL", false)) {
                menu.getItem(1).setIcon(R.drawable.ic_menu_news_new);
            }
            else {
                menu.getItem(1).setIcon(R.drawable.ic_menu_news);
            }

            super.onCreateOptionsMenu(menu, inflater);
        }
    }
}
