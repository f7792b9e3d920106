/*
 * Defines five enums, Ti4BizUserMailmagaFlg, BukService, Flg, ServiceFlg and Mankuu, that all
 * follow one pattern. Each constant stores a string code and a display label. A static map built
 * at class load indexes the constants by lower-cased code. codeOf turns an enum, a string or any
 * object's text into the matching constant or null, and toString returns the code. The same code
 * can belong to several enums, so the enum type chosen at the call site decides what "1" means.
 */
package jp.co.velsalio.timesapps.logic.common;

import java.util.HashMap;
import java.util.Map;

public interface TimesAppsDef
{

	public static enum Ti4BizUserMailmagaFlg
	{
		// ******************************************* 定数　*******************************************
		DisUse
			("0", "不要")
		, Use
			("1", "要")
		;

		// ************************ コードマップ ************************
		private static final Map<String, Ti4BizUserMailmagaFlg> _codeValueMap
			= new HashMap<String, Ti4BizUserMailmagaFlg>();
		/**
		 * Runs after all constants exist, because enum constants are created before later static
		 * initializers; keys are lower-cased to match the lower-casing in codeOf.
		 */
		static
		{
			for (Ti4BizUserMailmagaFlg val : values()) { _codeValueMap.put(val.code().toLowerCase(), val); }
		}
		private Ti4BizUserMailmagaFlg(String code, String alias)
		{
			_code = code;
			_alias = alias;
		}

		// ************************ フィールド ************************
		private String _code;
		private String _alias;

		// ************************ メソッド ************************
		public final String alias()
		{
			return _alias;
		}
		public final String code()
		{
			return _code;
		}

		// ************************ エンファンクション ************************
		public static Ti4BizUserMailmagaFlg codeOf(Object value)
		{
			if (value == null) { return null; }
			// An argument already of this enum type is returned as is, without using the map.
			if (value instanceof Ti4BizUserMailmagaFlg) { return (Ti4BizUserMailmagaFlg)value; }
			// Other input is matched by its text, so Integer 1 and the string "1" both give Use,
			// while "0 " with a trailing space or the label "要" give null.
			return _codeValueMap.get(value.toString().toLowerCase());
		}
		public static String codeOfAlias(Object value)
		{
			// Returns the label for whatever codeOf accepts, e.g. "0" gives "不要", and null when
			// the code is unknown.
			Ti4BizUserMailmagaFlg enm = codeOf(value);
			if (enm != null) { return enm.alias(); }
			return null;
		}

		// ************************ オーバーライドメソッド ************************
		@Override
		public final String toString()
		{
			// Returns the code rather than the constant name, so concatenating Use into a string
			// yields "1".
			return this.code();
		}
	} // Ti4BizUserMailmagaFlg

	/**
	 * 0：領収書発行<br/>
	 * 1：釣銭補充<br/>
	 * 2：ポイント<br/>
	 * 3：クレジット<br/>
	 * 4：TBC/e-money操作（残高表示 等）<br/>
	 * 5：ビジネス券<br/>
	 * 6：e-ticket<br/>
	 * 7：充当<br/>
	 * 8：Times&Points駐車場表示<br/>
	 * 9：TCC割引<br/>
	 * 10：ポイント上乗割引<br/>
	 * 11：最大料金変更<br/>
	 * 12：店舗駐車券<br/>
	 * 13：障碍者対応・駐輪場機能<br/>
	 * 14：Ｒ２１箱券使用機能<br/>
	 * 15：Times定期券<br/>
	 * 16：24H連続運転機能<br/>
	 * 17：ＭＲＣカード接触リーダー<br/>
	 * 18：車番読込<br/>
	 */
	public static enum BukService
	{
		/**
		 * Codes are the strings "0" to "18" in declaration order and every label is empty, so only
		 * code() carries information.
		 */
		Receipt("0", "")			// 領収書発行
		, Senyen("1", "")				// 釣銭補充
		, Point("2", "")			// ポイント
		, Credit("3", "")			// クレジット
		, Tbc("4", "")				// TBC/e-money操作（残高表示 等）
		, Ticket("5", "")			// ビジネス券
		, Emoney("6", "")			// e-ticket
		, Charge("7", "")			// 充当
		, TpStation("8", "")			// Times&Points駐車場表示
		, TccDiscount("9", "")		// TCC割引
		, PointUp("10", "")			// ポイント上乗割引
		, Maxfee("11", "")			// 最大料金変更
		, Courtesy("12", "")			// 店舗駐車券
		, Pandr("13", "")				// 障碍者対応・駐輪場機能
		, Rv1box("14", "")			// Ｒ２１箱券使用機能
		, MonthlyTicket("15", "")	// Times定期券
		, H24Operation("16", "")	// 24H連続運転機能
		, Mrc("17", "")			// ＭＲＣカード接触リーダー
		, CarNum("18", "")		// 車番読込
		;

		// ************************ コードマップ ************************
		private static final Map<String, BukService> _codeValueMap = new HashMap<String, BukService>();
		static
		{
			for (BukService val : values()) { _codeValueMap.put(val.code().toLowerCase(), val); }
		}
		private BukService(String code, String alias)
		{
			_code = code;
			_alias = alias;
		}

		// ************************ フィールド ************************
		private String _code;
		private String _alias;

