// Stands in for Google Play services' com.google.android.gms.location.LocationRequest (the real library works only with the Google Play services app, absent here).
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /** PRIORITY_BALANCED_POWER_ACCURACY (102) until set. */
    private int priority = 102;

    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        // Any int is stored here; the real class rejects an unknown priority with
        // IllegalArgumentException.
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }
}
