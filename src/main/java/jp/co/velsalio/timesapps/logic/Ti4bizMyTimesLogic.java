package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * Every method takes both authToken and tbcNo. Adding, listing and removing are _Tx methods, while
 * the count and existence checks are not. The result codes "0" and "1" match the values in
 * MyTimesLogic.
 */
public interface Ti4bizMyTimesLogic {

	/** 結果区分 0:正常 */
	public static final String RESULT_CODE_NORMAL = "0";

	/** 結果区分 1:削除 */
	public static final String RESULT_CODE_DELETE = "1";

	/**
	 * （４ＢＩＺ）マイタイムス件数チェック
	 * @param authToken : 認証トークン
	 * @param tbcNo : 4BIZカード番号
	 * @return
	 */
	public abstract String existMaxCountMyTimes(
			@Key("authToken") String authToken,
			@Key("tbcNo") String tbcNo);

	/**
	 * （４ＢＩＺ）マイタイムストランザクション実行
	 * @param authToken : 認証トークン
	 * @param tbcNo : 4BIZカード番号
	 * @param bukNo : 施設番号
	 */
	public abstract void addMyTimes_Tx(@Key("authToken") String authToken,
			@Key("tbcNo") String tbcNo,
			@Key("bukNo") String bukNo);

	/**
	 * （４ＢＩＺ）マイタイムス一覧を取得します。
	 * @param authToken : 認証トークン
	 * @param tbcNo : 4BIZカード番号
	 */
	public abstract List<String[]> getMyTimesList_Tx(@Key("authToken") String authToken,
			@Key("tbcNo") String tbcNo);

	/**
	 * （４ＢＩＺ）マイタイムス存在チェック
	 * @param authToken : 認証トークン
	 * @param tbcNo : 4BIZカード番号
	 * @param bukNo : 施設番号
	 */
	public abstract String existMyTimes(@Key("authToken") String authToken,
			@Key("tbcNo") String tbcNo,
			@Key("bukNo") String bukNo);

	/**
	 * （４ＢＩＺ）マイタイムス削除
	 * @param authToken : 認証トークン
	 * @param tbcNo : 4BIZカード番号
	 * @param bukNoList : 施設番号List
	 */
	public abstract void removeMyTimes_Tx(@Key("authToken") String authToken,
			@Key("tbcNo") String tbcNo,
			@Key("bukNoList") List<String> bukNoList);
}
