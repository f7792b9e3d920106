// Stands in for Google Play services' com.google.android.gms.maps.model.VisibleRegion (the real Maps library works only with the Google Play services app, absent here).
package com.google.android.gms.maps.model;

/** The four corners of the map view: near is the bottom edge, far the top edge. */
public final class VisibleRegion {

    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }
}
