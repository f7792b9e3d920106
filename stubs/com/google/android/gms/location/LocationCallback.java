// Stands in for Google Play services' com.google.android.gms.location.LocationCallback (the real library works only with the Google Play services app, absent here).
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
