/*
 * Wraps the Logger library for debug output. The static block registers one AndroidLogAdapter with
 * a pretty format whose isLoggable follows BaseApplication.IS_DEBUG. Every method here also checks
 * Config.ENABLE_DEBUGLOG, so text reaches logcat only when both are on. Each method returns early
 * on empty or null input, formats strings or serializes objects with Gson, and routes any
 * exception thrown while logging to the error overloads.
 */
package cn.cyrilin.base.utils;

import androidx.annotation.Nullable;

import cn.cyrilin.base.BaseApplication;

import com.google.gson.Gson;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * 输出调试信息的类
 */
public class LogUtils {

    static {
        // Each entry shows five stack frames of its call site and the thread name, under the tag
        // hlj.
        final int methodCount = 5;
        PrettyFormatStrategy formatStrategy =
                PrettyFormatStrategy.newBuilder()
                        .methodCount(methodCount)
                        .showThreadInfo(true)
                        .tag("hlj")
                        .build();
        Logger.addLogAdapter(
                new AndroidLogAdapter(formatStrategy) {
                    @Override
                    public boolean isLoggable(int priority, @Nullable String tag) {
                        // Decides for every priority and tag at once. The adapter is registered
                        // when this class is first loaded, so it also governs calls made through
                        // Logger directly from then on.
                        return BaseApplication.IS_DEBUG;
                    }
                });

    }

    /**
     * 获取键值对输出的日志
     *
     * @param key   打印的标签
     * @param value 内容
     */
    public static void log(String key, String value) {
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
            return;
        }
        if (Config.ENABLE_DEBUGLOG) {
            try {
                Logger.i(key + " : " + value);
            } catch (Exception e) {
                // Here e(e) resolves to the generic Throwable overload, which logs only the
                // exception's message.
                e(e);
            }
        }
    }

    /** Logs the request a form map makes to the path (the older pay screen logs its balance payment). */
    public static void logHttp(String path, java.util.Map<String, String> map) {
        // The path and map are joined into one URL with encoded values by appendMapToUrlBuilder
        // before logging, so entries with empty values do not appear.
        log("request url", NetUtils.appendMapToUrlBuilder(path, map));
    }

    /**
     * 获取键值对输出的日志
     *
     * @param tag      打印的标签
     * @param errorMag 内容
     */
    public static void logError(String tag, String errorMag) {
        if (StringUtil.isEmpty(tag) || StringUtil.isEmpty(errorMag)) {
            return;
        }
        if (Config.ENABLE_DEBUGLOG) {
            try {
                // Example: tag Pay and message fail print as 【Pay】-->fail at error level.
                Logger.e(String.format("【%s】-->%s", tag, errorMag));
            } catch (Exception e) {
                e(e);
            }
        }
    }

    /**
     * 获取info消息日志
     *
     * @param text 打印的内容
     */
    public static void i(String text) {
        if (StringUtil.isEmpty(text)) {
            return;
        }
        if (Config.ENABLE_DEBUGLOG) {
            try {
                Logger.i(text);
            } catch (Exception e) {
                e(e);
            }
        }
    }

    /**
     * 获取info消息日志
     *
     * @param text 打印的内容
     */
    public static void i(Object text) {
        if (!Config.ENABLE_DEBUGLOG || text == null) {
            return;
        }
        try {
            // Any object is logged as its Gson JSON; if Gson fails, the failure message is logged
            // instead.
            Logger.i(new Gson().toJson(text));
        } catch (Exception e) {
            e(e.getMessage());
        }

    }


    /**
     * 获取info消息日志
     *
     * @param text 打印的内容
     */
    public static void i(String tag, Object text) {
        if (!Config.ENABLE_DEBUGLOG || text == null) {
            return;
        }
        try {
            Logger.i(new Gson().toJson(text));
        } catch (Exception e) {
            e(e.getMessage());
        }

    }


    /**
     * 获取info消息日志
     *
     * @param key  打印的标签
     * @param text 内容
     */
    public static void i(String key, String text) {
        if (StringUtil.isEmpty(text)) {
            return;
        }
        if (!Config.ENABLE_DEBUGLOG || text == null) {
            return;
        }

        try {
            Logger.i(text);
        } catch (Exception e) {
            e(e.getMessage());
        }

    }

    /**
     * 获取错误消息日志
     *
     * @param text 打印的内容
     */
    public static void e(String text) {
        if (StringUtil.isEmpty(text)) {
            return;
        }
        if (Config.ENABLE_DEBUGLOG) {
            try {
                Logger.e(text);
            } catch (Exception e) {
                e(e);
            }
        }
    }

    /**
     * 获取错误消息日志
     *
     * @param exception 异常
     */
    public static void e(Object exception) {
        // Non-Throwable objects land here and are serialized to JSON. An argument typed as a
        // Throwable picks the generic overload below, because its bound makes it more specific.
        if (exception == null) {
            return;
        }
        if (Config.ENABLE_DEBUGLOG) {
            try {
                Logger.e(new Gson().toJson(exception));
            } catch (Exception e) {
                e(e);
            }
        }
    }

    /**
     * 获取错误消息日志
     *
     * @param exception 异常
     */
    public static <T extends Throwable> void e(T exception) {
        if (exception == null) {
            return;
        }
        if (Config.ENABLE_DEBUGLOG) {
            try {
                // Only getMessage is printed, not the stack trace.
                Logger.e(exception.getMessage());
            } catch (Exception e) {
                e(e);
            }
        }
    }


    /**
     * 获取错误消息日志
     *
     * @param key    打印的标签
     * @param errMsg 内容
     */
    public static void e(String key, String errMsg) {
        // Nothing is logged unless both key and errMsg are non-empty.
        if (StringUtil.isAnyEmpty(key, errMsg)) {
            return;
        }
        if (Config.ENABLE_DEBUGLOG) {
            try {
                Logger.e(String.format("【%s】-->%s", key, errMsg));
            } catch (Exception e) {
                e(e);
            }
        }
    }


    /**
     * 获取错误消息日志
     *
     * @param key    打印的标签
     * @param errObj 内容
     */
    public static void e(String key, Object errObj) {
        if (StringUtil.isEmpty(key) || errObj == null) {
            return;
        }
        if (Config.ENABLE_DEBUGLOG) {
            try {
                // The object is rendered by StringUtil.toJson and framed like the string overload,
                // as 【key】-->json.
                Logger.e(String.format("【%s】-->%s", key, StringUtil.toJson(errObj)));
            } catch (Exception e) {
                e(e);
            }
        }
    }


    /**
     * 获取警告日志
     *
     * @param warnMsg 内容
     */
    public static void w(String warnMsg) {
        if (StringUtil.isEmpty(warnMsg)) {
            return;
        }
        if (Config.ENABLE_DEBUGLOG) {
            try {
                Logger.w(warnMsg);
            } catch (Exception e) {
                e(e);
            }
        }
    }


    /**
     * 格式化json格式日志
     *
     * @param jsonStr 内容
     */
    public static <T> void json(T jsonStr) {
        if (jsonStr != null) {
            // The JSON text goes through i(String), so it is dropped when ENABLE_DEBUGLOG is off.
            i(new Gson().toJson(jsonStr));
        }
    }
}
