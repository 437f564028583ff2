// Stand-in for the SecVerify SDK error helper (com.mob.secverify.util.ErrorUtil).
package com.mob.secverify.util;

import com.mob.secverify.exception.VerifyException;

public class ErrorUtil {
    public static String getErrorCode(VerifyException e) {
        return e.getClass().getSimpleName();
    }

    public static String getErrorMessage(VerifyException e) {
        return e.getMessage();
    }
}
