// Stands in for Google Play services' com.google.android.gms.location.FusedLocationProviderClient (the real library works only with the Google Play services app, absent here).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands on to Android's LocationManager: the GPS provider (high accuracy only) and the network
 * provider.
 */
public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<LocationCallback, LocationListener>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location of the GPS and network providers, or null. */
    public Task<Location> getLastLocation() {
        Location last = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        }
        return Tasks.forResult(last);
    }

    /**
     * Each location a provider reports is passed to the callback on the looper's thread; a null
     * looper means the calling thread.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each result here holds exactly one location; the real client may batch several
                // locations into one result.
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        };
        listeners.put(callback, listener);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (provider.equals(LocationManager.GPS_PROVIDER) && request.getPriority() != LocationRequest.PRIORITY_HIGH_ACCURACY) {
                continue;
            }
            if (locationManager.getAllProviders().contains(provider)) {
                // Every fix is requested with no minimum time or distance, so the callback can
                // fire far more often than with the real client, which paces updates by the
                // request's interval.
                locationManager.requestLocationUpdates(provider, 0L, 0f, listener,
                        looper != null ? looper : Looper.myLooper());
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
