package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * 施設検索ロジックインタフェース
 */
public interface BukLogic {

	/** サービスコード区切り符 */
	String BUK_SERVICE_SEPARATOR = ":";
	/** コード値区切り符 */
	String CODE_VALUE_SEPARATOR = "/";

	/**
	 * 駐車場一覧を取得します。
	 * @param address : 住所
	 * @return 命令実行結果
	 * @throws LogicException
	 * @deprecated 廃止
	 */
	@Deprecated
	List<List<String>> selectBukList(@Key("address") String address);

	/**
	 * 駐車場詳細を取得します。
	 * @param memberId : メンバID
	 * @param bukNo : 施設番号
	 * @param smartPhoneId : スマートフォンID
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<String> selectBukDetail(@Key("memberId") String memberId,
			@Key("bukNo") String bukNo,
			@Key("smartPhoneId") String smartPhoneId);

	/**
	 * 駐車場詳細を取得します。
	 * @param bukNo : 施設番号
	 * @param smartPhoneId : スマートフォンID
	 * @param authToken : 認証トークン
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<String> selectBukDetailSec(@Key("authToken") String authToken,
			@Key("bukNo") String bukNo,
			@Key("smartPhoneId") String smartPhoneId);

	/**
	 * 位置情報から駐車場一覧を取得します。
	 * @param farLeftLat	: 地図左側（遠）緯度
	 * @param farLeftLng	: 地図左側（遠）経度
	 * @param farRightLat	: 地図右側（遠）緯度
	 * @param farRightLng	: 地図右側（遠）経度
	 * @param nearLeftLat	: 地図左側（近）緯度
	 * @param nearLeftLng	: 地図左側（近）経度
	 * @param nearRightLat	: 地図右側（近）緯度
	 * @param nearRightLng	: 地図右側（近）経度
	 * @param targetLat : 中心点緯度
	 * @param targetLng : 中心点経度
	 * @param smartPhoneId : スマートフォンID
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<List<String>> selectPlotBukList(@Key("farLeftLat") String farLeftLat,
			@Key("farLeftLng") String farLeftLng,
			@Key("farRightLat") String farRightLat,
			@Key("farRightLng") String farRightLng,
			@Key("nearLeftLat") String nearLeftLat,
			@Key("nearLeftLng") String nearLeftLng,
			@Key("nearRightLat") String nearRightLat,
			@Key("nearRightLng") String nearRightLng,
			@Key("targetLat") String targetLat,
			@Key("targetLng") String targetLng,
			@Key("smartPhoneId") String smartPhoneId);

	/**
	 * 位置情報から駐車場一覧を取得します。
	 * @param north	: 地図 北端緯度
	 * @param west	: 地図　西端経度
	 * @param south	: 地図　南端緯度
	 * @param east	: 地図　東端経度
	 * @param smartPhoneId : スマートフォンID
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<List<String>> selectPlotBukList(@Key("north") String north,
			@Key("west") String west, @Key("south") String south,
			@Key("east") String east, @Key("smartPhoneId") String smartPhoneId);

	/**
	 * 位置情報から駐車場一覧を取得します。
	 * @param north	: 地図 北端緯度
	 * @param west	: 地図　西端経度
	 * @param south	: 地図　南端緯度
	 * @param east	: 地図　東端経度
	 * @param smartPhoneId : スマートフォンID
	 * @param cond : キーワード
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<List<String>> selectPlotBukList(@Key("north") String north,
			@Key("west") String west, @Key("south") String south,
			@Key("east") String east, @Key("smartPhoneId") String smartPhoneId,
			@Key("cond") String cond);

	/**
	 * 位置情報からマンスリー以外対応の駐車場一覧を取得します。
	 * @param farLeftLat	: 地図左側（遠）緯度
	 * @param farLeftLng	: 地図左側（遠）経度
	 * @param farRightLat	: 地図右側（遠）緯度
	 * @param farRightLng	: 地図右側（遠）経度
	 * @param nearLeftLat	: 地図左側（近）緯度
	 * @param nearLeftLng	: 地図左側（近）経度
	 * @param nearRightLat	: 地図右側（近）緯度
	 * @param nearRightLng	: 地図右側（近）経度
	 * @param targetLat : 中心点緯度
	 * @param targetLng : 中心点経度
	 * @param smartPhoneId : スマートフォンID
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<List<String>> selectPlotBukList4Biz(@Key("farLeftLat") String farLeftLat,
			@Key("farLeftLng") String farLeftLng,
			@Key("farRightLat") String farRightLat,
			@Key("farRightLng") String farRightLng,
			@Key("nearLeftLat") String nearLeftLat,
			@Key("nearLeftLng") String nearLeftLng,
			@Key("nearRightLat") String nearRightLat,
			@Key("nearRightLng") String nearRightLng,
			@Key("targetLat") String targetLat,
			@Key("targetLng") String targetLng,
			@Key("smartPhoneId") String smartPhoneId);

	/**
	 * 駐車場詳細を取得します。
	 * @param authToken : 認証トークン
	 * @param bukNo : 施設番号
	 * @param smartPhoneId : スマートフォンID
	 * @param tbcCardNo : 4BIZカード番号
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<String> selectBukDetailSec4Biz(
			@Key("authToken") String authToken,
			@Key("bukNo") String bukNo,
			@Key("smartPhoneId") String smartPhoneId,
			@Key("tbcCardNo") String tbcCardNo);

	/**
	 * 駅一覧を取得します。
	 * @param eki : 駅
	 * @return 命令実行結果
	 * @throws LogicException
	 * @deprecated 廃止
	 */
	@Deprecated
	List<List<String>> searchEki(@Key("eki") String eki);

	/**
	 * ランドマーク一覧を取得します。
	 * @param name : ランドマーク名
	 * @return 命令実行結果
	 */
	List<List<String>> searchPoi(@Key("landmark") String name);

	/**
	 * 医療施設一覧を取得します。
	 * @param name : 医療施設名
	 * @param smartPhoneId : スマートフォンID
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<List<String>> searchByMedicalFacilities(@Key("name") String name,
			@Key("smartPhoneId") String smartPhoneId);

	/**
	 * 位置検索を行います。
	 * @param smartPhoneKbn : スマートフォン端末種別
	 */
	void searchLocation(@Key("smartPhoneKbn") String smartPhoneKbn);

	/**
	 * 駐車予定時間からチケット選択のための料金計算結果を取得します。
	 * @param calcTimeStart	: 駐車時間開始
	 * @param calcTimeEnd	: 駐車時間終了
	 * @param smartPhoneId		: 端末ID
	 * @param bukNo			: 駐車場No
	 */
	List<String> getChargeCalclation(@Key("bukNo") String bukNo,
			@Key("calcTimeStart") String calcTimeStart,
			@Key("calcTimeEnd") String calcTimeEnd,
			@Key("smartPhoneId") String smartPhoneId);
}
