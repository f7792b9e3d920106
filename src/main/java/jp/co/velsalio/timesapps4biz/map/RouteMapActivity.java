/*
 * Shows a route from a start point to a destination marker on a map, by car, by car avoiding
 * tolls, or on foot. Coordinates arrive as intent extras. After the map is ready, a location fix,
 * a mode choice or the my-location button starts a DirectionsTask. The task fetches a route from a
 * directions web service, decodes its encoded polyline into integer micro-degree pairs held in
 * routePoints, and drawRoute turns those pairs into a single blue polyline. The radio group, the
 * location callbacks and the task all read and write shared fields for the start point, travel
 * mode and route, and each new request first cancels any unfinished task held in the static
 * directionsTask. Play services availability decides whether the map is requested at all, with
 * error dialogs and a round trip through request code 999 to recover.
 */
package jp.co.velsalio.timesapps4biz.map;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.exception.IORuntimeException;
import jp.co.velsalio.timesapps4biz.parts.TiMapActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityStack;
import unnamed.AsyncErrorTask;
import unnamed.HttpUtil;
import unnamed.StatusStringResolver;

/**
 * Relies on members inherited from TiMapActivity, such as googleMap, trackAction,
 * isLocationEnabled, getLastLocation and the location-update calls, together with its onMapReady
 * and onLocationUpdated hooks.
 */
