package jp.co.velsalio.timesapps4biz.map;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * 地図フラグメントクラス
 */
public final class TimesMapFragment extends SupportMapFragment {
}
