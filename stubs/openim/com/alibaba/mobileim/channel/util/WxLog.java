// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

/** The kit's log lines. */
public class WxLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "" : msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "" : msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "" : msg);
    }

    /** The kit's log is kept by no log service here: the upload answers failed. */
    public static void uploadIMLog(String name, com.alibaba.mobileim.channel.event.IWxCallback callback) {
        if (callback != null) {
            callback.onError(-1, "no log service");
        }
    }

    public static void json(String tag, String json) {
        Log.d(tag, json == null ? "" : json);
    }

    public static void w(String tag, Throwable e) {
        android.util.Log.w(tag, e);
    }

    public static void w(String tag, String msg, Throwable e) {
        android.util.Log.w(tag, msg, e);
    }

    public static void e(String tag, String msg, Throwable e) {
        android.util.Log.e(tag, msg, e);
    }
}
