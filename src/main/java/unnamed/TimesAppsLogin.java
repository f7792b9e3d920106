package unnamed;

import android.app.Activity;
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
    public static String login(final Activity activity, final String user, final String password, final boolean keepLoginEnable) {
        String result = "0";
        List<String> retList = null;
        try {
            String fid = FirstTimeStore.getFirstTimeId(activity);
            // The stored first-time id is sent with the credentials and may be null.
            retList = ((Ti4bizAuthLogic)LogicProvider.getInstance().getLogic(Ti4bizAuthLogic.class)).ti4bizLogin_Tx(user, password, fid);
        }
        catch (LogicException e) {
            if ("E005".equals(e.getErrorCode())) {
                result = "1";
            }
            else if ("E_4BIZ003".equals(e.getErrorCode())) {
                result = "2";
            }
            else {
                throw e;
            }
        }
        if (result.equals("0")) {
            saveLoginState(activity, user, retList.get(0), keepLoginEnable);
        }
        return result;
    }

    /**
     * apply() writes asynchronously; the in-memory preferences are cleared at once.
     */
    public static void logout(final Activity activity) {
        SharedPreferences.Editor edit = activity.getSharedPreferences("times", 0).edit();
        edit.clear();
        edit.apply();
        TimesAppsApplication.getInstance().setInitialized(false);
        TimesAppsApplication.getInstance().saveToPrefs(null);
    }

    /**
     * Same result codes as login. Every failure except an IORuntimeException logs out first.
     */
    public static String loginByToken(final Activity activity) {
        SharedPreferences defaultSharedPreferences = activity.getSharedPreferences("times", 0);
        String token = TimesAppsApplication.getInstance().loadFromPrefs();
        String t = defaultSharedPreferences.getString("t", null);
        String result = "0";
        List<String> retList = null;
        try {
            retList = ((Ti4bizAuthLogic)LogicProvider.getInstance().getLogic(Ti4bizAuthLogic.class)).ti4bizLoginByToken(token, t);
        }
        catch (LogicException e) {
            if ("E005".equals(e.getErrorCode())) {
                result = "1";
            }
            else if ("E_4BIZ003".equals(e.getErrorCode())) {
                result = "2";
            }
            else {
                logout(activity);
                throw e;
            }
        }
        catch (IORuntimeException ex) {
            // Only marks the app uninitialized, keeping the stored token so a later attempt can
            // reuse it.
            TimesAppsApplication.getInstance().setInitialized(false);
            throw ex;
        }
        catch (Exception ex2) {
            logout(activity);
            throw ex2;
        }
        if (!result.equals("0")) {
            logout(activity);
            return result;
        }
        // The token is saved again as the id, and keep-login is forced on.
        saveLoginState(activity, token, retList.get(0), true);
        return "0";
    }

    /**
     * "t" holds tbcNo and "l" the keep-login flag in the "times" preferences.
     */
    public static void saveLoginState(final Activity activity, final String savedId, final String tbcNo, final boolean keepLoginEnable) {
        SharedPreferences.Editor edit = activity.getSharedPreferences("times", 0).edit();
        edit.putString("t", tbcNo);
        edit.putBoolean("l", keepLoginEnable);
        edit.apply();
        TimesAppsApplication.getInstance().setInitialized(true);
        TimesAppsApplication.getInstance().setStoredValue(tbcNo);
        TimesAppsApplication.getInstance().saveToPrefs(savedId);
    }

    public static boolean hasSavedToken(final Activity activity) {
        SharedPreferences defaultSharedPreferences = activity.getSharedPreferences("times", 0);
        // True only when both the stored tbcNo and the saved id are non-null.
        return defaultSharedPreferences.contains("t") && defaultSharedPreferences.getString("t", null) != null && TimesAppsApplication.getInstance().loadFromPrefs() != null;
    }

    public static boolean isRemembered(final Activity activity) {
        SharedPreferences defaultSharedPreferences = activity.getSharedPreferences("times", 0);
        return defaultSharedPreferences.contains("l") && defaultSharedPreferences.getBoolean("l", false);
    }
}
