// Stand-in for the SecVerify SIM/error helper (com.mob.secverify.pure.util.VerifyUtil): no carrier SIM is visible to the stand-in.
package com.mob.secverify.pure.util;

import com.mob.secverify.pure.exception.VerifyException;

public class VerifyUtil {
    public static int getSimState() {
        return -1;
    }

    public static int[] getSimFlags() {
        return new int[]{1, 1, 1};
    }

    public static String getErrorCode(VerifyException e) {
        return e.err == null ? null : e.err.name();
    }

    public static String getErrorMessage(VerifyException e) {
        return e.getMessage();
    }
}
