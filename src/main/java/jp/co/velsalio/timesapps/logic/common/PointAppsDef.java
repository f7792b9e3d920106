/*
 * Gives names to integer positions in property and reward parameter arrays, and to string keys for
 * JSON and coupon data, with no logic of its own. The two nested interfaces index property records
 * for cumulative points and TC priority members. The top-level groups reuse small numbers such as
 * 1 to 5, so a constant only means something against the array its own group was written for.
 * These are compile-time constants that Java inlines into the classes that read them, so changing
 * a value requires recompiling every such class.
 */
package jp.co.velsalio.timesapps.logic.common;

public interface PointAppsDef {
	//累計ポイント・TC優先本会員用パラメータ
	public static interface PRESENT_DEF
	{
		//累計ポイント・TC優先本会員プロパティのプロパティパラメータ配列位置
		public static final int PRESENT_PROPRIETY = 0;

		//累計ポイント・TC優先本会員プロパティの累計ポイントパラメータ配列位置
		public static final int TOTAL_POINT = 1;

		//累計ポイント・TC優先本会員プロパティのプレゼントポイントパラメータ配列位置
		public static final int PRESENT_POINT = 2;

		//累計ポイント・TC優先本会員プロパティのTC優先本会員パラメータ配列位置
		public static final int TCC_REGULAR_MEMBER = 3;
	}

	//累計ポイント・TC優先本会員プロパティパラメータ
	public static interface PRESENT_PROPRIETY_DEF
	{
		//配列位置(プロパティ)
		public static final int PRESENT_PROPRIETY = 0;
		//配列位置(累計ポイント)
		public static final int TOTAL_POINT = 1;
		//配列位置(プレゼントポイント)
		public static final int PRESENT_POINT = 2;
		//配列位置(プレゼント終了日)
		public static final int PRESENT_END_DATE = 3;
		//配列位置(一日あたりの付与上限)
		public static final int PRESENT_COUNT_PER_DAY = 4;
		//配列位置(TC優先本会員)
		public static final int TCC_REGULAR_MEMBER = 5;
	}

	//提携区分・リソースおよび配列位置
	public static final int POINT_FLG = 20;
	public static final int REWARD_NAME = 21;
	public static final int TICKET_FLG = 21;
	public static final int ETICKET_FLG = 22;
	/**
	 * Together with the constants down to MAINTENANCE_END_TIME, these fill positions 0 to 19 with
	 * no gaps: BUK_NO 0, BUK_NM 1, RESOURCE_KBN 2, TIEUP_KBN 3, and so on.
	 */
	public static final int RESOURCE_KBN = 2;
	public static final int		BUK_NO = 0;										// 部区番
	public static final int		BUK_NM = 1;
	public static final int		TIEUP_KBN = 3;									// 提携区分:
	public static final int		GOODS_CD = 4;
	public static final int		LATITUDE = 5;									// 緯度
	public static final int		LONGITUDE = 6;									// 経度
	public static final int		POINT = 7;										// ポイント精算量
	public static final int		PRINTER_TYPE = 8;								// プリンタータイプ
	public static final int		USEDEV_POPHANDLE = 9;							// ポップハンドル有り:1 or なし0
	public static final int		PROPERTY_INFO_LOG_ID = 10;							// 利用機器管理ログID
	public static final int	CARDISSUER_TYPE = 11;								// カード発券区分
	public static final int       CAMERA_IP_ADDRESS = 12;                                       // カメラIPアドレス
	public static final int       AUTOPHONE_TEL = 13;                                       // オートフォン電話番号
	public static final int       LINKABLE_IC_CARD_FLG = 14;                                       // ICカードリンクプロパティフラグ
	public static final int       LINKABLE_IC_CARD_KBN = 15;                                       // ICカード種別
	public static final int       LINKABLE_IC_CARD_NAME = 16;                                       // ICカード名称
	public static final int 		TICKET_KBN = 17;								// チケットのデバイス種別
	public static final int		MAINTENANCE_START_TIME=18;						// 利用不可開始時間
	public static final int		MAINTENANCE_END_TIME=19;						// 利用不可終了時間
	/**
	 * REWARD_OVER and the four limit constants below form their own numbering from 1 to 5, apart
	 * from the device positions above, even though LATITUDE is also 5.
	 */
	public static final int 		REWARD_OVER = 5;									// 上限時特典適用機器
	/**
	 * Limits come in count-then-point pairs: the first pair at 1 and 2, the second at 3 and 4.
	 */
	public static final int		FIRST_LIMIT= 1;									//	第一制限回数
	public static final int		FIRST_LIMIT_POINT= 2;							//	第一制限時動作ポイント
	public static final int		SECOND_LIMIT= 3;								//	第二制限回数
	public static final int		SECOND_LIMIT_POINT= 4;							//	第二制限時動作ポイント
	public static final int		AVAILABLE_REWARD_COUNT = 20;						//特典利用可能回数
	/**
	 * PAYMENT_FLG at 32 follows B5_PAYMENT_MONEY at 31; with MAC_ADDRESS at 23, the coupon and
	 * site constants at 24 to 26 and the payment amounts at 27 to 31, it fills 23 to 32 without
	 * gaps.
	 */
	public static final int 		PAYMENT_FLG = 32;

