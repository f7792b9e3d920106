package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * Every method needs both authToken and tbcNo. Changing the email takes two calls:
 * preChangeUserMailAddress_Tx returns a String, then changeUserMailAddress_Tx takes an
 * authKeyNumber and an updateVersionNo. getUserMailInfo is the only method without the _Tx suffix.
 */
public interface Ti4bizUserInfoLogic {

	/**
	 * （４ＢＩＺ）4BIZカード番号変更
	 * @param authToken : 認証トークン
	 * @param tbcNo : 4BIZカード番号
	 * @param newTbcNo : 変更後4BIZカード番号
	 */
	public void changeTbcNo_Tx(
			@Key("authToken") String authToken,
			@Key("tbcNo") String tbcNo,
			@Key("newTbcNo") String newTbcNo);

	/**
	 * （４ＢＩＺ）ユーザ情報削除
	 * @param authToken : 認証トークン
	 * @param tbcNo : 4BIZカード番号
	 */
	public void leaveTi4biz_Tx(
			@Key("authToken") String authToken,
			@Key("tbcNo") String tbcNo);

	/**
	 * （４ＢＩＺ）ユーザメールアドレス変更前処理
	 * @param authToken : 認証トークン
	 * @param tbcNo : 4BIZカード番号
	 * @param newEmail : 変更後メールアドレス
	 */
	public String preChangeUserMailAddress_Tx(
			@Key("authToken") String authToken,
			@Key("tbcNo") String tbcNo,
			@Key("newEmail") String newEmail);

	/**
	 * （４ＢＩＺ）ユーザメールアドレス変更
	 * @param authToken : 認証トークン
	 * @param tbcNo : 4BIZカード番号
	 * @param authKeyNumber : キー番号
	 * @param updateVersionNo : 更新バージョン番号
	 */
	public void changeUserMailAddress_Tx(
			@Key("authToken") String authToken,
			@Key("tbcNo") String tbcNo,
			@Key("authKeyNumber") String authKeyNumber,
			@Key("updateVersionNo") String updateVersionNo);

	/**
	 * （４ＢＩＺ）メルマガ配信設定
	 * @param authToken : 認証トークン
	 * @param tbcNo : 4BIZカード番号
	 * @param requestMMFlg : メルマガ配信希望
	 */
	public void changeMailMagazineDliverySetting_Tx(
			@Key("authToken") String authToken,
			@Key("tbcNo") String tbcNo,
			@Key("requestMMFlg") String requestMMFlg);

	/**
	 * （４ＢＩＺ）ユーザメール取得
	 * @param authToken : 認証トークン
	 * @param tbcNo : 4BIZカード番号
	 */
	public List<String[]> getUserMailInfo(@Key("authToken") String authToken,
			@Key("tbcNo") String tbcNo);
}
