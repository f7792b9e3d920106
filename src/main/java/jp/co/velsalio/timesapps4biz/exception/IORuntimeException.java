/*
 * Unchecked wrapper for a cause, letting checked exceptions propagate without throws declarations.
 */
package jp.co.velsalio.timesapps4biz.exception;

public class IORuntimeException extends RuntimeException {

    public IORuntimeException() {
        super();
    }

    public IORuntimeException(Throwable throwable) {
        super(throwable);
    }
}
