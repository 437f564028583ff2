// Stand-in for the SecVerify SDK exception (com.mob.secverify.exception.VerifyException).
package com.mob.secverify.exception;

public class VerifyException extends Exception {
    public VerifyException(String message) {
        super(message);
    }
}
