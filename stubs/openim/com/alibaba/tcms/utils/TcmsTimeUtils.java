// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.utils;

/**
 * The push channel's clock: the server's time, kept as the device time plus the offset the
 * channel last learned from the server (none until it has one).
 */
public class TcmsTimeUtils {
    private static volatile long serverOffsetMillis;

    public static void setServerTime(long serverTimeMillis) {
        serverOffsetMillis = serverTimeMillis - System.currentTimeMillis();
    }

    public static long getServerTimeInMillis() {
        return System.currentTimeMillis() + serverOffsetMillis;
    }

    public static long getServerTimeInSec() {
        return getServerTimeInMillis() / 1000;
    }
}
