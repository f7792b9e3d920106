/*
 * Shows facilities near the map camera as pins on a Google map, with a swipeable pager of cards
 * kept in step with those pins. Once the Play services check passes, onResume requests the map.
 * onMapReady places the camera, using either the intent's destination or the camera saved by
 * onStop, and registers a camera-idle listener that calls refreshBukList. refreshBukList copies
 * the visible region's four corners and the centre into fields and starts BukListLoadTask, which
 * sends them to BukLogic and passes the returned rows to showBukList. showBukList adds markers and
 * adapter items in the same order, so a marker's snippet is its pager index. Page changes use
 * selectedIndex to swap which pin carries the selected icon.
 */
package jp.co.velsalio.timesapps4biz.map;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import jp.co.velsalio.timesapps.logic.BukLogic;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.parts.TiMapActivity;
import jp.co.velsalio.timesapps4biz.search.BukDetailActivity;

import unnamed.ActivityStack;
import unnamed.AsyncErrorTask;
import unnamed.FacilityItem;
import unnamed.FacilityPagerAdapter;
import unnamed.FirstTimeStore;
import unnamed.LogicProvider;
import unnamed.NewsManager;
import unnamed.StatusStringResolver;

/**
 * Map screen built on TiMapActivity, which supplies the inherited googleMap field, the location
 * and permission helpers, trackAction, and the onMapReady and onLocationUpdated callbacks
 * overridden here.
 */
public class TimesMapActivity extends TiMapActivity {
    // プログレスバー
    protected static ProgressBar progressBar;
    // 自画面を表示して非同期処理実行
    private static BukListLoadTask bukLoadTask;
    /**
     * Passed to getErrorDialog, so the Play services resolution result comes back to
     * onActivityResult under this code.
     */
    private static int playServicesRequestCode = 3;
    // 地図に表示されている駐車場のリスト
    private List<Marker> markers;
    /**
     * Sent with every list request in loadBukList.
     */
    private String deviceId;

    // マップに表示された場所(四隅+中心)
    protected LatLng viewFarRight = null;
    protected LatLng viewFarLeft = null;
    protected LatLng viewNearRight = null;
    protected LatLng viewNearLeft = null;
    protected LatLng cameraTarget = null;
    /**
     * Decimal destination parsed in onCreate; it is only used when destLatitude and destLongitude
     * are not "0".
     */
    protected double destLatitudeValue;
    protected double destLongitudeValue;

    /**
     * "0" means there is no fixed destination, so onLocationUpdated may move the camera; once it
     * has done so, it stores the real coordinates here and stops following. The my-location button
     * sets both back to "0".
     */
    protected String destLatitude = "";
    protected String destLongitude = "";
    /**
     * Identifies the facility to preselect in the pager; showBukList matches destBukNo against
     * column 0 of parking rows and destTrovoCode against column 8 of type-1 rows, then blanks both
     * so only the first load preselects.
     */
    protected String destBukNo = "";
    protected String destTrovoCode = "";

    protected ViewPager pager;

    /**
     * Set by checkPlayServices and onActivityResult; onResume only requests the map while it is
     * true.
     */
    private boolean playServicesReady = false;
    /**
     * Pager index whose pin currently shows the selected icon. showBukList sets it to -1 after a
     * rebuild, which tells onPageSelected that pin 0 was drawn selected.
     */
    private int selectedIndex = 0;

    /**
     * Set in onDestroy; the news callback checks it, so the menu is not shown on a destroyed
     * activity.
     */
    boolean destroyed = false;

