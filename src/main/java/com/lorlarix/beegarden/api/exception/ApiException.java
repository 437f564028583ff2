package com.lorlarix.beegarden.api.exception;

/**
 * A response whose flag is not a success, passed to Observable.error; message is shown to the user.
 */
public class ApiException extends Exception {
    public int code;
    public String message;

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }
}
