// Stands in for Google Play services' com.google.android.gms.maps.OnMapReadyCallback (the real Maps library works only with the Google Play services app, absent here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
