/*
 * Names each app type's string code, "1" to "6"; the iPhone quick entry holds "5" and the Android
 * one "4".
 */
package jp.co.velsalio.timesapps.logic.common;

public interface CommonAppsDef {
	//アプリ種別
	static final String APP_TYPE_TIMES = "1";
	static final String APP_TYPE_POINT = "2";
	static final String APP_TYPE_IPHONE_TIMES = "3";
	static final String APP_TYPE_ANDROID_TIMES_4BIZ = "6";
	static final String APP_TYPE_IPHONE__TCP_QUICK = "5";
	static final String APP_TYPE_ANDROID_TCP_QUICK = "4";

}
