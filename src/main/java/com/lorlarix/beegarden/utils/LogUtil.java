package com.lorlarix.beegarden.utils;

/**
 * 日志工具（当前不输出日志）
 */
public class LogUtil {
	/**
	 * 日志开关
	 */
	public static boolean enabled = true;

	/**
	 * Every method has an empty body, so nothing is written whatever enabled holds.
	 */
	public static void v(String message, String tag) {
	}

	public static void v(String message) {
	}

	public static void d(String message, String tag) {
	}

	public static void d(String message) {
	}

	public static void i(String message) {
	}
}
