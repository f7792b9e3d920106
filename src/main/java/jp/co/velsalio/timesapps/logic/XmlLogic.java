package jp.co.velsalio.timesapps.logic;

import java.util.Map;

import jp.co.velsalio.timesapps.logic.common.XmlOption;

/**
 * XML操作のためのインタフェースです。
 */
public interface XmlLogic {

	/**
	 * XMLをエンティティに変換します。
	 * @param xml : XMLドキュメント
	 * @param type : クラスタイプ
	 * @return 指定クラスのインスタンス
	 */
	Object toEntity(String xml, Class<?> type);
	
	/**
	 * XMLをエンティティに変換します。
	 * @param xml : XMLドキュメント
	 * @param type : クラスタイプ
	 * @param enc : エンコーディング
	 * @return 指定クラスのインスタンス
	 */
	Object toEntity(String xml, Class<?> type, String enc);
	
	/**
	 * XMLを構築します。
	 * @param rootName : ルートタグ名
	 * @param values : 連想配列
	 */
	String toXml(String rootName, Map<String, ?> values);
	
	/**
	 * XMLを構築します。
	 * @param rootName : ルートタグ名
	 * @param values : 連想配列
	 * @param option : XML出力オプション
	 */
	String toXml(String rootName, Map<String, ?> values, XmlOption option);
}
