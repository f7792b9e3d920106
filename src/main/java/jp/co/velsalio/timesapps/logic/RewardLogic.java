package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * リワード＜ポイント操作＞関係ロジックインターフェース
 */
public interface RewardLogic {

    /** ポイント操作区分（D）*/
	public static final String POINT_OPERATION_D = "D";

	/** ポイントキャンセル理由*/
	public static final String CANCEL_REASON = "タワーチケット発券不備の為";

		/**
     * リワード交換
     *
     * @param goodsCd 商品コード
     * @param tccNo TCSのカード番号
     * @param androidId AndroidID
     * @param requestId リクエストID
     */
    public abstract List<String> rewardOrder_Tx(@Key("tccNo") String tccNo,
    		@Key("androidId") String androidId,
    		@Key("requestId") String requestId,
    		@Key("goodsCd") String goodsCd,
    		@Key("entryDate") String entryDate);

    /**
     * リワードキャンセル
     *
     * @param tccNo TCSのカード番号
     * @param androidId AndroidID
     * @param requestId リクエストID
     * @param targetEntryDate リワードのvalidDate
     * @param targetRequestId リクエストID
     */
    public abstract String rewardCancel_Tx(@Key("tccNo") String tccNo,
    		@Key("androidId")String androidId,
    		@Key("requestId") String requestId,
    		@Key("targetEntryDate") String targetEntryDate,
    		@Key("targetRequestId")String targetRequestId);
}
