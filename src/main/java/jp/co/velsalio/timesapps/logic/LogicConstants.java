package jp.co.velsalio.timesapps.logic;

/**
 * ロジックにて使用する定数値を定義します。
 */
public final class LogicConstants {
    /** ステータスコード {ステータス： 処理成功} */
	public static final String OK = "0";

	/**
	 * This is plain key text, not a status code. The codes below come in two types: the IN_API
	 * values are int, the rest are String. Error codes are "E" plus three digits.
	 * ILLEGAL_PARAMETER alone is built from ERROR_PREFIX, so changing the prefix changes only that
	 * code. Several device status codes, such as "E3010", also start with "E" but carry four
	 * digits, so a prefix test alone does not tell them apart. STRING_FORMAT_PADDING zero-pads its
	 * first argument to two digits: 5 gives "05", while 123 stays "123".
	 */
	public static final String COMMAND = "command";

    /** ステータスコード {ステータス： IN-API状態} */
    public final static int IN_API_CODE_200 = 200;

    /** ステータスコード {ステータス： IN-API状態}「500 Internal server error」 */
    public final static int IN_API_CODE_460 = 460;

    /** ステータスコード {ステータス： IN-API状態}「400 Bad Request」誤ったリクエスト */
    public final static int IN_API_CODE_461 = 461;

    /** ステータスコード {ステータス： IN-API状態}「404  Not Found」対象が見つからない */
    public final static int IN_API_CODE_462 = 462;

	/** エラーコード Prefix */
	public static final String ERROR_PREFIX = "E";

	/** ステータスコード {ステータス： ERROR}「不正なパラメータです」*/
	public static final String ILLEGAL_PARAMETER = ERROR_PREFIX + "001";

	/** ステータスコード {ステータス： ERROR}「不正な会員です」*/
	public static final String INVALID_MEMBER = "E002";

	/** ステータスコード {ステータス： ERROR}「不正な施設です」*/
	public static final String INVALID_BUK = "E003";

	/** ステータスコード {ステータス： ERROR}「登録数が上限を超えました」*/
	public static final String NUMBER_OF_OVER = "E004";

	/** ステータスコード {ステータス： ERROR}認証失敗*/
	public static final String AUTHENTICATION_FAILED = "E005";

	/** ステータスコード {ステータス： ERROR}トークン有効期限切れエラー*/
	public static final String TOKEN_EXPIRED = "E006";

	/** ステータスコード {ステータス： ERROR}データ取得件数オーバーエラー*/
	public static final String TOO_MANY_RESULTS = "E007";

	/** ステータスコード {ステータス： ERROR}不正なスマートフォンID*/
	public static final String INVALID_SMART_PHONE_ID = "E008";

	/** ステータスコード {ステータス： ERROR}スマートフォン登録済み*/
	public static final String DUPPLICATE_TCTERM_ID = "E009";

	/** ステータスコード {ステータス： ERROR}登録メンバ数上限オーバー   */
	public static final String TOO_MANY_REGULAR_MEMBER= "E010";

	/** ステータスコード {ステータス： ERROR}カード在庫数上限オーバーエラー   */
	public static final String TOO_MANY_TCC_STOCK= "E011";

	/** ステータスコード {ステータス： ERROR}カードが存在しない   */
	public static final String TCC_NO_EXIST= "E012";

	/** ステータスコード {ステータス： ERROR}TCSが存在しない   */
	public static final String TC_TERM_NO_EXIST= "E013";

	/** ステータスコード {ステータス： ERROR}2重送信 */
	public static final String DOUBLE_SUBMIT = "E014";

	/** ステータスコード {ステータス： ERROR}チケット付与回数上限*/
	public static final String INVALID_ADD_MAX_CNT = "E015";

	/** ステータスコード {ステータス： ERROR}ポイント加算オーバーフロー   */
	public static final String POINT_ADD_OVER_FLOW= "E016";

	/** ステータスコード {ステータス： ERROR}会員状態エラー */
	public static final String MEMBER_UNREGIST_ERR = "E017";

	/** ステータスコード {ステータス： ERROR}端末状態エラー */
	public static final String TERM_CONTACT_ERR = "E018";

	/** {ステータス： ERROR}電子チケット有効期限エラー */
	public static final String ETICKET_EXPIRED = "E019";

