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
}
