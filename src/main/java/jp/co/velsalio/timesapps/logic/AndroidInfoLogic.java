package jp.co.velsalio.timesapps.logic;

/**
 * One operation; the ID is passed under the key "androidId".
 */
public interface AndroidInfoLogic {

	/**
	 * Android情報新規登録
	 * @param androidId : AndroidID
	 */
	public void addAndroidId(@Key("androidId") String androidId);
}
