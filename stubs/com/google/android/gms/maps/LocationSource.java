// Stands in for Google Play services' com.google.android.gms.maps.LocationSource (the real Maps library works only with the Google Play services app, absent here).
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {

        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
