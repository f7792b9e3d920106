// Stands in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptorFactory (the real Maps library works only with the Google Play services app, absent here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
