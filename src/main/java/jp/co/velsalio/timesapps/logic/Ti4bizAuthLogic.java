package jp.co.velsalio.timesapps.logic;

import java.util.List;

/**
 * Every method returns a List<String> result. Pre-registration and registration each come as a
 * check method paired with a commit method that takes the same parameters. Values are bound by Key
 * name rather than position: the registration methods take userId first, while pre-registration
 * starts with smartPhoneId.
 */
public interface Ti4bizAuthLogic {

	/**
	 * 4BIZログイン認証ドライブ
	 * @param tbcNo : 4BIZカード番号
	 * @param email : メールアドレス
	 * @param smartPhoneId : ANDROID ID
	 * @return 命令実行結果
	 */
	List<String> ti4bizLogin_Tx(@Key("tbcNo") String tbcNo,
			@Key("email") String email,
			@Key("smartPhoneId") String smartPhoneId);

	/**
	 * 4BIZログイン認証（トークンログイン）ドライブ
	 * @param tbcNo : 4BIZカード番号
	 * @param authToken : 認証トークン
	 * @return 命令実行結果
	 */
	List<String> ti4bizLoginByToken(@Key("tbcNo") String tbcNo,
			@Key("authToken") String authToken);

	/**
	 * 4bizユーザー情報チェックドライブ
	 * @param smartPhoneId : ANDROID ID
	 * @param tbcNo : 4BIZカード番号
	 * @param email : メールアドレス
	 * @param requestMMFlg : メルマガ配信希望
	 * @return 命令実行結果
	 */
	List<String> checkUserInfoForPreRegist_Tx(@Key("smartPhoneId") String smartPhoneId,
			@Key("tbcNo") String tbcNo,
			@Key("email") String email,
			@Key("requestMMFlg") String requestMMFlg);

	/**
	 * 4bizユーザー情報チェック（本登録）ドライブ
	 * @param smartPhoneId : ANDROID ID
	 * @param tbcNo : 4BIZカード番号
	 * @param authKeyNumber : キー番号
	 * @param userId : ユーザＩＤ
	 * @return 命令実行結果
	 */
	List<String> checkUserInfoForRegist_Tx(@Key("userId") String userId,
			@Key("smartPhoneId") String smartPhoneId,
			@Key("authKeyNumber") String authKeyNumber,
			@Key("tbcNo") String tbcNo);

	/**
	 * 4bizユーザー仮登録ドライブ
	 * @param smartPhoneId : ANDROID ID
	 * @param tbcNo : 4BIZカード番号
	 * @param email : メールアドレス
	 * @param requestMMFlg : メルマガ配信希望
	 * @return 命令実行結果
	 */
	List<String> preRegistUserInfo_Tx(@Key("smartPhoneId") String smartPhoneId,
			@Key("tbcNo") String tbcNo,
			@Key("email") String email,
			@Key("requestMMFlg") String requestMMFlg);

	/**
	 * 4bizユーザー本登録ドライブ
	 * @param smartPhoneId : ANDROID ID
	 * @param tbcNo : 4BIZカード番号
	 * @param authKeyNumber : キー番号
	 * @param userId : ユーザＩＤ
	 * @return 命令実行結果
	 */
	List<String> registUserInfo_Tx(@Key("userId") String userId,
			@Key("smartPhoneId") String smartPhoneId,
			@Key("authKeyNumber") String authKeyNumber,
			@Key("tbcNo") String tbcNo);

}
