package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * ログイン認証のためのロジッククラスです。
 */
public interface LoginLogic {

	/**
	 * ログイン認証を行います。
	 * @param email : メールアドレス
	 * @param password : パスワード
	 * @param smartPhoneId スマートフォンID
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<String> login(@Key("email") String email,
			@Key("password") String password,
			@Key("smartPhoneId") String smartPhoneId);

	/**
	 * ログイン認証を行います。
	 * @param email : メールアドレス
	 * @param token : 認証トークン
	 * @param smartPhoneId スマートフォンID
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<String> loginByToken(@Key("email") String email,
			@Key("token") String token,
			@Key("smartPhoneId") String smartPhoneId);

	/**
	 * マルチログイン認証を行います。
	 * @param email : メールアドレス
	 * @param password : パスワード
	 * @param smartPhoneId スマートフォンID
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<String> multipleLogin(@Key("email") String email,
			@Key("password") String password,
			@Key("smartPhoneId") String smartPhoneId);

	/**
	 * マルチログイン認証を行います。
	 * @param email : メールアドレス
	 * @param token : 認証トークン
	 * @param smartPhoneId スマートフォンID
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<String> multipleLoginByToken(@Key("email") String email,
			@Key("token") String token,
			@Key("smartPhoneId") String smartPhoneId);

	/**
	 * マルチログイン認証を行います。
	 * @param email : メールアドレス
	 * @param password : パスワード
	 * @param smartPhoneId スマートフォンID
	 * @param trackingId : トラッキングID
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<String> multipleLogin(@Key("email") String email,
			@Key("password") String password,
			@Key("smartPhoneId") String smartPhoneId,
			@Key("trackingId") String trackingId);

	/**
	 * マルチログイン認証を行います。
	 * @param email : メールアドレス
	 * @param token : 認証トークン
	 * @param smartPhoneId スマートフォンID
	 * @param trackingId : トラッキングID
	 * @return 命令実行結果
	 * @throws LogicException
	 */
	List<String> multipleLoginByToken(@Key("email") String email,
			@Key("token") String token,
			@Key("smartPhoneId") String smartPhoneId,
			@Key("trackingId") String trackingId);


}
