package com.common.logger;

/**
 * Static log facade of the HTTP library: lines go to the logger set by init, and only while debug
 * is on.
 */
public class HLogerUtils {
    private static ILogger logger;
    private static boolean debug;

    public static void init(ILogger iLogger, boolean isDebug) {
        logger = iLogger;
        debug = isDebug;
    }

    public static void i(String s) {
        if (debug && logger != null) {
            logger.i(s);
        }
    }

    public static void d(String s) {
        if (debug && logger != null) {
            logger.d(s);
        }
    }

    public static void w(String s) {
        if (debug && logger != null) {
            logger.w(s);
        }
    }

    public static void e(String s) {
        if (debug && logger != null) {
            logger.e(s);
        }
    }
}
