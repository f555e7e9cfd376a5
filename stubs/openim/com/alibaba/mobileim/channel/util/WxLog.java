// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

/** The kit's log lines. */
public class WxLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "" : msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "" : msg);
    }

    public static void json(String tag, String json) {
        Log.d(tag, json == null ? "" : json);
    }
}
