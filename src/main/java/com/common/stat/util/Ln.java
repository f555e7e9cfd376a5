/*
 * Static logging facade that forwards messages to the pluggable ILogger in iILogger. Every method
 * does nothing unless DebugMode is true and iILogger is set; DebugMode is false until assigned, so
 * both must be set before any output appears. The level methods i, d, v, w and e differ only in
 * formatting, not in routing.
 */
package com.common.stat.util;

import com.common.stat.log.ILogger;

public class Ln {
// 是否显示日志	
	public static boolean DebugMode;
//实现打印日志的接口	
	public static ILogger iILogger;
	
	/**
	 * @param strTag
	 * @param strInfo
	 */
	public static void i(String strTag, String strInfo) {
		// Tag and info are joined with no separator, so callers supply their own spacing, e.g.
		// "Net" + "ok" logs "Netok".
		if (DebugMode && iILogger != null) {
			iILogger.log(strTag + strInfo);
		}
	}

	public static void i(String strTag) {
		if (DebugMode && iILogger != null) {
			iILogger.log(strTag);
		}
	}

	/**
	 * @param strTag
	 * @param strInfo
	 * @param exception
	 */
	public static void i(String strTag, String strInfo, Exception exception) {
		if (DebugMode && iILogger != null) {
			// Format is tag + exception + ":  [" + info + "]"; exception.toString() is called, so
			// the exception must be non-null whenever logging is enabled.
			iILogger.log(strTag + exception.toString() + ":  " + "[" + strInfo
					+ "]");
		}
	}

	/**
	 * @param strTag
	 * @param strInfo
	 */
	public static void e(String strTag, String strInfo) {
		// Any exception thrown by the logger is swallowed here, so a failing logger never breaks
		// the caller.
		try {
			if (DebugMode) {
				if (iILogger != null) {
					iILogger
							.log(strTag + strInfo);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * @param strTag
	 * @param strInfo
	 * @param exception
	 */
	public static void e(String strTag, String strInfo, Exception exception) {
		// 是否打印日志
		if (DebugMode) {
			if (iILogger != null)
				iILogger.log(strTag + exception.toString()
						+ ":  " + "[" + strInfo + "]");
			// After the summary line, each stack frame is logged as its own line under the same
			// tag, so one exception produces 1 + frame-count log calls.
			StackTraceElement[] myArray = exception.getStackTrace();
			for (StackTraceElement e : myArray) {
				if (iILogger != null)
					iILogger.log(strTag
							+ "        at\t " + e.toString());
			}
		}
	}

	/**
	 * @param strTag
	 * @param strInfo
	 */
	public static void d(String strTag, String strInfo) {
		if (DebugMode && iILogger != null) {
			iILogger.log(strTag + strInfo);
		}
	}

	/**
	 * @param strTag
	 * @param strInfo
	 * @param exception
	 */
	public static void d(String strTag, String strInfo, Exception exception) {
		if (DebugMode && iILogger != null) {
			iILogger.log(strTag + exception.toString() + ":  " + "[" + strInfo
					+ "]");
		}
	}

	/**
	 * @param strTag
	 * @param strInfo
	 */
	public static void v(String strTag, String strInfo) {
		if (DebugMode && iILogger != null) {
			iILogger.log(strTag + strInfo);
		}
	}

	/**
	 * @param strTag
	 * @param strInfo
	 */
	public static void w(String strTag, String strInfo) {
		if (DebugMode && iILogger != null) {
			iILogger.log(strTag + strInfo);
		}
	}
}