	/** {ステータス： ERROR}電子チケット利用済みエラー */
	public static final String ETICKET_STAT_USED = "E020";

	/** {ステータス： ERROR}電子チケット利用不可エラー */
	public static final String ETICKET_STAT_UNUSABLE = "E021";

	/** {ステータス： ERROR}電子チケットステータス更新エラー */
	public static final String ETICKET_STAT_NOTUPDATED = "E022";

	/** {ステータス： ERROR}タワーチケットシークレットキー不正エラー */
	public static final String TIMESTICKET_INVALID = "E023";

	/** {ステータス： ERROR}タワーチケット有効期限エラー */
	public static final String TIMESTICKET_EXPIRED = "E024";

	/** {ステータス： ERROR}タワーチケット利用済みエラー */
	public static final String TIMESTICKET_STAT_USED = "E025";

	/** {ステータス： ERROR}タワーチケットステータスエラー */
	public static final String TIMESTICKET_STAT_NOTUPDATED = "E026";

	/** {ステータス： ERROR}リワード引換ポイントオーバーフロー*/
	public static final String REWARD_ORDER_OVER_FLOW = "E027";

	/** {ステータス： ERROR}リワード引換最大数量オーバー*/
	public static final String INVALID_ORDER_MAX_CNT = "E028";

	/** {ステータス： ERROR}リワード商品ポイント付与エラー*/
	public static final String INVALID_GOODS = "E029";

	/** {ステータス： ERROR}リワードポイント残数不足*/
	public static final String POINT_NOT_ENOUGH = "E030";

	/** {ステータス： ERROR}バージョン番号不一致*/
	public static final String VERSION_NO_ERR = "E031";

	/** {ステータス： ERROR}会員物件取得失敗*/
	public static final String GET_PROPERTY_INFO_FAILURE = "E032";

	/** {ステータス： ERROR}駐車時間取得失敗*/
	public static final String INVALID_PARKING_TIME = "E033";

	/** {ステータス： ERROR}駐車場情報取得失敗*/
	public static final String GET_CHARGE_INFO_FAILURE = "E034";

	/** {ステータス： ERROR}精算金額取得失敗*/
	public static final String CALC_CHARGE_FAILURE = "E035";

	/** {ステータス： ERROR}対象物件、TCC番号の登半期間内のレギュラーメンバでない*/
	public static final String NO_TCC_REGULAR_MEMBER = "E036";

	/** {ステータス： ERROR}プレゼント時期ではない*/
	public static final String PRESENT_TERM_OVER = "E037";

	/** {デバイスステータスコード}ALIVE */
	public static final String STS_ALIVE = "W0000";

	/** {デバイスステータスコード}POWER ON */
	public static final String STS_POWER_ON = "W0010";

	/** {デバイスステータスコード}カード補給 */
	public static final String STS_CARD_SUPPLY = "W0020";

	/** {デバイスステータスコード}ドアOPEN */
	public static final String STS_DOOR_OPEN = "W0030";

	/** {デバイスステータスコード}ドアCLOSE */
	public static final String STS_DOOR_CLOSE = "W0040";

	/** {デバイスステータスコード}磁気リーダーバックエジェクト */
	public static final String STS_CARDREADER_BACKEJECT = "W3020";

	/** {デバイスステータスコード}磁気リーダー読取エラー */
	public static final String STS_READ_ERROR = "W3040";

	/** {デバイスステータスコード}磁気リーダージャム */
	public static final String STS_CARDREADER_JAM = "E3010";

	/** {デバイスステータスコード}磁気リーダーFATAL */
	public static final String STS_CARDREADER_FATAL = "E3099";

	/** {デバイスステータスコード}カードリーダージャム */
	public static final String STS_CARDSCANNER_JAM = "E2021";

	/** {デバイスステータスコード}カードリーダーゲートカード */
	public static final String STS_CARDSCANNER_GATECARD = "E2020";

	/** {デバイスステータスコード}カードリーダーFATAL */
	public static final String STS_CARDSCANNER_FATAL = "E2010";

	/** {デバイスステータスコード}カード発行ジャム */
	public static final String STS_CARDISSUE_JAM = "E6010";

	/** {デバイスステータスコード}カード発行枚数残り少 */
	public static final String STS_CARDISSUE_NEAR_EMPTY = "W6031";

