/*
 * Every log method has an empty body, so no call prints anything whatever enabled holds; nothing
 * in this class reads enabled.
 */
package com.lorlarix.beegarden.utils;

/**
 * 日志工具（当前不输出日志）
 */
public class DebugLogger {
	/**
	 * 日志开关
	 */
	public static boolean enabled = true;

	public static void logVerbose(String tag, String message) {
	}

	public static void logVerbose(String message) {
	}

	public static void logDebug(String tag, String message) {
	}

	public static void logDebug(String message) {
	}

	public static void logInfo(String message) {
	}
}
