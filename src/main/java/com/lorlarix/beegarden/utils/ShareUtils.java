package com.lorlarix.beegarden.utils;

public class ShareUtils {

    /**
     * A unique SendMessageToWX.Req transaction: type followed by the current millis.
     */
    public static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