    /**
     * Ensures the one-time setup in onMapReady runs once; later onMapReady calls, from getMapAsync
     * on each resume, only refresh the list.
     */
    private boolean mapInitialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo_map);

        // Checked before anything else; if services are missing, the error label and a dialog are
        // shown and the map is not requested.
        playServicesReady = checkPlayServices();
        pager = (ViewPager) findViewById(R.id.pager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        Intent mapIntent = getIntent();

        // The extras are integers holding degrees with the decimal point removed; a missing extra
        // becomes "0".
        destLatitude = Integer.toString(mapIntent.getIntExtra("destLatitude", 0));
        destLongitude = Integer.toString(mapIntent.getIntExtra("destLongitude", 0));

        // With a destination, latitude keeps two integer digits and longitude three: for example
        // 35123456 becomes "35" + "." + "123456" = 35.123456, and 139123456 becomes 139.123456.
        if (!"0".equals(destLatitude) && !"0".equals(destLongitude)) {
            int latLength = destLatitude.length();
            int logLength = destLongitude.length();

            destLatitudeValue = Double.valueOf(destLatitude.substring(0, 2) + "." + destLatitude.substring(2, latLength));
            destLongitudeValue = Double.valueOf(destLongitude.substring(0, 3) + "." + destLongitude.substring(3, logLength));
        }

        // Both may be null when the extras are absent; showBukList checks for null before
        // comparing.
        destBukNo = mapIntent.getStringExtra("destBukNo");
        destTrovoCode = mapIntent.getStringExtra("destTrovoCode");

        markers = new ArrayList<Marker>();
        deviceId = FirstTimeStore.getFirstTimeId(this);

        destroyed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getMapAsync runs on every resume, so onMapReady is called again each time and uses
        // mapInitialized to tell the first call from later ones.
        if (playServicesReady) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }

        // --------------------------------
        // お知らせデータの取得
        // --------------------------------
        TimesAppsApplication.getInstance().getNewsManager().syncNews(new NewsManager.NewsListener() {
            @Override
            public final void onFinished() { if(!destroyed)showMenuFragment(); }
        });
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Retries the check after each resume while services are not ready, for example when the
        // user comes back from fixing Play services some other way.
        if (!playServicesReady) {
            playServicesReady = checkPlayServices();
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so that a news callback arriving late already sees it.
        destroyed = true;
        super.onDestroy();
    }

    private boolean checkPlayServices() {
        // A result of 0 is ConnectionResult.SUCCESS, the only case treated as ready.
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        boolean ready;
        if (result == 0) {
            ready = true;
        } else {
            ready = false;
            // A resolvable error shows the inline error label plus a resolution dialog; an error
            // that cannot be resolved falls to the alert below, which ends the app.
            if (GoogleApiAvailability.getInstance().isUserResolvableError(result)) {
                findViewById(R.id.error_msg).setVisibility(View.VISIBLE);
                Dialog d;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // getApplicationEnabledSetting throws when the package is not installed;
                        // the catch then falls back to the dialog for the original result.
                        int pgsEnableSetting = getPackageManager().getApplicationEnabledSetting("com.google.android.gms");
                        if (pgsEnableSetting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                                && pgsEnableSetting != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                            // Play開発者サービスが無効化されている場合は「サービス無効」(3)のダイアログを出す
                            d = GoogleApiAvailability.getInstance().getErrorDialog(this, 3, playServicesRequestCode);
                        } else {
                            d = GoogleApiAvailability.getInstance().getErrorDialog(this, result, playServicesRequestCode);
                        }
                    } catch (Exception ex) {
                        d = GoogleApiAvailability.getInstance().getErrorDialog(this, result, playServicesRequestCode);
                    }
                } else {
                    d = GoogleApiAvailability.getInstance().getErrorDialog(this, result, playServicesRequestCode);
                }
                // checkPlayServices can run again from onPostResume. The dialog under the same tag
                // is dismissed first so only one is ever showing.
                if (d != null) {
                    // ダイアログがすでに出ていたらkillする
                    DialogFragment oldFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("play_service_error");
                    if (oldFragment != null) {
                        oldFragment.dismissAllowingStateLoss();
                    }
                    // Wrapping the dialog in a DialogFragment under a fixed tag lets this method
                    // and onActivityResult find it and dismiss it; dialog must be set before show,
                    // because onCreateDialog returns it as is.
                    PlayServiceErrorDialog fragment = new PlayServiceErrorDialog();
                    fragment.dialog = d;
                    fragment.show(getSupportFragmentManager(), "play_service_error");
                }
            } else {
                // GoogleMapのサービスを利用できない場合は、エラーメッセージを表示しつつ、アプリケーション終了指示
                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                Resources res = getResources();
                ad.setTitle(res.getString(R.string.lbl_dialog_warning));
                ad.setMessage(res.getString(R.string.map_err_cantuse));
                ad.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
                ad.setPositiveButton(res.getString(R.string.lbl_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OKが押下されたら、アプリ終了
                        ActivityStack.exitApp();
                    }
                });
                ad.setCancelable(false);
                ad.create().show();
            }
        }
        return ready;
    }

    /**
     * Carries a Dialog built by checkPlayServices into the fragment system; cancelling it, by back
     * or an outside tap, finishes the activity instead of leaving a map that cannot load.
     */
    public static final class PlayServiceErrorDialog extends DialogFragment {
        Dialog dialog = null;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return dialog;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Availability is checked again here rather than trusting resultCode; on success the
        // dialog and error label go, and the following onResume requests the map.
        if (requestCode == playServicesRequestCode) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0) {
                DialogFragment oldFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("play_service_error");
                if (oldFragment != null) {
                    oldFragment.dismissAllowingStateLoss();
                }
                playServicesReady = true;
                findViewById(R.id.error_msg).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        // Location updates stop while the screen is paused; onMapReady starts them again after the
        // next resume.
        stopLocationUpdates();
        super.onPause();
    }

    @Override
    public void onStop() {
        // googleMap stays null until the map is ready, so nothing is saved if the map
        // never loaded. Latitude and longitude are stored as strings to keep full double
        // precision, and onMapReady parses them back.
        if (this.googleMap != null) {
            // 終了時の表示していたカメラの位置をプリファレンスに保存。
            CameraPosition cameraPosition = this.googleMap.getCameraPosition();

            // プリファレンスオブジェクトの取得
            SharedPreferences pref = this.getSharedPreferences("preferenceLatLon", MODE_PRIVATE);

            SharedPreferences.Editor preferenceEditor = pref.edit();

            // Saved under the keys onMapReady reads, with the same fallback values used when
            // nothing has been saved yet.
            preferenceEditor.putString("LAT", Double.toString(cameraPosition.target.latitude));
            preferenceEditor.putString("LON", Double.toString(cameraPosition.target.longitude));
            preferenceEditor.putFloat("ZOOM", cameraPosition.zoom);

            preferenceEditor.apply();
        }

        super.onStop();
    }

    /**
     * Rebuilds the pins and pager from result rows. Column 7 is the type. Type 0 rows use 0 bukNo,
     * 1 name, 2 congestion, 3 latitude, 4 longitude and 6 capacity. Type 1 rows use 3 and 4 for
     * position plus 8 to 12 for building number, name, title, code and a 0/1 flag. Rows of any
     * other type are ignored.
     */
    protected final void showBukList(List<List<String>> bukList) {
        trackAction("flickBukInfo", "");

        FacilityPagerAdapter adapter = new FacilityPagerAdapter(this);

        // -1 means no destination matched; it is set to the destination's index when a row matches
        // destBukNo or destTrovoCode.
        int position = -1;
        // 追加した施設の件数(次の施設のインデックス)
        int cntMarker = 0;

        // -1 tells onPageSelected that no pin has been restored yet and that pin 0 was drawn
        // selected below.
        this.selectedIndex = -1;

        // マーカーをすべて削除
        googleMap.clear();

        // Null and empty results are treated alike: pins are gone, the pager and arrows are
        // hidden, and the not-found message is shown.
        if (bukList == null || bukList.size() == 0) {
            ImageButton prevBtn = (ImageButton) findViewById(R.id.left_btn);
            ImageButton nextBtn = (ImageButton) findViewById(R.id.right_btn);
            prevBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            TextView errorMsg = (TextView) findViewById(R.id.errorMsg);
            errorMsg.setText(R.string.map_err_notfound);
            errorMsg.setVisibility(View.VISIBLE);
            return;
        }

        // An exception in a row ends that row's processing in the catch below; cntMarker has not
        // advanced, so the next accepted row takes the same index.
        for (List<String> bukInfo : bukList) {
            try {
                if (Integer.parseInt(bukInfo.get(7)) == 0) {
                    //駐車場情報表示

                    int iconResId = StatusStringResolver.getCongestionPinRes(bukInfo.get(2), bukInfo.get(6), cntMarker == 0);
                    // A non-positive resource id means the resolver has no pin for this row, so
                    // the row gets neither a marker nor a page.
                    if (iconResId > 0) {
                        MarkerOptions mo = new MarkerOptions();

                        double lat = Double.parseDouble(bukInfo.get(3));
                        double lng = Double.parseDouble(bukInfo.get(4));
                        mo.position(new LatLng(lat, lng));
                        mo.title(bukInfo.get(1));
                        // The snippet carries the pager index, and the click listener parses it
                        // back to choose the page.
                        mo.snippet(Integer.toString(cntMarker));
                        mo.icon(BitmapDescriptorFactory.fromResource(iconResId));
                        markers.add(this.googleMap.addMarker(mo));

                        //PagerAdapter のインデックスを設定
                        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                trackAction("onClickIcon", "");
                                int clickedIdx = Integer.parseInt(marker.getSnippet());
                                // Clicking the already-selected pin does nothing; returning true
                                // consumes the click, so the map does not run its default marker
                                // behaviour.
                                if (clickedIdx != selectedIndex) {
                                    pager.setCurrentItem(clickedIdx);
                                }
                                return true;
                            }
                        });

                        String bukNo = bukInfo.get(0);
                        String bukNm = bukInfo.get(1);
                        double latValue = Double.parseDouble(bukInfo.get(3));
                        double lngValue = Double.parseDouble(bukInfo.get(4));
                        int congestion = Integer.parseInt(bukInfo.get(2));
                        int capacity = Integer.parseInt(bukInfo.get(6));

                        int type = Integer.parseInt(bukInfo.get(7));

                        adapter.addItem(
                                new FacilityItem(cntMarker,
                                        bukNo,
                                        bukNm,
                                        latValue,
                                        lngValue,
                                        congestion,
                                        capacity,
                                        type,
                                        "", "", "", 0, false));

                        // The destination parking row becomes the initial page; for example, if it
                        // is the fourth accepted row, position becomes 3.
                        if ((destBukNo != null) && (destBukNo.equals(bukInfo.get(0)))) {
                            position = cntMarker;
                        }
                        cntMarker++;
                    }
                } else if (Integer.parseInt(bukInfo.get(7)) == 1) {
                    //医療機関情報表示
                    int medicalIconResId = StatusStringResolver.getMedicalKbnPinRes(Integer.parseInt(bukInfo.get(11)),
                            Integer.parseInt(bukInfo.get(12)) == 1 ? true : false, cntMarker == 0);
                    if (medicalIconResId > 0) {
                        MarkerOptions medicalMarkerOptions = new MarkerOptions();

                        double lat = Double.parseDouble(bukInfo.get(3));
                        double lng = Double.parseDouble(bukInfo.get(4));
                        medicalMarkerOptions.position(new LatLng(lat, lng));
                        // Type-1 rows take their title from column 9, not column 1.
                        medicalMarkerOptions.title(bukInfo.get(9));
                        medicalMarkerOptions.snippet(Integer.toString(cntMarker));
                        medicalMarkerOptions.icon(BitmapDescriptorFactory.fromResource(medicalIconResId));
                        markers.add(this.googleMap.addMarker(medicalMarkerOptions));

                        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                trackAction("onClickIcon", "");
                                int clickedIdx = Integer.parseInt(marker.getSnippet());
                                if (clickedIdx != selectedIndex) {
                                    pager.setCurrentItem(clickedIdx);
                                }
                                return true;
                            }
                        });

                        double medicalLatValue = Double.parseDouble(bukInfo.get(3));
                        double medicalLngValue = Double.parseDouble(bukInfo.get(4));
                        int medicalType = Integer.parseInt(bukInfo.get(7));
                        String medicalBldgNo = bukInfo.get(8);
                        String medicalBldgNm = bukInfo.get(9);
                        String medicalKnzjtitle = bukInfo.get(10);
                        int medicalCode = Integer.parseInt(bukInfo.get(11));
                        boolean takeOutRest = Integer.parseInt(bukInfo.get(12)) == 1;

                        // Type-1 items get an empty bukNo and name and zero congestion and
                        // capacity; the route and detail handlers read those same slots for every
                        // item type.
                        adapter.addItem(
                                new FacilityItem(cntMarker,
                                        "",
                                        "",
                                        medicalLatValue,
                                        medicalLngValue,
                                        0,
                                        0,
                                        medicalType,
                                        medicalBldgNo,
                                        medicalBldgNm,
                                        medicalKnzjtitle,
                                        medicalCode,
                                        takeOutRest));

                        // Type-1 rows match the destination by column 8 against destTrovoCode.
                        if ((destTrovoCode != null) && (destTrovoCode.equals(bukInfo.get(8)))) {
                            position = cntMarker;
                        }
                        cntMarker++;
                    }
                }
            } catch (Exception e) {
                //上記のループ処理でエラーが発生した場合は、パース処理でエラーした場合は処理を飛ばす
            }
        }

        pager.setAdapter(adapter);

        // On each page change this updates the arrow images and their clickability for the ends,
        // returns the previously selected pin to its normal icon, and draws the new one as
        // selected.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                ImageButton prevButton = (ImageButton) findViewById(R.id.left_btn);
                ImageButton nextButton = (ImageButton) findViewById(R.id.right_btn);

                if (index == 0) {
                    prevButton.setImageResource(R.drawable.btn_l_after);
                    prevButton.setClickable(false);
                } else {
                    prevButton.setImageResource(R.drawable.btn_l);
                    prevButton.setClickable(true);
                }

                FacilityPagerAdapter fpAdapter = (FacilityPagerAdapter) pager.getAdapter();
                // The last page disables the next arrow; a single-item pager is both first and
                // last.
                if (index == fpAdapter.items.size() - 1) {
                    nextButton.setImageResource(R.drawable.btn_r_after);
                    nextButton.setClickable(false);
                } else {
                    nextButton.setImageResource(R.drawable.btn_r);
                    nextButton.setClickable(true);
                }

                // An index with no matching marker throws, and the catch below skips the pin
                // update, so selectedIndex keeps its old value.
                try {
                    Marker newMarker = markers.get(index);

                    // 選択中のアイコンを復旧し、選択されたアイコンを濃くする
                    if (TimesMapActivity.this.selectedIndex >= 0) {
                        Marker prevMarker = markers.get(TimesMapActivity.this.selectedIndex);
                        if (fpAdapter.getType(TimesMapActivity.this.selectedIndex) == 0) {
                            //駐車場

                            int drawableId = StatusStringResolver.getCongestionPinRes(Integer.toString(fpAdapter.getCongestion(TimesMapActivity.this.selectedIndex)), Integer.toString(fpAdapter.getCapacity(TimesMapActivity.this.selectedIndex)), false);
                            prevMarker.setIcon(BitmapDescriptorFactory.fromResource(drawableId));
                        } else if (fpAdapter.getType(TimesMapActivity.this.selectedIndex) == 1) {
                            //医療機関

                            int drawableId = StatusStringResolver.getMedicalKbnPinRes(fpAdapter.getMedicalKbn(TimesMapActivity.this.selectedIndex), fpAdapter.isHighlighted(TimesMapActivity.this.selectedIndex), false);
                            prevMarker.setIcon(BitmapDescriptorFactory.fromResource(drawableId));
                        }
                    } else if (TimesMapActivity.this.selectedIndex == -1) {
                        // 初回アクセス(インデックスが-1での)時は１番目のピンの処理をする
                        Marker prevMarker = markers.get(0);
                        if (fpAdapter.getType(0) == 0) {
                            //駐車場

                            int drawableId = StatusStringResolver.getCongestionPinRes(Integer.toString(fpAdapter.getCongestion(0)), Integer.toString(fpAdapter.getCapacity(0)), false);
                            prevMarker.setIcon(BitmapDescriptorFactory.fromResource(drawableId));
                        } else if (fpAdapter.getType(0) == 1) {
                            //医療機関

                            int drawableId = StatusStringResolver.getMedicalKbnPinRes(fpAdapter.getMedicalKbn(0), fpAdapter.isHighlighted(0), false);
                            prevMarker.setIcon(BitmapDescriptorFactory.fromResource(drawableId));
                        }
                    }

                    // 押下された駐車場のアイコンを選択したものに切り替える
                    if (fpAdapter.getType(index) == 0) {

                        int drawableId = StatusStringResolver.getCongestionPinRes(Integer.toString(fpAdapter.getCongestion(index)), Integer.toString(fpAdapter.getCapacity(index)), true);
                        newMarker.setIcon(BitmapDescriptorFactory.fromResource(drawableId));
                    } else if (fpAdapter.getType(index) == 1) {

                        int drawableId = StatusStringResolver.getMedicalKbnPinRes(fpAdapter.getMedicalKbn(index), fpAdapter.isHighlighted(index), true);
                        newMarker.setIcon(BitmapDescriptorFactory.fromResource(drawableId));
                    }
                    // Recorded only after both icons are set, so the next change restores the
                    // correct pin.
                    TimesMapActivity.this.selectedIndex = index;
                } catch (Exception e) {
                    //ピンを立てようとした場所に指定されたインデックスのピンが存在しない場合は処理を飛ばす
                }
            }
        });

        TextView errorMsg = (TextView) findViewById(R.id.errorMsg);
        errorMsg.setVisibility(View.GONE);

        ImageButton prevBtn = (ImageButton) findViewById(R.id.left_btn);
        ImageButton nextBtn = (ImageButton) findViewById(R.id.right_btn);

        // Page 0 is already current after setAdapter, so only a later page needs moving. With
        // position 3, onPageSelected(3) still sees selectedIndex -1, resets pin 0, highlights pin
        // 3 and sets selectedIndex to 3.
        if (position > 0) {
            pager.setCurrentItem(position);
        }

        // The previous arrow is disabled when the pager stays on its first page, because no page
        // change has updated it.
        if (pager.getCurrentItem() == 0) {
            // 選択駐車場の駐車場が１つ目だった場合
            prevBtn.setImageResource(R.drawable.btn_l_after);
            prevBtn.setClickable(false);
        }

        // One item means no next page; otherwise the arrow is enabled even if a destination page
        // was chosen, since onPageSelected already set it correctly.
        if (cntMarker == 1) {
            // 駐車場が１件の場合
            nextBtn.setImageResource(R.drawable.btn_r_after);
            nextBtn.setClickable(false);
        } else {
            nextBtn.setImageResource(R.drawable.btn_r);
            nextBtn.setClickable(true);
        }

        // Cleared so that later refreshes from camera moves do not jump back to the destination.
        destBukNo = "";
        destTrovoCode = "";

        pager.setVisibility(View.VISIBLE);
        prevBtn.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Called on every camera idle and on later onMapReady calls; it clears the marker list first,
     * so stale markers never line up with new pages.
     */
    private void refreshBukList(CameraPosition cameraPosition) {
        // google mapsのピンを全て削除
        this.markers.clear();

        // Below zoom 14 nothing is fetched: for example, at zoom 13.5 the map is cleared, the
        // pager is hidden and the zoom-in message is shown.
        if (cameraPosition.zoom < 14.0f) {
            // カメラの位置がズームで縮小されすぎているので
            // 地図上の駐車場情報を一度クリア
            this.googleMap.clear();
            ImageButton prevBtn = (ImageButton) findViewById(R.id.left_btn);
            ImageButton nextBtn = (ImageButton) findViewById(R.id.right_btn);
            prevBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            TextView errorMsg = (TextView) findViewById(R.id.errorMsg);
            errorMsg.setText(R.string.map_err_bigger);
            errorMsg.setVisibility(View.VISIBLE);
            return;
        }

        // The earlier load is cancelled; its onTaskCancelled sets cancelled, which keeps
        // onTaskResult from drawing its older rows.
        if (bukLoadTask != null && !bukLoadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            bukLoadTask.cancel(true);
        }

        // The viewport is copied into fields here because loadBukList reads those fields rather
        // than the map.
        VisibleRegion region = googleMap.getProjection().getVisibleRegion();
        this.viewFarRight = region.farRight;
        this.viewFarLeft = region.farLeft;
        this.viewNearRight = region.nearRight;
        this.viewNearLeft = region.nearLeft;
        this.cameraTarget = this.googleMap.getCameraPosition().target;

        // The arrows stay hidden until showBukList makes them visible again with the new results.
        bukLoadTask = new BukListLoadTask(this);
        ImageButton prevBtn = (ImageButton) findViewById(R.id.left_btn);
        ImageButton nextBtn = (ImageButton) findViewById(R.id.right_btn);
        prevBtn.setVisibility(View.GONE);
        nextBtn.setVisibility(View.GONE);
        bukLoadTask.execute();
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        super.onMapReady(map);

        // First call only: it wires the listeners and places the camera. The camera move below
        // fires camera idle, and that triggers the first load.
        if (mapInitialized == false) {
            mapInitialized = true;

            findViewById(R.id.error_msg).setVisibility(View.GONE);
            // The my-location button sets the destination to "0" again so onLocationUpdated may
            // follow the user. It shows location settings if location is off, and asks for
            // permission if neither fine nor coarse location is granted. Otherwise it animates to
            // the last known fix, when there is one.
            googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    // 現在位置の変更
                    trackAction("onClickCurrentLocationBtn", "");

                    destLatitude = "0";
                    destLongitude = "0";

                    if (!isLocationEnabled()) {
                        showLocationSettingsDialog(TimesMapActivity.this);
                    } else {
                        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                            Task loc = getLastLocation();
                            if (loc != null) {
                                loc.addOnCompleteListener(new OnCompleteListener<Location>() {
                                    @Override
                                    public void onComplete(Task<Location> task) {
                                        if (task.isSuccessful()) {
                                            if (task.getResult() != null) {
                                                Location location = task.getResult();
                                                CameraUpdate target = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                                                        location.getLongitude()));
                                                googleMap.animateCamera(target);
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            requestLocationPermission();
                        }
                    }
                    // Returning true consumes the click, so the map's own centring does not run on
                    // top of the animation above.
                    return true;
                }
            });

            // Every pan or zoom that comes to rest reloads the facilities for the new viewport.
            GoogleMap.OnCameraIdleListener cameraIdleListener = new GoogleMap.OnCameraIdleListener() {
                @Override
                public final void onCameraIdle() {
                    refreshBukList(googleMap.getCameraPosition());
                }
            };
            this.googleMap.setOnCameraIdleListener(cameraIdleListener);

            // プリファレンスオブジェクトの取得
            SharedPreferences pref = this.getSharedPreferences("preferenceLatLon", MODE_PRIVATE);

            // Used when onStop has never saved a camera; the coordinates are stored as strings and
            // parsed with Double.valueOf.
            float zoom = pref.getFloat("ZOOM", 17f);
            String latitude = pref.getString("LAT", "35.6741124");
            String longitude = pref.getString("LON", "139.7638503");
            CameraUpdate cu = null;

            // With no destination, the saved or default camera is used; a destination always opens
            // at zoom 17 on the parsed coordinates.
            if ("0".equals(destLatitude) || "0".equals(destLongitude)) {
                cu = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)), zoom);
            } else {
                cu = CameraUpdateFactory.newLatLngZoom(new LatLng(destLatitudeValue, destLongitudeValue), 17f);
            }
            this.googleMap.moveCamera(cu);

            UiSettings uiSettings = this.googleMap.getUiSettings();

            // Records the starting centre right away, before any load has set it.
            this.cameraTarget = this.googleMap.getCameraPosition().target;

            if (!isLocationEnabled()) {
                showLocationSettingsDialog(this);
            }
        } else {
            // Later calls reload at the current camera directly, because returning to the screen
            // produces no camera-idle event.
            refreshBukList(this.googleMap.getCameraPosition());
        }

        // Runs on every onMapReady, so permission is asked again and updates resume after each
        // onPause.
        requestLocationPermission();
        requestLocationUpdates();
    }

    @Override
    public final void onLocationUpdated(Location location) {
        // Follows the user only while no destination is set. After the first fix the strings hold
        // the real coordinates, so later fixes leave the camera alone until the my-location button
        // resets them to "0".
        if ("0".equals(destLatitude) || "0".equals(destLongitude)) {
            CameraUpdate target = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
            googleMap.moveCamera(target);
            destLatitude = Double.toString(location.getLatitude());
            destLongitude = Double.toString(location.getLongitude());
        }
    }

    /**
     * The previous arrow is made unclickable on the first page, so this normally moves to an
     * existing page.
     */
    public void onClickPrev(View v) {
        trackAction("onClickLeftBtn", "");
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    public void onClickNext(View v) {
        trackAction("onClickRightBtn", "");
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    /**
     * Opens details for the current page's bukNo and passes the item's capacity value under
     * destBukBrand; the start point is the map centre.
     */
    public void onClickDetail(View v) {
        int position = pager.getCurrentItem();
        FacilityPagerAdapter fpAdapter = (FacilityPagerAdapter) pager.getAdapter();
        String bukNo = fpAdapter.getBukNo(position);

        trackAction("onClickBukDetailBtn", "");

        int brand = fpAdapter.getCapacity(position);
        Intent intent = new Intent(this, BukDetailActivity.class);
        intent.putExtra("bukno", bukNo);
        intent.putExtra("destBukBrand", Integer.toString(brand));

        CameraPosition cameraPosition = googleMap.getCameraPosition();
        intent.putExtra("startLatitude", Double.toString(cameraPosition.target.latitude));
        intent.putExtra("startLongitude", Double.toString(cameraPosition.target.longitude));

        startActivity(intent);
    }

    /**
     * The route start is the user's position when fine location is granted and the my-location
     * layer is on; otherwise it is the camera centre.
     */
    public void onClickRoute(View v) {
        int position = pager.getCurrentItem();

        FacilityPagerAdapter fpAdapter = (FacilityPagerAdapter) pager.getAdapter();

        trackAction("onClickRouteSearchBtn", fpAdapter.getBukNo(position));

        Intent intent = new Intent(this, RouteMapActivity.class);
        intent.putExtra("bukno", fpAdapter.getBukNo(position));
        intent.putExtra("destLatitude", Double.toString(fpAdapter.getLatitude(position)));
        intent.putExtra("destLongitude", Double.toString(fpAdapter.getLongitude(position)));
        intent.putExtra("destBukNm", fpAdapter.getBukNm(position));
        intent.putExtra("destBukManku", Integer.toString(fpAdapter.getCongestion(position)));
        intent.putExtra("destBukBrand", Integer.toString(fpAdapter.getCapacity(position)));

        Location location = null;
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && googleMap.isMyLocationEnabled()) {
            location = googleMap.getMyLocation();
        }
        if (location != null) {
            intent.putExtra("startLatitude", Double.toString(location.getLatitude()));
            intent.putExtra("startLongitude", Double.toString(location.getLongitude()));
        } else {
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            intent.putExtra("startLatitude", Double.toString(cameraPosition.target.latitude));
            intent.putExtra("startLongitude", Double.toString(cameraPosition.target.longitude));
        }

        startActivity(intent);
    }

    /**
     * Devices with no telephony, or with no TelephonyManager, get an info dialog instead of the
     * dialer.
     */
    public void onClickTel(View v) {
        // 電話をかけられる端末かチェックする
        trackAction("onClickSearchTelBtn", "");

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        boolean phoneable = tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        if (!phoneable) {
            AlertDialog.Builder adBuilder = new AlertDialog.Builder(this);

            Resources res = getResources();

            adBuilder.setTitle(res.getString(R.string.lbl_dialog_info));
            adBuilder.setMessage(res.getString(R.string.map_err_tel));
            adBuilder.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
            adBuilder.setPositiveButton(res.getString(R.string.lbl_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            adBuilder.setCancelable(true);

            adBuilder.create().show();

            return;
        }

        // The number is read from the telInfo view inside the clicked view v, so this handler must
        // be attached to a view that contains telInfo.
        TextView telNoTxt = (TextView) v.findViewById(R.id.telInfo);
        String tel = (String) telNoTxt.getText();

        try {
            Uri no = Uri.parse("tel:" + tel);
            // ACTION_DIAL only opens the dialer with the number filled in and places no call; any
            // failure, such as having no dialer, is ignored.
            Intent intent = new Intent(Intent.ACTION_DIAL, no);
            startActivity(intent);
        } catch (Exception ex) {
        }
    }

    /**
     * Inner, non-static task, so it reads the viewport fields and deviceId of the activity that
     * created it and draws into that activity's views. Its lifecycle is the AsyncTask status that
     * refreshBukList checks before cancelling.
     */
    public final class BukListLoadTask extends AsyncErrorTask {
        boolean cancelled = false;
        private Context context;

        @SuppressWarnings("unchecked")
        @Override
        public final Object runTask(Object... params) {
            return loadBukList();
        }

        @SuppressWarnings("unchecked")
        private List<List<String>> loadBukList() {
            List<List<String>> netBukList = null;

            // A task cancelled before it runs makes no request and yields null.
            if (!cancelled) {
                try {
                    BukLogic bl = LogicProvider.getInstance().getLogic(BukLogic.class);
                    // Sends the four visible corners, the camera centre and deviceId to BukLogic,
                    // all as strings, and returns its rows unchanged.
                    netBukList = bl.selectPlotBukList4Biz(
                            Double.toString(viewFarLeft.latitude),
                            Double.toString(viewFarLeft.longitude),
                            Double.toString(viewFarRight.latitude),
                            Double.toString(viewFarRight.longitude),
                            Double.toString(viewNearLeft.latitude),
                            Double.toString(viewNearLeft.longitude),
                            Double.toString(viewNearRight.latitude),
                            Double.toString(viewNearRight.longitude),
                            Double.toString(cameraTarget.latitude),
                            Double.toString(cameraTarget.longitude),
                            deviceId
                    );
                } catch (Exception e) {
                    throw e;
                }
            }

            return netBukList;
        }

        @Override
        public final void onTaskResult(Object res) {

            List<List<String>> bukList = (List<List<String>>) res;

            try {
                // A recorded error shows the connection message and clears all pins, even for a
                // cancelled task.
                if (this.error != null) {
                    TextView errorMsg = (TextView) findViewById(R.id.errorMsg);
                    errorMsg.setText(R.string.map_err_connect);
                    progressBar.setVisibility(View.GONE);
                    errorMsg.setVisibility(View.VISIBLE);
                    googleMap.clear();
                    return;
                }
                // Rows from a cancelled task are dropped, so only the latest request is drawn.
                if (!cancelled) {
                    showBukList(bukList);
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                //不正な例外が発生した際に例外をcatch
            }
        }

        @Override
        public final void onTaskStart() {
            // Hides the pager and any old message while loading, and clears cancelled so this
            // task's result is drawn.
            progressBar.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
            findViewById(R.id.errorMsg).setVisibility(View.GONE);
            cancelled = false;
        }

        @Override
        public final void onTaskCancelled() {
            // Hides the progress bar and marks the task cancelled, so onTaskResult skips drawing.
            cancelled = true;
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public final Context getTaskContext() {
            return context;
        }

        @Override
        public final void releaseResources() {
            ActivityStack.scheduleSplashRedirect();
        }

        public BukListLoadTask(Context context) {
            this.context = context;
        }
    }
}
