// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / wxlib): only the members the app calls.
package com.alibaba.wxlib.util;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    private TimeUtils() {
    }

    /** A duration as m:ss, or h:mm:ss from one hour on. */
    public static String strToFormatTime(long duration, TimeUnit unit) {
        long seconds = unit.toSeconds(duration);
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }

    /** Midnight (00:00) of the day of the time given in milliseconds, in seconds. */
    public static long getGivenDay0ClockInSec(long timeMillis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** The end (24:00) of the day of the time given in milliseconds, in seconds. */
    public static long getGivenDay24ClockInSec(long timeMillis) {
        return getGivenDay0ClockInSec(timeMillis) + 24 * 60 * 60;
    }

    public static long getCurDay0ClockInSec() {
        return getGivenDay0ClockInSec(com.alibaba.tcms.utils.TcmsTimeUtils.getServerTimeInMillis());
    }

    public static long getCurDay24ClockInSec() {
        return getGivenDay24ClockInSec(com.alibaba.tcms.utils.TcmsTimeUtils.getServerTimeInMillis());
    }

    /** The send time (seconds) a message id carries in its high 32 bits. */
    public static long getMsgTimeFromMsgId(long msgId) {
        return msgId >>> 32;
    }
}
