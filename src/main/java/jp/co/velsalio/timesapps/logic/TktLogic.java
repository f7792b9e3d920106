package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * タイムスチケット操作のための定義です。
 */
public interface TktLogic {

	/**
	 * タイムスチケットを使用済みにします。
	 * @param timesTicketNo : タイムスチケット番号
	 * @param androidId : Android ID
	 * @param requestId : リクエストID
	 * @throws LogicException
	 */
	void useTimesTicket(@Key("timesTicketNo") String timesTicketNo,
			@Key("androidId") String androidId,
			@Key("requestId") String requestId);

	/**
	 * 未処理のタイムスチケットを使用済みにします。
	 * @param timesTicketNoList : タイムスチケット番号リスト
	 * @param androidId : Android ID
	 * @param requestId : 応答電文
	 */
	void useTimesTicketList_Tx(@Key("timesTicketNoList") List<String> timesTicketNoList,
			@Key("androidId") String androidId,
			@Key("requestId") String requestId);
}
