/*
 * Static front for one shared BaseLogger: setup stores the logger and a tag, then initializes the
 * logger with directory, levels, size limits and filter. After that, each level method forwards to
 * the logger with the tag put in front of the index. While no logger has been set up, every level
 * method drops its message without error.
 */
package com.netease.neliveplayer.proxy.log.facade;

import android.text.TextUtils;

import com.netease.neliveplayer.proxy.log2.BaseLogger;

public abstract class LogFacade {
    private static BaseLogger logger;
    private static String tag;

    /**
     * Must run before any logging. The fields are assigned before init so that prefixTag already
     * sees the tag once records start arriving.
     */
    protected static void setup(BaseLogger logger, String tag, String dir, int consoleLevel, int fileLevel, long maxFileSize, long retainSize, boolean shrinkOnStart, BaseLogger.LogFilter filter) {
        LogFacade.logger = logger;
        LogFacade.tag = tag;
        LogFacade.logger.init(dir, consoleLevel, fileLevel, maxFileSize, retainSize, shrinkOnStart, filter);
    }

    protected static BaseLogger getLogger() {
        return logger;
    }


    public static void info(String index, String msg) {
        if (logger != null) {
            logger.info(prefixTag(index), plainMessage(msg));
        }
    }

    public static void verbose(String index, String msg) {
        if (logger != null) {
            logger.verbose(prefixTag(index), plainMessage(msg));
        }
    }

    public static void error(String index, String msg) {
        if (logger != null) {
            logger.error(prefixTag(index), plainMessage(msg));
        }
    }

    public static void debug(String index, String msg) {
        if (logger != null) {
            logger.debug(prefixTag(index), plainMessage(msg));
        }
    }

    public static void warn(String index, String msg) {
        if (logger != null) {
            logger.warn(prefixTag(index), plainMessage(msg));
        }
    }

    public static void warn(String index, String msg, Throwable throwable) {
        if (logger != null) {
            logger.warn(prefixTag(index), plainMessage(msg), throwable);
        }
    }

    /**
     * With tag "Player" and index "Open" this returns "[Player]Open". A null or empty tag returns
     * the index unchanged.
     */
    protected static String prefixTag(String index) {
        if (TextUtils.isEmpty(tag)) {
            return index;
        } else {
            return "[" + tag + "]" + index;
        }
    }

    /**
     * Passes the message through untouched; it is the single point where message text could be
     * altered for every level.
     */
    protected static String plainMessage(String msg) {
        return msg;
    }
}
