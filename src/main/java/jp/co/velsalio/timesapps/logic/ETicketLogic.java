package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * RESPONSE_NO_* are positions 0 to 4 of a result row; a row needs five elements before index 4
 * (error code) can be read.
 */
public interface ETicketLogic {

	/** 電子チケットリスト取得レスポンス電文結果－商品ID */
	Integer RESPONSE_NO_ETICKETID = 0;

	/** 電子チケットリスト取得レスポンス電文結果－商品名 */
	Integer RESPONSE_NO_GOODSNM = 1;

	/** 電子チケットリスト取得レスポンス電文結果－金額 */
	Integer RESPONSE_NO_PRICE = 2;

	/** 電子チケットリスト取得レスポンス電文結果－有効期限 */
	Integer RESPONSE_NO_VALIDDATE = 3;

	/** 電子チケットリスト取得レスポンス電文結果－エラーコード */
	Integer RESPONSE_NO_ERRCODE = 4;

	/**
	 * 電子チケットリスト取得
	 * @param tccNo TCSのカード番号
	 * @param androidId AndroidID
	 * @param requestId リクエストID
	 * @return 電子チケットInEntity
	 */
	public List<String[]> geteTicketListFromTccNo(@Key("tccNo") String tccNo,
			@Key("androidId") String androidId,
			@Key("requestId") String requestId);

	/**
	 * 電子チケット使用済み設定
	 * @param tccNo TCSのカード番号
	 * @param eTktIdList 電子チケットIDリスト
	 * @param androidId AndroidID
	 * @param requestId リクエストID
	 * @return 使用済み設定InEntity
	 */
	public List<String[]> useeTicket(@Key("tccNo")String tccNo,
			@Key("eTktIdList")List<String[]> eTktIdList,
			@Key("androidId") String androidId,
			@Key("requestId") String requestId);

}
