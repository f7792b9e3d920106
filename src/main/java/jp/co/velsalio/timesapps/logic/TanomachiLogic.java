package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * 商店街検索ロジッククラスです。
 */
public interface TanomachiLogic {

	/**
	 * 指定範囲の商店街一覧を取得します。
	 * @param north : 地図 北端緯度
	 * @param west	: 地図　西端経度
	 * @param south	: 地図　南端緯度
	 * @param east	: 地図　東端経度
	 * @param bukNo : 商店街No
	 * @param smartPhoneId : スマートフォンID
	 * @return　命令実行結果（1パラメータ目は件数。２パラメータ目以降は利用可能プラグイン）
	 */
	List<List<String>> selectPlotTieupShopList(@Key("north") String north, @Key("west") String west,
			@Key("south") String south, @Key("east") String east,
			@Key("bukNo") String bukNo,
			@Key("smartPhoneId") String smartPhoneId);

	/**
	 * 指定した商店街内の初期地点を中心とした提携店をを取得します。
	 * @param bukNo : 商店街No
	 * @param smartPhoneId : スマートフォンID
	 * @return　命令実行結果（1パラメータ目以降は利用可能プラグイン）
	 */
	List<String> selectFirstPlotTieupShop(@Key("bukNo") String bukNo,
			@Key("smartPhoneId") String smartPhoneId);
}
