// Stands in for Google Play services' com.google.android.gms.maps.model.LatLng (the real Maps library works only with the Google Play services app, absent here).
package com.google.android.gms.maps.model;

/**
 * There is no equals or hashCode here, so two LatLngs with the same coordinates compare unequal;
 * the real LatLng compares by value.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    /** Latitude is clamped to [-90, 90], longitude wrapped into [-180, 180). */
    public LatLng(double latitude, double longitude) {
        this.longitude = -180.0 <= longitude && longitude < 180.0
                ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
