/*
 * Holds the 4BIZ error codes as strings, each the shared prefix plus a three-digit serial, for
 * example EXCLUSIVE_ERROR is E_4BIZ001 and INVALID_MAIL_FORM is E_4BIZ014.
 */
package jp.co.velsalio.timesapps.logic;

public final class Ti4bizLogicConstants {

	/**
	 * Starts with the same E as LogicConstants.ERROR_PREFIX, so testing only that prefix also
	 * matches these codes; changing it changes all fourteen codes below.
	 */
	public static final String ERROR_PREFIX = "E_4BIZ";

	public static final String EXCLUSIVE_ERROR = ERROR_PREFIX + "001";

	public static final String INVALID_AUTH_TOKEN = ERROR_PREFIX + "002";

	public static final String TBC_CARD_FAILED = ERROR_PREFIX + "003";

	public static final String INVALID_TBC_NO = ERROR_PREFIX + "004";

	public static final String DUPPLICATE_TBC_NO = ERROR_PREFIX + "005";

	public static final String REGISTERED_USER_INFO = ERROR_PREFIX + "006";

	public static final String INVALID_KEY_NUMBER = ERROR_PREFIX + "007";

	public static final String CHANGE_MAIL_ADDRESS_LIMIT_OVER = ERROR_PREFIX + "008";

	public static final String REGISTERED_MAIL_ADDRESS = ERROR_PREFIX + "009";

	public static final String INVALID_MAIL_ADDRESS = ERROR_PREFIX + "010";

	public static final String REGIST_USER_INFO_LIMIT_OVER = ERROR_PREFIX + "011";

	public static final String INVALID_USER_INFO = ERROR_PREFIX + "012";

	public static final String UNAVAILABLE_TBCCARD = ERROR_PREFIX + "013";

	public static final String INVALID_MAIL_FORM = ERROR_PREFIX + "014";

	private Ti4bizLogicConstants() {}
}
