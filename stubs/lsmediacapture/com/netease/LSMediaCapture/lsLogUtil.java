// Stand-in for the NetEase live streaming capture SDK (com.netease.LSMediaCapture): the SDK's log,
// which writes to logcat.
package com.netease.LSMediaCapture;

import android.util.Log;

public class lsLogUtil {
    private static final lsLogUtil INSTANCE = new lsLogUtil();

    public static lsLogUtil instance() {
        return INSTANCE;
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
