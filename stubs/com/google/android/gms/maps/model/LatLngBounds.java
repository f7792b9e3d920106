// Stands in for Google Play services' com.google.android.gms.maps.model.LatLngBounds (the real Maps library works only with the Google Play services app, absent here).
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // Unchecked here; the real constructor throws when southwest lies north of northeast.
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
