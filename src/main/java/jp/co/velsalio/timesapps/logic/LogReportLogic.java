package jp.co.velsalio.timesapps.logic;

/**
 * The log is passed as Object under key "file", not "log".
 */
public interface LogReportLogic {

	/**
	 * ログを保存します。
	 * @param termId : 端末ID
	 * @param log : ログ情報
	 */
	void saveTermLog(@Key("termId") String termId, @Key("file") Object log);
}
