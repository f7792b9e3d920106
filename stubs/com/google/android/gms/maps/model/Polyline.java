// Stands in for Google Play services' com.google.android.gms.maps.model.Polyline (the real Maps library works only with the Google Play services app, absent here).
package com.google.android.gms.maps.model;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A line on the map, drawn by a View of the map's view. */
public final class Polyline {

    /**
     * Points, color and width are fixed when the line is built; the real Polyline also has
     * setPoints, setColor and setWidth, which this stub lacks.
     */
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final View view;

    /** Stand-in only: GoogleMap.addPolyline makes each line with the view that draws it. */
    public Polyline(PolylineOptions options, View view) {
        this.points = options.getPoints();
        this.color = options.getColor();
        this.width = options.getWidth();
        this.view = view;
    }

    /** Takes the line off the map. */
    public void remove() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
