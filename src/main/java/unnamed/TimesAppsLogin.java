/*
 * Logs in with tbcNo and email, or again with a saved token, through an auth logic object, and
 * stores the result in the "times" preferences and the application object. Both login paths map
 * the two handled error codes to "1" or "2" and save state only on "0". login leaves stored state
 * alone on failure. loginByToken logs out on every failure except an IORuntimeException, which
 * only marks the app uninitialized. hasSavedToken and isRemembered read back what saveLoginState
 * wrote.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import jp.co.velsalio.timesapps.logic.LogicException;
import jp.co.velsalio.timesapps.logic.Ti4bizAuthLogic;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.exception.IORuntimeException;

public final class TimesAppsLogin {
    /**
     * Returns "0" on success, "1" for E005, "2" for E_4BIZ003. Any other code is rethrown. Login
     * state is saved only for "0".
     */
    public static String login(final Activity activity, final String tbcNo, final String email, final boolean keepLoginEnable) {
        String result = "0";
        List<String> retList = null;
        try {
            // The id from FirstTimeStore is null when none has been stored, and it is sent
            // unchanged.
            String fid = FirstTimeStore.getFirstTimeId(activity);
            retList = LogicProvider.getInstance().getLogic(Ti4bizAuthLogic.class).ti4bizLogin_Tx(tbcNo, email, fid);
        }
        catch (LogicException e) {
            if ("E005".equals(e.getErrorCode())) {
                result = "1";
            }
            else if ("E_4BIZ003".equals(e.getErrorCode())) {
                result = "2";
            }
            else {
                // Other error codes propagate without touching saved login state.
                throw e;
            }
        }
        if (result.equals("0")) {
            // The first element returned by the logic call is stored as the auth token.
            saveLoginState(activity, tbcNo, retList.get(0), keepLoginEnable);
        }
        return result;
    }

    public static void logout(final Activity activity) {
        // Clears the whole "times" file, removing the token and the keep-login flag together, then
        // resets the application's initialized state and saved tbcNo.
        SharedPreferences.Editor edit = activity.getSharedPreferences("times", Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.apply();
        TimesAppsApplication.getInstance().setInitialized(false);
        TimesAppsApplication.getInstance().saveTbcNo(null);
    }

    public static String loginByToken(final Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("times", Context.MODE_PRIVATE);
        // Either value may be null when nothing was saved; both are passed to the logic call
        // unchanged.
        String tbcNo = TimesAppsApplication.getInstance().loadTbcNo();
        String authToken = prefs.getString("t", null);
        String result = "0";
        List<String> retList = null;
        try {
            retList = LogicProvider.getInstance().getLogic(Ti4bizAuthLogic.class).ti4bizLoginByToken(tbcNo, authToken);
        }
        catch (LogicException e) {
            if ("E005".equals(e.getErrorCode())) {
                result = "1";
            }
            else if ("E_4BIZ003".equals(e.getErrorCode())) {
                result = "2";
            }
            else {
                // Unlike login, any unhandled logic error logs out before being rethrown.
                logout(activity);
                throw e;
            }
        }
        catch (IORuntimeException ex) {
            // An IO failure keeps the stored token and tbcNo so a later call can retry; only the
            // initialized state is reset.
            TimesAppsApplication.getInstance().setInitialized(false);
            throw ex;
        }
        catch (Exception ex2) {
            logout(activity);
            throw ex2;
        }
        // For "1" or "2", the stored state is cleared and that code is returned.
        if (!result.equals("0")) {
            logout(activity);
            return result;
        }
        // The card number is saved again, and keep-login is forced on.
        saveLoginState(activity, tbcNo, retList.get(0), true);
        return "0";
    }

    /**
     * "t" holds the auth token and "l" the keep-login flag in the "times" preferences.
     */
    public static void saveLoginState(final Activity activity, final String tbcNo, final String authToken, final boolean keepLoginEnable) {
        SharedPreferences.Editor edit = activity.getSharedPreferences("times", Context.MODE_PRIVATE).edit();
        edit.putString("t", authToken);
        edit.putBoolean("l", keepLoginEnable);
        edit.apply();
        // The application object is updated along with the preferences, so the in-memory and
        // stored state agree.
        TimesAppsApplication.getInstance().setInitialized(true);
        TimesAppsApplication.getInstance().setAuthToken(authToken);
        TimesAppsApplication.getInstance().saveTbcNo(tbcNo);
    }

    public static boolean hasSavedToken(final Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("times", Context.MODE_PRIVATE);
        // True only when both the stored auth token and the saved card number are non-null.
        return prefs.contains("t") && prefs.getString("t", null) != null && TimesAppsApplication.getInstance().loadTbcNo() != null;
    }

    public static boolean isRemembered(final Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("times", Context.MODE_PRIVATE);
        // False when the flag was never written or was cleared by logout.
        return prefs.contains("l") && prefs.getBoolean("l", false);
    }
}
