// Stands in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor (the real Maps library works only with the Google Play services app, absent here).
package com.google.android.gms.maps.model;

/** An image for a marker: here a drawable resource. */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
