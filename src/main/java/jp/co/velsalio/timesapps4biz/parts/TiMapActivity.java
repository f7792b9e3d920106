package jp.co.velsalio.timesapps4biz.parts;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.tasks.Task;

import jp.co.velsalio.timesapps4biz.R;

/**
 * Google Play Servcieに依存するActivity。
 */
public abstract class TiMapActivity extends TiActivity implements OnMapReadyCallback {
    private FusedLocationProviderClient locationClient;
    /**
     * Set when a permission request is sent; while true, requestLocationPermission returns without
     * asking again.
     */
    private boolean locationRequested;

    /** 情報通知用リスナ */
    private LocationSource.OnLocationChangedListener locationListener;

    /** 現在位置表示用オーバーレイ */
    public GoogleMap googleMap;

    /** ロケーション更新リスナ */
    private LocationCallback locationResultCallback = new LocationCallback() {
        // Only the newest location in the batch is delivered; an empty batch delivers nothing. The
        // Maps listener, if attached, is fed before onLocationUpdated.
        @Override
        public final void onLocationResult(LocationResult result) {
            super.onLocationResult(result);

            // 最後の要素を取得。サイズが0の場合はnullを設定
            final Location location = (result.getLocations().size() == 0
                ? null
                : result.getLocations().get(result.getLocations().size() - 1));

            // 取得結果のnullチェック
            if (location != null) {
                if (locationListener != null) {
                    locationListener.onLocationChanged(location);
                }
                onLocationUpdated(location);
            }
        }
    };

    /* (非 Javadoc)
     * @see jp.co.velsalio.timesapps4biz.parts.TiActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate. requestLocationUpdates, stopLocationUpdates and
        // getLastLocation rely on it being set here.
        locationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 位置情報が設定で有効になっているかどうかを判定する
     * @return ON : true OFF : false
     */
    public final boolean isLocationEnabled() {
        // Location counts as enabled when either the GPS or the network provider is on.
        final LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        
        // GPSとネットワークが両方とも無効になっているときは位置情報機能OFFとする
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
            !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * 位置情報の設定変更を促すダイアログを表示する
     * 
     * @param activity アクティビティ
     */
    public final void showLocationSettingsDialog(final Activity activity) {
        // The dialog cannot be cancelled by back or an outside tap, so it only closes through its
        // buttons. If no settings screen can handle the intent, a toast is shown instead.
        final Resources resource = activity.getResources();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        
        // メッセージ設定
        builder.setMessage(resource.getString(R.string.location_settings_prompt))
            .setCancelable(false)
            .setPositiveButton(resource.getString(R.string.btn_positive), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    // 設定画面へ遷移する
                    try {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                    catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, resource.getString(R.string.location_settings_unavailable), Toast.LENGTH_SHORT).show();
                    }
                }
            })
            .setNegativeButton(resource.getString(R.string.btn_negative), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            }).show();
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onRequestPermissionsResult(int, java.lang.String[], int[])
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 matches the request sent by requestLocationPermission. grantResults are not
        // inspected; both follow-up calls check permission again themselves, so a denial leaves
        // updates off and the my-location layer disabled.
        if (requestCode == 1) {
            // パーミッションが付与されたとみなす
            requestLocationUpdates();
            updateMyLocation();
        }
    }

    /**
     * Mapsライブラリから現在位置を更新する用のコールバックオブジェクト。
     */
    private LocationSource locationSource = new LocationSource() {
        @Override
        public final void activate(LocationSource.OnLocationChangedListener listener) {
            locationListener = listener;
        }
        
        @Override
        public final void deactivate() {
            locationListener = null;
        }
    };

    @Override
    public void onMapReady(GoogleMap map) {
        // The map is stored before the location source is set and before updateMyLocation runs,
        // since updateMyLocation returns early while googleMap is null.
        googleMap = map;

        googleMap.setLocationSource(locationSource);

        updateMyLocation();
    }

    /**
     * Called when the GPS sensor has a location update
     * @param location the updated location
     */
    protected abstract void onLocationUpdated(Location location);

    /**
     * Requests the GPS sensor to update the current location. The default
     * implementation will just do nothing if the user doesn't consent
     */
    protected final void requestLocationUpdates() {
        // Returns silently when both providers are off or neither fine nor coarse permission is
        // granted.
        if (!isLocationEnabled()) {
            // Do nothing if the location service is disabled
            return;
        }

        // Make sure we have consent before making any request
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Bail out silently if we don't have consent. The caller
            // should request consent first by calling requestLocationPermission()
            return;
        }

        final LocationRequest req = new LocationRequest();

        req.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationClient.requestLocationUpdates(req, locationResultCallback, null);
    }

    /**
     * Stops the location update service
     */
    protected final void stopLocationUpdates() {
        // Removal is by callback instance, so it must be the same locationResultCallback object
        // that was registered.
        locationClient.removeLocationUpdates(locationResultCallback);
    }

    /**
     * Retrieves the last known location. The default implementation will just do nothing
     * if the user doesn't consent
     */
    public final Task<Location> getLastLocation() {
        // Returns null without location permission; callers must check for null before using the
        // result.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Bail out silently if we don't have consent. The caller
            // should request consent first by calling requestLocationPermission()
            return null;
        }

        return locationClient.getLastLocation();
    }

    /**
     * If we have a MyLocationOverlay, make the Maps SDK start to update the
     * current location. Prevents runtime exceptions if the user doesn't
     * have consent.
     */
    private void updateMyLocation() {
        // Does nothing until the map has arrived. It then turns the layer on only when
        // location is enabled and at least one location permission is granted, and off otherwise.
        if (googleMap == null) {
            return;
        }

        if (isLocationEnabled() &&
                (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            googleMap.setMyLocationEnabled(true);
        }
        else {
            googleMap.setMyLocationEnabled(false);
        }
    }

    /**
     * Asks the user to consent to using GPS and location data
     * to improve search results.
     */
    public final void requestLocationPermission() {
        if (locationRequested) {
            // Avoid opening multiple dialogs
            return;
        }

        // Only ask if location services are enabled
        if (!isLocationEnabled()) {
            return;
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // We already have permission
            return;
        }

        // If we have been here before and the user denied permission
        // with the "stop asking" option checked, take it as a implicit
        // no and don't ask again
        if (locationRequested && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }

        // The flag is set before the request is sent, so a second call made while the system
        // dialog is open returns early.
        locationRequested = true;
        requestPermissions(new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                1);
    }
}
