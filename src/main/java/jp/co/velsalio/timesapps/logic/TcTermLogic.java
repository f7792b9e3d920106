package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * Android端末インタフェースです。
 */
public interface TcTermLogic {

	/** コード値区切り符 */
	String CODE_VALUE_SEPARATOR = "~";

	/** セパレータ：パイプ */
	String SEPARATOR = "|";

	/**
	 * Android端末情報を取得します。
	 * @param androidId : Android ID
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<String> getTcTermInfo(@Key("androidId") String androidId);

	/**
	 * AndroidIDを追加します。
	 * @param androidId : Android ID
	 * @param phoneNumber : 電話番号
	 * @throws LogicException
	 */
	void addTcTerm(@Key("androidId") String androidId,
			@Key("phoneNumber") String phoneNumber);

	/**
	 * アラート確認済み
	 * @param androidId
	 * @param entryDate 送信日
	 * @param requestId 送信
	 * @param condition 処理区分
	 * @param ticketCount 予定枚数
	 * @param temperature 温度
	 */
	public abstract void alertConfirm_Tx(@Key("androidId") String androidId, @Key("requestId") String requestId,
			@Key("entryDate") String entryDate, @Key("condition") String condition,
			@Key("ticketCount") String ticketCount, @Key("temperature") String temperature);

	/**
	 * アラート確認済み
	 * @param androidId
	 * @param requestId
	 * @param entryDate
	 * @param condition
	 */
	public abstract void alertConfirm_Tx(@Key("androidId") String androidId, @Key("requestId") String requestId,
			@Key("entryDate") String entryDate, @Key("condition") String condition);

	/**
	 * アラートログリスト
	 * @param alertList
	 */
	public abstract void alertConfirm_Tx(@Key("alertList") List<String> alertList);
}
