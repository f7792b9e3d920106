// Stands in for Google Play services' com.google.android.gms.maps.GoogleMap (the real Maps library works only with the Google Play services app, absent here).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * A map: its camera, markers, lines, my-location layer and listeners, shown by a plain grey view
 * (no tiles). Each marker is an ImageView of that view, its content description the marker's
 * title; a click on it is a user's tap on the marker.
 * The my-location button (content description "現在地") shows while the my-location layer is on.
 * The camera-idle listener is called on the main thread after each camera move.
 */
public final class GoogleMap {

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {

        void onCameraIdle();
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {

        boolean onMyLocationButtonClick();
    }

    /** The map's view, which SupportMapFragment shows. */
    final FrameLayout view;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final ImageButton myLocationButton;
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0.0, 0.0), 2.0f);
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    /** The open info window and the pin it belongs to. */
    private View infoWindow;
    private View infoWindowPin;

    private final Runnable cameraIdle = new Runnable() {
        @Override
        public void run() {
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        }
    };

    private final LocationSource.OnLocationChangedListener locationChangedListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            view.invalidate();
        }
    };

    GoogleMap(Context context) {
        view = new MapView(context);
        myLocationButton = new ImageButton(context);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setContentDescription("現在地");
        myLocationButton.setVisibility(View.GONE);
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // by default the camera goes to the device's location
                if ((onMyLocationButtonClickListener == null || !onMyLocationButtonClickListener.onMyLocationButtonClick())
                        && myLocation != null) {
                    animateCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
                }
            }
        });
        view.addView(myLocationButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        // The zoom is taken as given; the real map clamps it to its minimum and maximum zoom
        // levels.
        camera = CameraPosition.fromLatLngZoom(update.target, Float.isNaN(update.zoom) ? camera.zoom : update.zoom);
        redraw();
        handler.removeCallbacks(cameraIdle);
        handler.post(cameraIdle);
    }

    /** Moves at once, as moveCamera does. */
    public void animateCamera(CameraUpdate update) {
        // The real map moves the camera gradually and calls the idle listener once the animation
        // ends.
        moveCamera(update);
    }

    /** Computed from the camera and the view's size (1080x1920 while the view has no size). */
    public Projection getProjection() {
        return new Projection(camera, view.getWidth() > 0 ? view.getWidth() : 1080, view.getHeight() > 0 ? view.getHeight() : 1920);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView pin = new ImageView(view.getContext());
        // There is no position check here; the real addMarker throws IllegalArgumentException when
        // the options have no position.
        final Marker marker = new Marker(options, pin);
        pin.setTag(marker);
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // by default the camera goes to the marker and its info window opens
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    showInfoWindow(v, marker);
                    animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
            }
        });
        view.addView(pin, view.indexOfChild(myLocationButton), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        LineView line = new LineView(view.getContext());
        line.polyline = new Polyline(options, line);
        view.addView(line, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return line.polyline;
    }

    /** Removes all markers, lines and the info window. */
    public void clear() {
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            if (view.getChildAt(i) != myLocationButton) {
                view.removeViewAt(i);
            }
        }
        infoWindow = null;
        infoWindowPin = null;
    }

    /** While on, the location source is active and its locations are shown as a blue dot. */
    public void setMyLocationEnabled(boolean enabled) {
        // With no location source set, nothing feeds the layer here, so no dot appears. The real
        // map then uses its own location provider and throws SecurityException without location
        // permission.
        if (enabled != myLocationEnabled && locationSource != null) {
            if (enabled) {
                locationSource.activate(locationChangedListener);
            } else {
                locationSource.deactivate();
            }
        }
        myLocationEnabled = enabled;
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The last location from the location source while the my-location layer is on, else null. */
    public Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && source != null) {
            source.activate(locationChangedListener);
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    /**
     * The adapter's window, else its contents in a white frame, else the title in a white frame;
     * none when all are missing.
     */
    private void showInfoWindow(View pin, Marker marker) {
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
            if (contents == null && marker.getTitle() != null) {
                // Only the title is shown; the real default info window also shows the snippet
                // below it.
                contents = new TextView(view.getContext());
                ((TextView) contents).setText(marker.getTitle());
            }
            if (contents != null) {
                if (contents.getParent() != null) {
                    ((ViewGroup) contents.getParent()).removeView(contents);
                }
                FrameLayout frame = new FrameLayout(view.getContext());
                frame.setBackgroundColor(Color.WHITE);
                frame.setPadding(16, 16, 16, 16);
                frame.addView(contents);
                window = frame;
            }
        }
        if (infoWindow != null) {
            view.removeView(infoWindow);
        }
        if (window != null && window.getParent() != null) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        infoWindow = window;
        infoWindowPin = window != null ? pin : null;
        if (window != null) {
            // The window is added as a live view, so its buttons take touches. The real map draws
            // the adapter's view as a still image.
            view.addView(window, view.indexOfChild(myLocationButton), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void redraw() {
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).invalidate();
        }
        view.requestLayout();
        view.invalidate();
    }

    /** Places the pins at their markers' positions and draws the my-location dot. */
    private final class MapView extends FrameLayout {
        private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setBackgroundColor(0xffe5e3df);
            setWillNotDraw(false);
            dot.setColor(0xff4285f4);
            // a tap on the map closes the info window
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoWindow != null) {
                        removeView(infoWindow);
                        infoWindow = null;
                        infoWindowPin = null;
                    }
                }
            });
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            Projection projection = getProjection();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                View pin = child == infoWindow ? infoWindowPin : child.getTag() instanceof Marker ? child : null;
                if (pin == null) {
                    continue;
                }
                Point p = projection.toScreenLocation(((Marker) pin.getTag()).getPosition());
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int bottomY = child == infoWindow ? p.y - pin.getMeasuredHeight() : p.y;
                child.layout(p.x - w / 2, bottomY - h, p.x - w / 2 + w, bottomY);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (myLocationEnabled && myLocation != null) {
                Point p = getProjection().toScreenLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                // Only a fixed 12dp dot is drawn; the real layer also draws a circle for the
                // location's accuracy.
                canvas.drawCircle(p.x, p.y, 12 * getResources().getDisplayMetrics().density, dot);
            }
        }
    }

    /** Draws one polyline through the map's projection. */
    private final class LineView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Polyline polyline;

        LineView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Projection projection = getProjection();
            Path path = new Path();
            for (LatLng point : polyline.getPoints()) {
                Point p = projection.toScreenLocation(point);
                if (point == polyline.getPoints().get(0)) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, paint);
        }
    }
}