public class RouteMapActivity extends TiMapActivity implements OnMapReadyCallback {
    /**
     * Destination as decimal-degree strings, normalised in onCreate; they are parsed with
     * Double.parseDouble for the marker and placed verbatim into the request URL.
     */
    private String destLat;
    private String destLon;
    /**
     * Start point as decimal strings, first taken from the intent and then replaced by the first
     * location fix and by each my-location button result; fetchRoute reads it when it builds the
     * URL.
     */
    String startLat;
    String startLon;
    private String destName;
    private String destManku;
    private String destBrand;
    /**
     * Mode code read by fetchRoute: "d" requests driving, "dt" driving with tolls avoided and "w"
     * walking; any other value sends no mode parameter.
     */
    String travelMode;
    /**
     * Decoded route as int pairs {latitude, longitude} in millionths of a degree. The task writes
     * it, each new request first sets it to null, and drawRoute treats null as an empty route.
     */
    List<int[]> routePoints = null;
    /**
     * Set on the first location fix, so only that fix moves the camera and starts a route.
     */
    private boolean hasLocation = false;
    /**
     * Decides in onResume whether the map is requested; set by checkPlayServices and by a
     * successful return through request code 999.
     */
    private boolean playServicesReady = false;
    /**
     * The single route line on the map; it is removed before each new request and before a
     * replacement is drawn.
     */
    Polyline routePolyline = null;
    /**
     * Limits the setup part of onMapReady to one run per activity instance, although onResume
     * requests the map again on every resume.
     */
    private boolean mapReady = false;
    /**
     * Spinner opened in onCreate under the tag "dialog" and closed by dismissDialog.
     */
    DialogFragment progressDialog;
    /**
     * Over-limit alert; it takes the place of the spinner under the same "dialog" tag.
     */
    DialogFragment overQueryDialog;
    /**
     * Static, so it is shared by all instances of this activity and a new instance can cancel a
     * task that an earlier instance started.
     */
    static DirectionsTask directionsTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_map);
        playServicesReady = checkPlayServices();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        String destLatitude = intent.getStringExtra("destLatitude");
        String destLongitude = intent.getStringExtra("destLongitude");
        startLat = intent.getStringExtra("startLatitude");
        startLon = intent.getStringExtra("startLongitude");
        destName = intent.getStringExtra("destBukNm");
        destManku = intent.getStringExtra("destBukManku");
        destBrand = intent.getStringExtra("destBukBrand");

        // Both coordinate extras must be present, because length() is called on them without a
        // null check.
        int length = destLatitude.length();
        int length2 = destLongitude.length();
        // 小数点を含まない座標には小数点を補う
        if (!destLatitude.contains(".")) {
            // Only the latitude is tested for a dot. The dot goes after the first two latitude
            // digits and the first three longitude digits, so "35623450" becomes "35.623450" and
            // "139712345" becomes "139.712345".
            this.destLat = destLatitude.substring(0, 2) + "." + destLatitude.substring(2, length);
            this.destLon = destLongitude.substring(0, 3) + "." + destLongitude.substring(3, length2);
        } else {
            this.destLat = destLatitude;
            this.destLon = destLongitude;
        }
        // Any fragment already tagged "dialog" is removed in the same transaction, so only one
        // fragment holds that tag. Because the transaction is on the back stack, the back key pops
        // the dialog.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);
        progressDialog = new ProgressDialogFragment();
        progressDialog.show(fragmentTransaction, "dialog");
        // Walking is the mode set here, but the first location fix switches it to "dt" when it
        // starts the first route.
        travelMode = "w";

        ((RadioGroup) findViewById(R.id.main_menu)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The three cases differ only in the tracked label and the mode code. Route points are
            // cleared first so a later drawRoute never draws the previous mode's route. Without
            // location services only the settings dialog is shown.
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.menu_car:
                        trackAction("onClickTollBtn", "");
                        if (routePolyline != null) {
                            routePolyline.remove();
                        }
                        routePoints = null;
                        if (isLocationEnabled()) {
                            travelMode = "d";
                            // A still-running earlier task is cancelled so that two requests don't
                            // both write routePoints and draw.
                            if (directionsTask != null && !directionsTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                                directionsTask.cancel(true);
                            }
                            directionsTask = new DirectionsTask();
                            directionsTask.execute(new String[]{""});
                        } else {
                            showLocationSettingsDialog(RouteMapActivity.this);
                            // With location off no task runs that would close the spinner, so it
                            // is closed here.
                            dismissDialog();
                        }
                        break;
                    case R.id.menu_toll:
                        trackAction("onClickGeneralBtn", "");
                        if (routePolyline != null) {
                            routePolyline.remove();
                        }
                        routePoints = null;
                        if (isLocationEnabled()) {
                            travelMode = "dt";
                            if (directionsTask != null && !directionsTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                                directionsTask.cancel(true);
                            }
                            directionsTask = new DirectionsTask();
                            directionsTask.execute(new String[]{""});
                        } else {
                            showLocationSettingsDialog(RouteMapActivity.this);
                            dismissDialog();
                        }
                        break;
                    case R.id.menu_walk:
                        trackAction("onClickOnFootBtn", "");
                        if (routePolyline != null) {
                            routePolyline.remove();
                        }
                        routePoints = null;
                        if (isLocationEnabled()) {
                            travelMode = "w";
                            if (directionsTask != null && !directionsTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                                directionsTask.cancel(true);
                            }
                            directionsTask = new DirectionsTask();
                            directionsTask.execute(new String[]{""});
                        } else {
                            showLocationSettingsDialog(RouteMapActivity.this);
                            dismissDialog();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onPause() {
        // An unfinished request is cancelled while paused. Nothing restarts it on resume, because
        // hasLocation stays set and the mapReady guard skips the setup block.
        if (directionsTask != null) {
            if (!directionsTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                directionsTask.cancel(true);
            }
        }
        stopLocationUpdates();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stores the camera centre as strings and the zoom as a float in the "preferenceLatLon"
        // preferences; apply writes them asynchronously.
        if (googleMap != null) {
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            SharedPreferences.Editor edit = getSharedPreferences("preferenceLatLon", MODE_PRIVATE).edit();
            edit.putString("LAT", Double.toString(cameraPosition.target.latitude));
            edit.putString("LON", Double.toString(cameraPosition.target.longitude));
            edit.putFloat("ZOOM", cameraPosition.zoom);
            edit.apply();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so onMapReady is called again each time; only its mapReady-guarded
        // part is limited to one run.
        showMenuFragment();
        if (playServicesReady) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.route_map)).getMapAsync(this);
        }
        super.onResume();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Rechecks after the user has returned from a Play services prompt; if the check now
        // passes, the map is requested on the next onResume, since this resume's onResume has
        // already run.
        if (!playServicesReady) {
            playServicesReady = checkPlayServices();
        }
    }

    /**
     * Returns true only when Play services report 0 (available). Otherwise it shows a dialog and
     * returns false. A resolvable error gets the library's error dialog with request code 999,
     * wrapped in a fragment tagged "play_service_error"; an unresolvable error gets a
     * non-cancelable alert whose only button calls ActivityStack.exitApp.
     */
    private boolean checkPlayServices() {
        Dialog errorDialog;
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (resultCode != 0) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                // The loading overlay stays visible until onActivityResult confirms the problem is
                // resolved.
                findViewById(R.id.loading_overlay).setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // If the Play services package is in any state other than enabled or
                        // default, the dialog is built for a fixed error code instead of the
                        // reported one. If the lookup throws, for example because the package
                        // isn't installed, the reported code is used.
                        int applicationEnabledSetting = getPackageManager().getApplicationEnabledSetting("com.google.android.gms");
                        if (applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                            errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, 999);
                        } else {
                            errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, 3, 999);
                        }
                    } catch (Exception e) {
                        errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, 999);
                    }
                } else {
                    errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, 999);
                }
                // When no dialog was built, nothing is shown and the overlay stays up.
                if (errorDialog != null) {
                    DialogFragment previous = (DialogFragment) getSupportFragmentManager().findFragmentByTag("play_service_error");
                    // Any earlier error fragment is dismissed first, so repeated checks from
                    // onPostResume don't stack dialogs.
                    if (previous != null) {
                        previous.dismissAllowingStateLoss();
                    }
                    PlayServicesErrorDialogFragment f = new PlayServicesErrorDialogFragment();
                    f.errorDialog = errorDialog;
                    f.show(getSupportFragmentManager(), "play_service_error");
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                Resources res = getResources();
                builder.setTitle(res.getString(R.string.errtitle_gps_settings));
                builder.setMessage(res.getString(R.string.err_gps_settings_google_play));
                builder.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
                builder.setPositiveButton(res.getString(R.string.btn_positive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ActivityStack.exitApp();
                    }
                });
                // Not cancelable, so the button that exits the app is the only way out.
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 999:
                int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
                if (status != 0) {
                    return;
                }
                DialogFragment previous = (DialogFragment) getSupportFragmentManager().findFragmentByTag("play_service_error");
                if (previous != null) {
                    previous.dismissAllowingStateLoss();
                }
                playServicesReady = true;
                findViewById(R.id.loading_overlay).setVisibility(View.GONE);
                break;
            default:
                return;
        }
    }

    @Override
    public final void onMapReady(final GoogleMap map) {
        super.onMapReady(map);
        if (!mapReady) {
            mapReady = true;
            googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    trackAction("onClickCurrentLocationBtn", "");
                    if (isLocationEnabled()) {
                        if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED)
                                || (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED)) {
                            // パーミッションを取得している場合は現在地を取得する
                            Task<Location> locationTask =
                                    getLastLocation();
                            // When getLastLocation gives no task, the task fails or the location
                            // is null, nothing happens and the route is left unchanged.
                            if (locationTask != null) {
                                locationTask.addOnCompleteListener(new OnCompleteListener<Location>() {
                                    @Override
                                    public void onComplete(
                                            Task<Location> task) {
                                        if (task.isSuccessful()) {
                                            if (task.getResult() != null) {
                                                Location location = task.getResult();
                                                CameraUpdate update =
                                                        CameraUpdateFactory.newLatLng(
                                                                new LatLng(location.getLatitude(),
                                                                        location.getLongitude()));
                                                googleMap.animateCamera(update);
                                                startLat = Double.toString(location.getLatitude());
                                                startLon = Double.toString(location.getLongitude());
                                                onClickRouteChange(travelMode);
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            // パーミッションを取得していない場合許可ダイアログを出す
                            requestLocationPermission();
                        }
                    } else {
                        showLocationSettingsDialog(RouteMapActivity.this);
                    }
                    return true;
                }
            });
            // Double.valueOf on the start extras requires them to be present and numeric.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.valueOf(startLat).doubleValue(),
                            Double.valueOf(startLon).doubleValue()), 17.0f);
            googleMap.moveCamera(update);
            // A task still running from an earlier instance of this activity is cancelled before
            // any new one starts.
            if (directionsTask != null && !directionsTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                directionsTask.cancel(true);
            }

            findViewById(R.id.loading_overlay).setVisibility(View.GONE);
            if (isLocationEnabled()) {
                // If location is on but neither permission is granted, no route can start yet, so
                // the spinner is closed. With a permission granted, the spinner stays until the
                // first route is drawn.
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    dismissDialog();
                }
            } else {
                showLocationSettingsDialog(RouteMapActivity.this);
                dismissDialog();
            }
        }
        // These run on every call, so location updates stopped in onPause start again after each
        // resume.
        requestLocationPermission();
        requestLocationUpdates();

        // The pin resource depends on the destName-adjacent extras destManku and destBrand; the
        // marker title is what the info window adapter displays.
        int iconResId = StatusStringResolver.getCongestionPinRes(destManku, destBrand, true);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(Double.parseDouble(destLat), Double.parseDouble(destLon)));
        markerOptions.title(destName);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
        MarkerInfoWindowAdapter adapter = new MarkerInfoWindowAdapter();
        googleMap.setInfoWindowAdapter(adapter);
        googleMap.addMarker(markerOptions);
    }

    @Override
    public void onLocationUpdated(final Location location) {
        if (!hasLocation) {
            final CameraUpdate update;
            update = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17.0f);

            googleMap.moveCamera(update);
            startLat = Double.toString(location.getLatitude());
            startLon = Double.toString(location.getLongitude());
            travelMode = "dt";
            hasLocation = true;
            directionsTask = new DirectionsTask();
            directionsTask.execute(new String[]{""});
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * AsyncErrorTask calls runTask to fetch and decode the route and onTaskResult to draw it or
     * report the query limit. Once onTaskCancelled has set the cancelled flag, both fetchRoute and
     * onTaskResult return early.
     */
    public final class DirectionsTask extends AsyncErrorTask {
        boolean cancelled = false;

        public DirectionsTask() {
        }

        @Override
        public final void onTaskStart() {
        }

        @Override
        public final Object runTask(Object[] objArr) throws JSONException {
            // Returns null after storing a route, or the string "OVER_QUERY_LIMIT".
            return fetchRoute();
        }

        /**
         * Reads the shared start, destination and mode fields when it builds the request, so a
         * mode change only takes effect through a new task. The base URL and the key come from
         * string resources.
         */
        private String fetchRoute() throws JSONException {
            if (cancelled) {
                return null;
            }
            JSONObject jsonObject;
            List routePoints = new ArrayList();
            try {
                String dUrl = getResources().getText(R.string.directions_url) + "?origin=" + startLat + "," + startLon + "&destination=" + destLat + "," + destLon + "&sensor=false&key=" + getResources().getText(R.string.directions_api_key);
                if (travelMode.equals("d")) {
                    dUrl += "&mode=driving";
                } else if (travelMode.equals("w")) {
                    dUrl += "&mode=walking";
                } else if (travelMode.equals("dt")) {
                    dUrl += "&mode=driving&avoid=tolls";
                }
                InputStream urlData = HttpUtil.openStream(dUrl);
                // The body is read as ISO-8859-1 and rebuilt line by line, with a newline after
                // each line; the JSON parser ignores that whitespace.
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlData, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                try {
                    String line = reader.readLine() + "\n";
                    sb.append(line);
                    while (true) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line + "\n");
                    }
                } finally {
                    urlData.close();
                    reader.close();
                }
                jsonObject = new JSONObject(sb.toString());
                // This status becomes the task result, so onTaskResult shows the alert instead of
                // drawing.
                if ("OVER_QUERY_LIMIT".equals(jsonObject.getString("status"))) {
                    return "OVER_QUERY_LIMIT";
                }
                // Only the first route's overview polyline is used. An empty routes array or a
                // missing field raises a JSONException, which propagates out of the task.
                JSONArray jSONArray = jsonObject.getJSONArray("routes");
                String encodedString = jSONArray.getJSONObject(0).getJSONObject("overview_polyline").getString("points");
                // エンコードされたポリラインを緯度経度(1E6倍の整数)に復号する
                int length = encodedString.length();
                int index = 0;
                int lat = 0;
                int lng = 0;
                // Each value is a run of characters. For each character, 63 is subtracted, the low
                // 5 bits are shifted into the result 5 bits at a time, and the run continues while
                // bit 32 is set. The low bit of the result gives the sign: 3 decodes to ~1 = -2,
                // and 4 decodes to 2. Values are deltas from the previous point, which is why lat
                // and lng accumulate.
                while (index < length) {
                    int result = 0;
                    int shift = 0;
                    int chunk;
                    do {
                        chunk = encodedString.charAt(index++) - 63;
                        result |= (chunk & 31) << shift;
                        shift += 5;
                    } while (chunk >= 32);
                    lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
                    result = 0;
                    shift = 0;
                    do {
                        chunk = encodedString.charAt(index++) - 63;
                        result |= (chunk & 31) << shift;
                        shift += 5;
                    } while (chunk >= 32);
                    lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
                    int[] rp = new int[2];
                    // The running totals are in units of 1e-5 degrees and are rescaled to
                    // millionths: 3562345 becomes 35.62345 and then 35623450.
                    double d = ((double) lat) / 100000.0d;
                    double d2 = ((double) lng) / 100000.0d;
                    rp[0] = (int) (1000000.0d * d);
                    rp[1] = (int) (1000000.0d * d2);
                    routePoints.add(rp);
                }
                // The list is assigned only after the whole string has been decoded, so drawRoute
                // never sees a partial list.
                RouteMapActivity.this.routePoints = routePoints;
                return null;
            } catch (UnknownHostException e) {
                throw new IORuntimeException(e);
            } catch (ConnectException e) {
                throw new IORuntimeException(e);
            } catch (SocketTimeoutException e) {
                throw new IORuntimeException(e);
            } catch (IOException e) {
                throw new IORuntimeException(e);
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        public final void onTaskResult(Object s) {
            // A null result means a route was stored. A cancelled task does nothing here, so a
            // stale request can neither draw a line nor open a dialog.
            String overQueryCode = (String) s;
            if (!this.cancelled) {
                if ("OVER_QUERY_LIMIT".equals(overQueryCode)) {
                    // This uses the same tag as the spinner, so the spinner is removed by this
                    // transaction rather than by dismissDialog, and the alert takes its place.
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        fragmentTransaction.remove(prev);
                    }
                    fragmentTransaction.addToBackStack(null);
                    overQueryDialog = new AlertDialogFragment();
                    overQueryDialog.show(fragmentTransaction, "dialog");
                } else {
                    // Draws whatever routePoints holds and then closes the spinner.
                    RouteMapActivity.this.drawRoute();
                    dismissDialog();
                }
            }
        }

        @Override
        public final void onTaskCancelled() {
            cancelled = true;
        }

        @Override
        public final Context getTaskContext() {
            return RouteMapActivity.this;
        }
    }

    /**
     * Follows the same sequence as each radio case. It clears the old line and points; then, with
     * location on, it cancels any unfinished task and starts one in the given mode, and otherwise
     * it shows the settings dialog and closes the spinner. The my-location button uses it to
     * re-route in the current mode.
     */
    private void onClickRouteChange(String mode) {
        if (routePolyline != null) {
            routePolyline.remove();
        }
        routePoints = null;
        if (isLocationEnabled()) {
            travelMode = mode;
            if (directionsTask != null && !directionsTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                directionsTask.cancel(true);
            }
            directionsTask = new DirectionsTask();
            directionsTask.execute(new String[]{""});
        } else {
            showLocationSettingsDialog(RouteMapActivity.this);
            dismissDialog();
        }
    }

    /**
     * Converts each micro-degree pair back to degrees by inserting a dot after the first two
     * latitude digits and the first three longitude digits: {35623450, 139712345} gives 35.623450
     * and 139.712345. It then replaces any earlier line with one blue line. If routePoints is
     * null, an empty polyline is added.
     */
    void drawRoute() {
        String latS;
        String lonS;
        double lat;
        double lon;
        PolylineOptions options = new PolylineOptions();
        ArrayList<LatLng> polyline = new ArrayList<LatLng>();
        if (routePoints != null) {
            for (int[] rp : routePoints) {
                latS = Integer.toString(rp[0]);
                lonS = Integer.toString(rp[1]);
                String latD = latS.substring(0, 2) + "." + latS.substring(2, latS.length());
                String lonD = lonS.substring(0, 3) + "." + lonS.substring(3, lonS.length());
                lat = Double.parseDouble(latD);
                lon = Double.parseDouble(lonD);
                polyline.add(new LatLng(lat, lon));
            }
        }
        options.addAll(polyline);
        options.color(Color.BLUE);
        options.width(6.0f);
        if (routePolyline != null) {
            routePolyline.remove();
        }
        routePolyline = googleMap.addPolyline(options);
    }

    /**
     * Needs the progressDialog created in onCreate. It is called when a route is drawn or when no
     * request can start.
     */
    void dismissDialog() {
        progressDialog.dismiss();
    }

    /**
     * 処理中表示ダイアログ
     */
    public static final class ProgressDialogFragment extends DialogFragment {

        /**
         * The empty public constructor lets the fragment manager recreate this fragment.
         */
        public ProgressDialogFragment() {
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getResources().getText(R.string.now_processing));
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();
            return dialog;
        }
    }

    /**
     * コンテンツ取得上限回数を超えた時のダイアログ
     */
    public static final class AlertDialogFragment extends DialogFragment {

        public AlertDialogFragment() {
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            Resources res = getActivity().getResources();
            // Not cancelable, so the OK button, which only dismisses the alert, is the only way to
            // close it. The route line stays cleared until another request draws one.
            return new AlertDialog.Builder(getActivity()).setMessage(res.getString(R.string.err_over_query_limit)).setCancelable(false).setPositiveButton(res.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        }
    }

    /**
     * Lets the fragment manager show the dialog built by checkPlayServices. The caller must set
     * errorDialog before calling show, because onCreateDialog returns that field.
     */
    public static final class PlayServicesErrorDialogFragment extends DialogFragment {
        Dialog errorDialog = null;

        public PlayServicesErrorDialogFragment() {
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            return errorDialog;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            getActivity().finish();
        }
    }

    /**
     * Because getInfoWindow returns null, the map's default info window frame is used, and
     * getInfoContents fills it with the marker title.
     */
    final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        /**
         * Inflated once when the adapter is built and reused for every marker.
         */
        private final View contents = getLayoutInflater().inflate(R.layout.map_info_window, null);

        public MarkerInfoWindowAdapter() {

        }

        @Override
        public final View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public final View getInfoContents(Marker marker) {
            TextView text;
            text = ((TextView) contents.findViewById(R.id.info_text));
            text.setText(marker.getTitle());

            return contents;
        }
    }
}
