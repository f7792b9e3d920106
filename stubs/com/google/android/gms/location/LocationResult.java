// Stands in for Google Play services' com.google.android.gms.location.LocationResult (the real library works only with the Google Play services app, absent here).
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(Collections.unmodifiableList(locations));
    }

    /** The locations in the order they were computed, oldest first. */
    public List<Location> getLocations() {
        return locations;
    }
}
