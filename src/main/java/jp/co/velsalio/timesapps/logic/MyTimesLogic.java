package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * マイタイムスに関するロジッククラスです。
 */
public interface MyTimesLogic {

	/** 結果区分 0:正常 */
	public static final String RESULT_CODE_NORMAL = "0";

	/** 結果区分 1:削除 */
	public static final String RESULT_CODE_DELETE = "1";

	/**
	 * マイタイムス一覧を取得します。
	 * @param memberId : 会員ID
	 */
	public abstract List<String[]> getMyTimesList(@Key("memberId") String memberId);

	/**
	 * マイタイムス一覧を取得します。
	 * @param authToken : 認証トークン
	 */
	public abstract List<String[]> getMyTimesListSec(@Key("authToken") String authToken);

	/**
	 * マイタイムス存在チェックを行います。
	 * @param memberId : 会員ID
	 * @param bukNo : 施設番号
	 * @return 処理結果（0: 正常/ 1: 既存）
	 */
	public abstract String existMyTimes(@Key("memberId") String memberId,
			@Key("bukNo") String bukNo);

	/**
	 * マイタイムス存在チェックを行います。
	 * @param authToken : 認証トークン
	 * @param bukNo : 施設番号
	 * @return 処理結果（0: 正常/ 1: 既存）
	 */
	public abstract String existMyTimesSec(@Key("authToken") String authToken,
			@Key("bukNo") String bukNo);

	/**
	 * マイタイムス追加上限数を超えたかチェックを行います。
	 * @param memberId : 会員ID
	 */
	public abstract String existMaxCountMyTimes(@Key("memberId") String memberId);

	/**
	 *  マイタイムス追加上限数を超えたかチェックを行います。
	 * @param authToken : 認証トークン
	 */
	public abstract String existMaxCountMyTimesSec(@Key("authToken") String authToken);

	/**
	 * マイタイムスに登録します。
	 * @param memberId : 会員ID
	 * @param bukNo : 施設番号
	 */
	public abstract void addMyTimes(@Key("memberId") String memberId, @Key("bukNo") String bukNo);

	/**
	 * マイタイムスに登録します。
	 * @param authToken : 認証トークン
	 * @param bukNo : 施設番号
	 */
	public abstract void addMyTimesSec(@Key("authToken") String authToken, @Key("bukNo") String bukNo);

	/**
	 *マイタイムス情報を削除します。
	 *@param memberId 会員ＩＤ
	 *@param bukNoList 施設番号List<String>
	 */
	public abstract void removeMyTimes(@Key("memberId") String memberId, @Key("bukNoList") List<String> bukNoList);

	/**
	 *マイタイムス情報を削除します。
	 *@param authToken 認証トークン
	 *@param bukNoList 施設番号List<String>
	 */
	public abstract void removeMyTimesSec(@Key("authToken") String authToken, @Key("bukNoList") List<String> bukNoList);

}
