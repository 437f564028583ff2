// Stand-in for the SecVerify pure-module exception (com.mob.secverify.pure.exception.VerifyException).
package com.mob.secverify.pure.exception;

public class VerifyException extends Exception {
    public final VerifyErr err;

    public VerifyException(VerifyErr err) {
        this(err, null);
    }

    public VerifyException(VerifyErr err, Throwable cause) {
        super(err.name(), cause);
        this.err = err;
    }

    public VerifyException(Throwable cause) {
        super(cause);
        this.err = null;
    }
}
