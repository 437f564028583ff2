// Stand-in for the SecVerify SDK logger (com.mob.secverify.log.VerifyLog): writes to the Android log.
package com.mob.secverify.log;

import android.util.Log;

public class VerifyLog {
    private static final String TAG = "SecVerify";
    private static final VerifyLog INSTANCE = new VerifyLog();

    public static void prepare() {
    }

    public static VerifyLog getInstance() {
        return INSTANCE;
    }

    public void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public void d(Throwable t, String format, Object... args) {
        Log.d(TAG, String.format(format, args), t);
    }

    public void i(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public void i(Throwable t, String format, Object... args) {
        Log.i(TAG, String.format(format, args), t);
    }

    public void w(Throwable t, String format, Object... args) {
        Log.w(TAG, String.format(format, args), t);
    }
}
