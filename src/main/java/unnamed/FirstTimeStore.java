/*
 * Both writing methods use commit, so the change is on disk before they return; getFirstTimeId
 * returns null when nothing is stored. ActivityStack wipes this store before a splash redirect,
 * and TimesAppsLogin.login sends the stored id along with the credentials.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

/**
 * Reads, writes and clears the "first_time" preferences, key "i".
 */
public final class FirstTimeStore {
    public static String getFirstTimeId(final ContextWrapper context) {
        return context.getSharedPreferences("first_time", Context.MODE_PRIVATE).getString("i", null);
    }

    public static void setFirstTimeId(final ContextWrapper context, final String id) {
        SharedPreferences.Editor edit = context.getSharedPreferences("first_time", Context.MODE_PRIVATE).edit();
        edit.putString("i", id);
        edit.commit();
    }

    public static void clearFirstTime(final ContextWrapper context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("first_time", Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.commit();
    }
}
