// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.utils;

/** The push channel's clock: nothing here learns the server's time, so it is the device's. */
public class TcmsTimeUtils {

    public static long getServerTimeInMillis() {
        return System.currentTimeMillis();
    }

    public static long getServerTimeInSec() {
        return getServerTimeInMillis() / 1000;
    }
}
