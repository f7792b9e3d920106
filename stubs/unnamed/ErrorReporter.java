// Stand-in for the crash reporter LicenseActivity calls (its library is not known; such reporters need a configured Firebase project and Google's servers, none exists here): it logs the throwable.
package unnamed;

import android.util.Log;

public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable throwable) {
        Log.e("ErrorReporter", "report", throwable);
    }
}
