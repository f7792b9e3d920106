package jp.co.velsalio.timesapps.logic;

/**
 * ロジック内のエラーを表す例外クラスです。
 */
public class LogicException extends RuntimeException {
	/** このオブジェクトの直列化形式 */
	private static final long serialVersionUID = 1L;

	/** エラーコードです。 */
	private String errorCode;

	/**
	 * コンストラクタ
	 * @param errorCode : エラー種別
	 * @param message : the detail message.
	 * @param cause : the cause. (which is saved for later retrieval by the Throwable.getCause() method). (A null value is permitted, and indicates that the cause is nonexistent or unknown.)
	 */
	public LogicException(String errorCode, String message, Throwable cause) {
		// The message and cause go to RuntimeException; only the error code is kept here.
		super(message, cause);
		// The code is stored as given, null included, with no check against LogicConstants.
		this.errorCode = errorCode;
	}

	/**
	 * コンストラクタ
	 * @param errorCode : エラー種別
	 * @param message : detail message.
	 */
	public LogicException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * コンストラクタ
	 * @param errorCode : エラー種別
	 * @param cause : the cause
	 */
	public LogicException(String errorCode, Throwable cause) {
		// With only a cause, RuntimeException takes its message from cause.toString(), or null
		// when cause is null.
		super(cause);
		this.errorCode = errorCode;
	}

	/**
	 * コンストラクタ
	 * @param errorCode : エラー種別
	 */
	public LogicException(String errorCode) {
		// There is no message or cause, so getMessage returns null and the error code is the only
		// detail.
		super();
		this.errorCode = errorCode;
	}

	/**
	 * エラーコードを取得します。
	 * @return エラーコード
	 */
	public String getErrorCode() {
		// This is null when the exception was built with a null code.
		return errorCode;
	}
}
