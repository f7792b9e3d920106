/*
 * Maps medical category codes to enum constants. Each constant carries a code, a Japanese label
 * and extra accepted codes (sisters). A static map, built once at class load, turns any value's
 * text into its constant regardless of case.
 */
package jp.co.velsalio.timesapps.logic.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface Ti4BizAppsDef
{
	/**
	 * Shared zero-length array for constants that accept no codes besides their own.
	 */
	static final String[] EMPTY_SISTERS = new String[0];

	public static enum Ti4BizMedicalKbn
	{
		// ************************ 定数 ************************
		Medical                                                    // 医科
			("1", "医科", EMPTY_SISTERS)
		, Pharmacy                                                   // 薬局
			("4", "薬局", EMPTY_SISTERS)
		;

		// ************************ コードマップ ************************
		private static final Map<String, Ti4BizMedicalKbn> _codeValueMap
			= new HashMap<String, Ti4BizMedicalKbn>();
		/**
		 * Fills the lookup with each constant's code and then its sister codes, all lower-cased,
		 * so codeOf matches without regard to case; a repeated key keeps the constant put last.
		 */
		static
		{
			for (Ti4BizMedicalKbn val : values())
			{
				_codeValueMap.put(val.code().toLowerCase(), val);
				for (String c : val.sisters())
				{
					_codeValueMap.put(c.toLowerCase(), val);
				}
			}
		}
		private Ti4BizMedicalKbn(String code, String alias, String[] sisters)
		{
			_code = code;
			_alias = alias;
			_sisters = sisters;
		}

		// ************************ フィールド ************************
		private String _code;
		private String _alias;
		private String[] _sisters;

		// ************************ メソッド ************************
		public final String alias()
		{
			return _alias;
		}
		public final String code()
		{
			return _code;
		}
		private String[] sisters()
		{
			return _sisters;
		}

		// ************************ エンファンクション ************************
		public static Ti4BizMedicalKbn codeOf(Object value)
		{
			if (value == null) { return null; }
			if (value instanceof Ti4BizMedicalKbn) { return (Ti4BizMedicalKbn)value; }
			// Any other object is looked up by its toString text: "4" or Integer 4 gives Pharmacy,
			// while "2" gives null.
			return _codeValueMap.get(value.toString().toLowerCase());
		}
		public static String codeOfAlias(Object value)
		{
			Ti4BizMedicalKbn enm = codeOf(value);
			if (enm != null) { return enm.alias(); }
			return null;
		}
		public static Ti4BizMedicalKbn nameOf(String enumName)
		{
			if (enumName == null) { return null; }
			// Matches the constant name exactly, so "Pharmacy" works, but "pharmacy" or "4" make
			// valueOf throw and the method returns null.
			try { return Enum.valueOf(Ti4BizMedicalKbn.class, enumName); }
			catch (RuntimeException e) { return null; }
		}
		public static List<Ti4BizMedicalKbn> listAll()
		{
			// Copies into a new list on each call, so a caller may change the result freely.
			return new ArrayList<Ti4BizMedicalKbn>(Arrays.asList(values()));
		}
		public static List<Ti4BizMedicalKbn> groupOf(String group)
		{
			List<Ti4BizMedicalKbn> lst = new ArrayList<Ti4BizMedicalKbn>(4);
			return lst;
		}
		public final boolean inGroup(String group)
		{
			return false;
		}

		// ************************ オーバーライドメソッド ************************
		@Override
		public final String toString()
		{
			return this.code();
		}
	} // Ti4BizMedicalKbn
}
