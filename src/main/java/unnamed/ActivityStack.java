/*
 * Tracks the app's live activities in the application object's list and tears the whole stack down
 * through the boolean flags "fin", "rl" and "rb" in the "act_mng" preferences. exitApp,
 * scheduleLoginRedirect and scheduleSplashRedirect each set one flag and then finish every tracked
 * activity. Each finished activity is expected to call unregister, which drops it from the list.
 * When the list is empty, unregister acts on the first flag set, in the order "fin", "rl", "rb":
 * it kills the process, or starts the login or splash screen and clears that flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import java.util.List;

import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.member.LoginBranchOffActivity;
import jp.co.velsalio.timesapps4biz.splash.SplashActivity;

public final class ActivityStack {
    /**
     * An activity arriving while a teardown flag is set finishes at once, so it cannot keep the
     * list from emptying and block the follow-up step in unregister.
     */
    public static synchronized void register(final Activity activity) {
        if (isAppFinished() || TimesAppsApplication.getInstance().getSharedPreferences("act_mng", Context.MODE_PRIVATE).getBoolean("rl", false) || TimesAppsApplication.getInstance().getSharedPreferences("act_mng", Context.MODE_PRIVATE).getBoolean("rb", false)) {
            activity.finish();
        }
        else {
            TimesAppsApplication.getInstance().activities.add(activity);
        }
    }

    public static synchronized <T extends Activity> void restartTo(final Context context, final Class<T> ac) {
        List<Activity> activities = TimesAppsApplication.getInstance().activities;
        // Finishes from the last-added entry down to the first; removing entries from the list is
        // left to unregister.
        for (int i = activities.size() - 1; i >= 0; --i) {
            activities.get(i).finish();
        }
        Intent intent = new Intent(context, ac);
        // NEW_TASK lets the start succeed when the caller passes a non-Activity context such as
        // the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static synchronized void unregister(final Activity activity) {
        List<Activity> activities = TimesAppsApplication.getInstance().activities;
        // Unregistering an activity that was never added, or was already removed, leaves the list
        // unchanged.
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
        // These checks run only once the last activity has left; with several flags set, "fin"
        // wins over "rl", and "rl" over "rb".
        if (activities.size() == 0 && isAppFinished()) {
            Process.killProcess(Process.myPid());
        }
        else if (activities.size() == 0 && isLoginRedirectPending()) {
            Intent intent = new Intent(TimesAppsApplication.getInstance(), LoginBranchOffActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TimesAppsApplication.getInstance().startActivity(intent);
            // "rl" is removed while the class lock is still held, so by the time the newly started
            // login activity can enter register, the flag is already gone.
            SharedPreferences.Editor edit = TimesAppsApplication.getInstance().getSharedPreferences("act_mng", Context.MODE_PRIVATE).edit();
            edit.remove("rl");
            edit.apply();
        }
        else if (activities.size() == 0 && TimesAppsApplication.getInstance().getSharedPreferences("act_mng", Context.MODE_PRIVATE).getBoolean("rb", false)) {
            // The "first_time" store is wiped before the splash screen starts, so
            // FirstTimeStore.getFirstTimeId returns null until a new id is written.
            FirstTimeStore.clearFirstTime(TimesAppsApplication.getInstance());
            Intent intent = new Intent(TimesAppsApplication.getInstance(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TimesAppsApplication.getInstance().startActivity(intent);
            SharedPreferences.Editor edit2 = TimesAppsApplication.getInstance().getSharedPreferences("act_mng", Context.MODE_PRIVATE).edit();
            edit2.remove("rb");
            edit2.apply();
        }
    }

    public static void exitApp() {
        SharedPreferences.Editor edit = TimesAppsApplication.getInstance().getSharedPreferences("act_mng", Context.MODE_PRIVATE).edit();
        // The flag is written before finishing, so every unregister call already sees it; apply
        // updates the in-memory preferences at once even though the disk write happens later.
        edit.putBoolean("fin", true);
        edit.apply();
        List<Activity> activities = TimesAppsApplication.getInstance().activities;
        for (int i = activities.size() - 1; i >= 0; --i) {
            activities.get(i).finish();
        }
    }

    public static void scheduleLoginRedirect() {
        SharedPreferences.Editor edit = TimesAppsApplication.getInstance().getSharedPreferences("act_mng", Context.MODE_PRIVATE).edit();
        // Same order as exitApp, flag first and then finish everything, so the last unregister
        // opens LoginBranchOffActivity.
        edit.putBoolean("rl", true);
        edit.apply();
        final List<Activity> activities = TimesAppsApplication.getInstance().activities;
        for (int i = activities.size() - 1; i >= 0; --i) {
            activities.get(i).finish();
        }
    }

    public static void scheduleSplashRedirect() {
        SharedPreferences.Editor edit = TimesAppsApplication.getInstance().getSharedPreferences("act_mng", Context.MODE_PRIVATE).edit();
        // Once the last activity unregisters, this flag makes unregister clear the first-time
        // store and open SplashActivity.
        edit.putBoolean("rb", true);
        edit.apply();
        final List<Activity> activities = TimesAppsApplication.getInstance().activities;
        for (int i = activities.size() - 1; i >= 0; --i) {
            activities.get(i).finish();
        }
    }

    private static boolean isAppFinished() {
        return TimesAppsApplication.getInstance().getSharedPreferences("act_mng", Context.MODE_PRIVATE).getBoolean("fin", false);
    }

    /**
     * Public so other code can see whether a login redirect is still waiting for the stack to
     * empty.
     */
    public static boolean isLoginRedirectPending() {
        return TimesAppsApplication.getInstance().getSharedPreferences("act_mng", Context.MODE_PRIVATE).getBoolean("rl", false);
    }


}
