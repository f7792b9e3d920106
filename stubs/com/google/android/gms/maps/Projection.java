// Stands in for Google Play services' com.google.android.gms.maps.Projection (the real Maps library works only with the Google Play services app, absent here).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Screen pixels and coordinates of a map view in Web Mercator: at zoom z the world is
 * 256 * 2^z pixels square, and the camera target is at the centre of the view.
 */
public final class Projection {

    private final double world;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        // Uses 256 raw pixels per tile at any screen density. The real map's world is about 256dp
        // wide at zoom 0, so on a dense screen the same zoom shows more of the world here.
        this.world = 256.0 * Math.pow(2.0, camera.zoom);
        this.centerX = (camera.target.longitude + 180.0) / 360.0 * world;
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(camera.target.latitude))));
        this.centerY = (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * world;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double x = (location.longitude + 180.0) / 360.0 * world - centerX;
        // the nearer of the world's copies east and west
        x = ((x + world / 2.0) % world + world) % world - world / 2.0;
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(location.latitude))));
        double y = (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * world - centerY;
        return new Point((int) Math.round(x + width / 2.0), (int) Math.round(y + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centerX + point.x - width / 2.0;
        double y = centerY + point.y - height / 2.0;
        double n = Math.PI - 2.0 * Math.PI * y / world;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / world * 360.0 - 180.0);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
