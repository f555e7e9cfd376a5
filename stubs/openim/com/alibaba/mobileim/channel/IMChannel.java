// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.channel;

/** The kit's channel settings: debug mode and the app key the app set. */
public class IMChannel {
    public static boolean DEBUG = false;
    private static String appKey = "";

    public static void setAppKey(String key) {
        appKey = key == null ? "" : key;
    }

    public static String getAppKey() {
        return appKey;
    }

    /** The application the kit runs in. */
    public static android.app.Application getApplication() {
        return com.alibaba.wxlib.util.SysUtil.sApp;
    }

    /** The kit's version, as crash reports and logs name it. */
    public static String getIMVersion() {
        return "openim-standin-1.0";
    }
}
