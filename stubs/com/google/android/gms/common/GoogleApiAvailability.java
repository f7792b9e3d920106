// Stands in for Google Play services' com.google.android.gms.common.GoogleApiAvailability (the real library works only with the Google Play services app, absent here).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * The stand-ins of Google Play services need no app on the device, so they are always available.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Returns 0 (ConnectionResult.SUCCESS). */
    public int isGooglePlayServicesAvailable(Context context) {
        // Always 0 here, whatever the device; the real class checks the installed Google Play
        // services app and can return other codes.
        return 0;
    }

    /** True for the codes the user can fix: 1 service missing, 2 update required, 3 disabled, 9 invalid. */
    public boolean isUserResolvableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    /** A plain dialog naming the error; null for a code the user cannot fix. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        if (!isUserResolvableError(errorCode)) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play開発者サービスを利用できません (" + errorCode + ")")
                .create();
    }
}
