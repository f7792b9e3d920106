package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * お知らせロジック
 */
public interface NewsLogic {

	/**
	 * 最新お知らせを取得します。
	 * @param appType : アプリタイプ
	 */
	public abstract List<String> getNews(@Key("appType") String appType);

	/**
	 * お知らせ一覧を取得します。
	 * @param appType : アプリタイプ
	 * @param pervDate : 前回表示最終日時
	 * @return お知らせ一覧
	 */
	public abstract List<List<String>> getNews(
			@Key("appType") String appType,
			@Key("pervDate") String pervDate);

	/**
	 * お知らせを取得します。
	 * @param systemKbn : システム区分
	 * @return お知らせ一覧
	 * @deprecated 廃止
	 */
	@Deprecated
	public abstract List<List<String>> getNewsList(@Key("systemKbn") String systemKbn);

}