		// ************************ メソッド ************************
		public final String alias()
		{
			return _alias;
		}
		public final String code()
		{
			return _code;
		}

		// ************************ エンファンクション ************************
		public static BukService codeOf(Object value)
		{
			if (value == null) { return null; }
			if (value instanceof BukService) { return (BukService)value; }
			// Codes are compared as whole strings, so "10" and Integer 10 both give PointUp, but
			// "010" gives null; this enum has no codeOfAlias, since its labels are empty.
			return _codeValueMap.get(value.toString().toLowerCase());
		}

		// ************************ オーバーライドメソッド ************************
		@Override
		public final String toString()
		{
			return this.code();
		}
	} // BukService

	public static enum Flg
	{
		/**
		 * True is "1" and False is "0"; codeOf("true") or codeOf(Boolean.TRUE) gives null, because
		 * "true" is a name, not a code.
		 */
		True("1", "はい")
		, False("0", "いいえ")
		;

		// ************************ コードマップ ************************
		private static final Map<String, Flg> _codeValueMap = new HashMap<String, Flg>();
		static
		{
			for (Flg val : values()) { _codeValueMap.put(val.code().toLowerCase(), val); }
		}
		private Flg(String code, String alias)
		{
			_code = code;
			_alias = alias;
		}

		// ************************ フィールド ************************
		private String _code;
		private String _alias;

		// ************************ メソッド ************************
		public final String alias()
		{
			return _alias;
		}
		public final String code()
		{
			return _code;
		}

		// ************************ エンファンクション ************************
		public static Flg codeOf(Object value)
		{
			if (value == null) { return null; }
			if (value instanceof Flg) { return (Flg)value; }
			return _codeValueMap.get(value.toString().toLowerCase());
		}
		public static String codeOfAlias(Object value)
		{
			Flg enm = codeOf(value);
			if (enm != null) { return enm.alias(); }
			return null;
		}

		// ************************ オーバーライドメソッド ************************
		@Override
		public final String toString()
		{
			return this.code();
		}
	} // Flg

   /**
	* 各種サービスのフラグ定義
	*/
	public static enum ServiceFlg
	{
		// ******************************************* 定数　*******************************************
		True("1", "○")
		, False("0", "×")
		;

		// ************************ コードマップ ************************
		private static final Map<String, ServiceFlg> _codeValueMap
			= new HashMap<String, ServiceFlg>();
		/**
		 * Shares the codes "1" and "0" with Flg but uses the marks ○ and × as labels, so
		 * ServiceFlg.codeOfAlias("1") gives "○" where Flg.codeOfAlias("1") gives "はい".
		 */
		static
		{
			for (ServiceFlg val : values()) { _codeValueMap.put(val.code().toLowerCase(), val); }
		}
		private ServiceFlg(String code, String alias)
		{
			_code = code;
			_alias = alias;
		}

		// ************************ フィールド ************************
		private String _code;
		private String _alias;

		// ************************ メソッド ************************
		public final String alias()
		{
			return _alias;
		}
		public final String code()
		{
			return _code;
		}

		// ************************ エンファンクション ************************
		public static ServiceFlg codeOf(Object value)
		{
			if (value == null) { return null; }
			if (value instanceof ServiceFlg) { return (ServiceFlg)value; }
			return _codeValueMap.get(value.toString().toLowerCase());
		}
		public static String codeOfAlias(Object value)
		{
			ServiceFlg enm = codeOf(value);
			if (enm != null) { return enm.alias(); }
			return null;
		}

		// ************************ オーバーライドメソッド ************************
		@Override
		public final String toString()
		{
			return this.code();
		}
	} // ServiceFlg

   /**
	* 駐車場状態コード
	*/
	public static enum Mankuu
	{
		// ******************************************* 定数　*******************************************
		Empty("0", "空車")
		, Crowded("1", "混雑")
		, Full("2", "満車")
		, Close("3", "休止／閉鎖")
		, Unknown("7", "不明")
		, Invalid("99", "－")
		;

		// ************************ コードマップ ************************
		private static final Map<String, Mankuu> _codeValueMap
			= new HashMap<String, Mankuu>();
		/**
		 * Codes are not contiguous: 0 to 3, then 7 and 99, so codeOf("4") through codeOf("6") give
		 * null rather than a constant.
		 */
		static
		{
			for (Mankuu val : values()) { _codeValueMap.put(val.code().toLowerCase(), val); }
		}
		private Mankuu(String code, String alias)
		{
			_code = code;
			_alias = alias;
		}

		// ************************ フィールド ************************
		private String _code;
		private String _alias;

		// ************************ メソッド ************************
		public final String alias()
		{
			return _alias;
		}
		public final String code()
		{
			return _code;
		}

		// ************************ エンファンクション ************************
		public static Mankuu codeOf(Object value)
		{
			if (value == null) { return null; }
			if (value instanceof Mankuu) { return (Mankuu)value; }
			// Invalid is an ordinary constant with code "99"; input that matches no code gives
			// null, not Invalid, so callers must handle both.
			return _codeValueMap.get(value.toString().toLowerCase());
		}

		// ************************ オーバーライドメソッド ************************
		@Override
		public final String toString()
		{
			return this.code();
		}
	} // Mankuu

}
