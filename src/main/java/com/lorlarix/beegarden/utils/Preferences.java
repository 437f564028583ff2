/*
 * Static wrapper around one private SharedPreferences file, opened from the application context
 * the first time getInstance is called. Every getter and setter reads or writes the shared static
 * prefs field, so getInstance must run before them. Only the one-argument getString checks for
 * this, and it returns an empty string. Doubles are stored as the raw bits of a long, and writes
 * use apply, which commits asynchronously.
 */
package com.lorlarix.beegarden.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * 获取或设置SharePreference
 *
 */
public class Preferences {


    private static SharedPreferences prefs;

    private static Preferences instance;

    private Preferences(@NonNull Context context) {
        // The application context is used so the stored static reference does not tie the prefs to
        // a short-lived activity.
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("lorlarix_preferences",
                    Context.MODE_PRIVATE);
        }

    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static Preferences getInstance(@NonNull Context context) {

        if (null == instance) {
            instance = new Preferences(context);
        }
        return instance;
    }

    public static String getString(String key) {
        if (prefs == null) {
            return "";
        }
        return prefs.getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void putDouble(String key, double value) {
        // Round trip: putDouble(k, 1.5) stores the long bits of 1.5, and getDouble turns them back
        // into exactly 1.5.
        putLong(key, Double.doubleToRawLongBits(value));
    }


    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static int getIntOrMinusOne(String key) {
        return prefs.getInt(key, -1);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();

    }

    public static double getDouble(String key) {
        // Without this check, a missing key would decode the default -1 as bits, which is NaN
        // rather than -1.
        if (!contains(key)) {
            return -1;
        }
        return Double.longBitsToDouble(getLongOrMinusOne(key));
    }

    public static long getLongOrMinusOne(String key) {
        return prefs.getLong(key, -1);
    }

    public static boolean contains(String key) {
        return prefs.contains(key);
    }

}
