/*
 * Shared static settings for ANR checks: a logging switch and a millisecond threshold that stays 0
 * until assigned.
 */
package cn.cyrilin.base.utils.apm.anr;

import android.util.Log;

import cn.cyrilin.base.utils.StringUtil;

/**
 * 主要为检查阀值时间设定，和打开日志设定
 */
public class Config {
    /**
     * 如果需要打开日志配置此变量为 TRUE
     */
    public static boolean LOG_ENABLED = true;

    /**
     * 检查阀值时间 (ms)
     */
    public static long THRESHOLD_TIME;

    public static void log(String tag, String log) {
        // Returns early if either the tag or the message counts as empty by StringUtil.isAnyEmpty.
        if (StringUtil.isAnyEmpty(tag, log)) {
            return;
        }
        if (LOG_ENABLED) {
            Log.e(tag, log);
        }
    }
}