	/** {デバイスステータスコード}カードエンプティ */
	public static final String STS_CARDISSUE_EMPTY = "E6032";

	/** {デバイスステータスコード}カード発行FATAL */
	public static final String STS_CARDISSUE_FATAL = "E6020";

	/** {デバイスステータスコード}プリンターエンプティ */
	public static final String STS_PRINTER_EMPTY = "E5032";

	/** {デバイスステータスコード}プリンターＦＡＴＡＬ */
	public static final String STS_PRINTER_FATAL = "E5025";

	/** {デバイスステータスコード}紙詰まりまたはカッター動作異常 */
	public static final String STS_PRINTER_ERR_AUTOCUTTER = "E5023";

	/** {デバイスステータスコード}プリンタージャム */
	public static final String STS_PRINTER_JAM = "E5022";

	/** {デバイスステータスコード}用紙カバー開 */
	public static final String STS_PRINTER_ERR_COVER_OPEN = "E5015";

	/** {デバイスステータスコード}プリンター用紙少 */
	public static final String STS_PRINTER_NEAERPE = "W5031";

	/** {デバイスステータスコード}felica FATAL */
	public static final String STS_FELICA_FATAL = "E8010";

	/** {デバイスステータスコード}OnCard */
	public static final String STS_FELICA_ONCARD = "E8020";

	/** {デバイスステータスコード}FTP上パスワード連続入力オーバー*/
	public static final String STS_PASSWARD_OVER = "E9030";

	/** {デバイスステータスコード}USB WEBカメラ未接続エラー*/
	public static final String STS_WEVCAM_UNRACH = "E9020";

	/** {デバイスステータスコード}音声出力装置ＦＡＴＡＬ*/
	public static final String STS_AUDIOSERVICE_FATAL = "E9010";

	/** {デバイスステータスコード}音声出力機器ＦＡＴＡＬ*/
	public static final String STS_AUDIODEVICE_FATAL = "E9011";

	/** {デバイスステータスコード}キューブリックＦＡＴＡＬ*/
	public static final String STS_EVCONTROLER_FATAL = "E9110";

	/** {デバイスステータスコード}ＥＶ充電器ＦＡＴＡＬ*/
	public static final String STS_EVCHARGER_FATAL = "E9120";

    /** 区画計算区分－平日*/
	public static final int CALCDIV_WEEKDAY = 1;

	/** 区画計算区分－休日*/
	public static final int CALCDIV_HOLIDAY = 2;

	/** 区画計算区分－特定日*/
	public static final int CALCDIV_UNIQUEDAY = 3;

    /** 付加機能パーキング－日タイムスへ切替*/
	public static final int MAXFEEDIV_ENTERSHEDTIME = 1;

    /** 付加機能パーキング－日タイムス*/
	public static final int MAXFEEDIV_DAILY = 2;

    /** 付加機能パーキング－タイムライン*/
	public static final int MAXFEEDIV_TIMELINE = 3;

    /** リワード引換結果－OK*/
	public static final String REWARD_ORDER_OK = "0";

    /** リワード引換結果－NG*/
	public static final String REWARD_ORDER_NG = "1";

	/** リワードキャンセル区分（R:リワード交換）*/
	public static final String REWARD_CANCEL_R = "R";

	/** リワードキャンセル区分（N:不備）*/
	public static final String REWARD_CANCEL_N = "N";

	/** クライアント - 操作区分 0（選択）*/
	public static final String OPERATION_TYPE_SELECT = "0";

	/** クライアント - 操作区分 1（更新）*/
	public static final String OPERATION_TYPE_UPDATE = "1";

	/** クライアント - 操作区分 2（実行）*/
	public static final String OPERATION_TYPE_DEAL = "2";

	/** アプリタイプ 0（+TeNa）*/
	public static final String APP_TYPE_ETICKET = "0";

	/** アプリタイプ 1（タワーチケット）*/
	public static final String APP_TYPE_TIMESTICKET = "1";

	/** アプリタイプ 2（クーポン）*/
	public static final String APP_TYPE_COUPON = "2";

	/** ロジッククラス名サフィックス */
	public static final String LOGIC_SUFFIX = "Logic";

	/** 文字列フォーマットパディング */
	public static final String STRING_FORMAT_PADDING = "%1$02d";

	/**
	 * コンストラクタ
	 */
	private LogicConstants() {
		// NOP
	}
}
