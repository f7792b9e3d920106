package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * ポイント操作のためのロジック用インタフェースです。
 */
public interface PointLogic {

	/**
	 * ポイントを加算します。
	 * @param tccNo : TCSカード番号
	 * @param androidId : AndroidId
	 * @param requestId : リクエストId
	 * @param controlPoint : 制御ポイント
	 * @return 結果Entity
	 */
	List<String> addPoint(@Key("tccNo") String tccNo,
			@Key("androidId") String androidId,
			@Key("requestId") String requestId,
			@Key("controlPoint") String controlPoint);

	/**
	 * ポイント寄附とポイントを加算します。
	 * @param tccNo : TCSカード番号
	 * @param androidId : AndroidId
	 * @param requestId : リクエストId
	 * @param controlPoint : 制御ポイント
	 * @param addPaymentMoney : 寄附金額
	 * @param buttonCaption : ボタン番号
	 * @param cKbn : 操作区分
	 * @return 結果Entity
	 */
	List<String> addPointPaymentMoney(@Key("tccNo") String tccNo,
			@Key("androidId") String androidId,
			@Key("requestId") String requestId,
			@Key("controlPoint") String controlPoint,
			@Key("addPaymentMoney") String addPaymentMoney,
			@Key("buttonCaption") String buttonCaption,
			@Key("cKbn") String cKbn);

	/**
	 * ポイントプレゼントを加算します。
	 * @param tccNo : TCSカード番号
	 * @param termId : 端末ID
	 * @param requestId : リクエストId
	 * @param grantDate : 連携日
	 * @return 結果Entity
	 */
	List<String> addPointPresent(@Key("tccNo") String tccNo,
			@Key("termId") String termId,
			@Key("requestId") String requestId,
			@Key("grantDate") String grantDate);

	/**
	 * ポイントプレゼント受取チェックを取得します。
	 * @param termId : 端末ID
	 * @param requestId : リクエストId
	 * @param judgeDate : 連携日
	 * @return 結果Entity
	 */
	String getPointPresentConfirm(@Key("termId") String termId,
			@Key("requestId") String requestId,
			@Key("judgeDate") String judgeDate);

	/**
	 * ポイントプレゼント付与対象チェックを取得します。
	 * @param tccNo : TCSカード番号
	 * @param termId : 端末ID
	 * @param requestId : リクエストId
	 * @param judgeDate : 連携日
	 * @return 結果Entity
	 */
	List<String> getPointGrantPropriety(@Key("tccNo") String tccNo,
			@Key("termId") String termId,
			@Key("requestId") String requestId,
			@Key("judgeDate") String judgeDate);

	/**
	 * ポイント情報Entityを取得します。
	 * @param tccNo : TCSカード番号
	 * @param androidId : AndroidId
	 * @param requestId : リクエストId
	 * @return 結果Entity
	 */
	List<String> getTotalPointFromTccNo(@Key("tccNo") String tccNo,
			@Key("androidId") String androidId,
			@Key("requestId") String requestId);

	/**
	 * ポイント情報Entityを取得します。
	 * @param tccNo : TCSカード番号
	 * @param androidId : AndroidId
	 * @param requestId : リクエストId
	 * @param cKbn : 操作区分
	 * @return 結果Entity
	 */
	List<String> getTotalPointFromTccNo(@Key("tccNo") String tccNo,
			@Key("androidId") String androidId,
			@Key("requestId") String requestId,
			@Key("cKbn") String cKbn);

	/**
	 * ポイント情報Entityを取得します。
	 * @param memberId 会員ID
	 * @return 結果Entity
	 */
	String getTotalPointFromMemberId(@Key("memberId") String memberId);

	/**
	 * ポイント情報Entityを取得します。
	 * @param authToken　認証トークン
	 */
	String getTotalPointFromMemberIdSec(@Key("authToken") String authToken);
}
