package jp.co.velsalio.timesapps.logic;

/**
 * Each argument is passed under its Key name, not by position.
 */
public interface CouponLogic {

	/**
	 * クーポン使用済み設定（クーポンログ登録）
	 * @param couponId クーポンID
	 * @param androidId AndroidID
	 * @param requestId リクエストID
	 */
	public void dealCouponLog_Tx(@Key("couponId") String couponId,
	@Key("androidId") String androidId,
	@Key("requestId") String requestId);

}
