package jp.co.velsalio.timesapps.logic;

/**
 * スマートフォンIDを発行するインタフェースです。
 */
public interface SmartPhoneIdLogic {

	/**
	 * スマートフォンIDを生成します。
	 * @param smartPhoneKbn : スマートフォン端末種別
	 * @return スマートフォンID
	 */
	String issueSmartPhoneId(@Key("smartPhoneKbn") String smartPhoneKbn);
}