	//下限時特典適用機器
	public static final int B1_CLASS = 0;
	public static final int B1_CAPTION = 1;
	public static final int B1_CONTROL = 2;
	public static final int B1_POINT = 3;
	/**
	 * Each of the five lower-limit slots takes four consecutive positions starting at 4 × (slot −
	 * 1), in the order class, caption, control, point; for slot 3 that gives 8, 9, 10 and 11.
	 */
	public static final int B2_CLASS = 4;
	public static final int B2_CAPTION = 5;
	public static final int B2_CONTROL = 6;
	public static final int B2_POINT = 7;
	public static final int B3_CLASS = 8;
	public static final int B3_CAPTION = 9;
	public static final int B3_CONTROL = 10;
	public static final int B3_POINT = 11;
	public static final int B4_CLASS = 12;
	public static final int B4_CAPTION = 13;
	public static final int B4_CONTROL = 14;
	public static final int B4_POINT = 15;
	public static final int B5_CLASS = 16;
	public static final int B5_CAPTION = 17;
	public static final int B5_CONTROL = 18;
	public static final int B5_POINT = 19;
	/**
	 * The payment amount for slot n lies outside the four-wide blocks, at 26 + n, so B1 is 27 and
	 * B5 is 31.
	 */
	public static final int B1_PAYMENT_MONEY = 27;
	public static final int B2_PAYMENT_MONEY = 28;
	public static final int B3_PAYMENT_MONEY = 29;
	public static final int B4_PAYMENT_MONEY = 30;
	public static final int B5_PAYMENT_MONEY = 31;

	public static final int MAC_ADDRESS  = 23;                                                             // MACアドレス

	//JSON用文字列キー
	public static final String TITLE = "title";
	/**
	 * Unlike the int constants around them, these are field names in JSON objects, so they must
	 * match the keys of the JSON being read or written exactly, case included.
	 */
	public static final String TEXT = "text";
	public static final String CAUTION_TEXT = "cautionText";
	public static final String TERM_TEXT = "termText";

	// クーポン配列
	public static final int COUPON_BSQ_LINK = 24;                                                             // クーポンBSQ連携

	public static final int TC_TERM_COUPON = 25;
	public static final int WEB_NM = 26;                                                             // 案内サイト連携


	/**
	 * Keys for coupon fields (an id, a code and a name), spelled in the same camel case as the
	 * JSON keys above.
	 */
	public static final String COUPON_ID = "couponId";
	public static final String COUPON_CD = "couponCd";
	public static final String COUPON_NM = "couponNm";
}
