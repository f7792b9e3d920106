// Stands in for Google Play services' com.google.android.gms.maps.model.Marker (the real Maps library works only with the Google Play services app, absent here).
package com.google.android.gms.maps.model;

import android.widget.ImageView;

/**
 * A pin on the map, shown by an ImageView of the map's view (content description: the title).
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final ImageView view;

    /** Stand-in only: GoogleMap.addMarker makes each marker with the view that shows it. */
    public Marker(MarkerOptions options, ImageView view) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.view = view;
        view.setContentDescription(title);
        setIcon(options.getIcon());
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor iconDescriptor) {
        // A null icon leaves the pin without an image; the real marker shows the default pin for
        // null.
        if (iconDescriptor != null) {
            view.setImageResource(iconDescriptor.resourceId);
        }
    }
}
