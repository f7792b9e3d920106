package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * 物件情報操作のためのロジッククラスです。
 */
public interface PropertyInfoLogic {

	/**
	 * 物件情報の設定を行います。
	 * @param termId 端末ID
	 * @param requestId リクエストID
	 */
	public abstract List<String> setPropertyInfo(@Key("termId") String termId,
			@Key("requestId") String requestId);

	/**
	 * 物件の再取込終了を行います。
	 * @param termId 端末ID
	 * @param requestId リクエストID
	 * @param propertyInfoLogId 物件情報ログID
	 */
	public abstract String setPropertyInfoCompletion(@Key("termId") String termId,
			@Key("requestId") String requestId,
			@Key("propertyInfoLogId") String propertyInfoLogId);

	/**
	 * タワーの設定情報を取得します。
	 * @param termId 端末ID
	 * @param requestId リクエストID
	 */
	public abstract List<List<String>> setTowerConfInfo(@Key("termId") String termId,
			@Key("requestId") String requestId);

	/**
	 * PCメンバーズのお知らせ設定情報を取得します。
	 * @param termId 端末ID
	 * @param requestId リクエストID
	 */
	public abstract String setTowerRollLogo(@Key("termId") String termId,
			@Key("requestId") String requestId);
}
