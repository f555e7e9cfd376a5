// Stand-in for the Alibaba OpenIM SDK (com.alibaba.tcms push channel / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.wxlib.util;

import android.util.Log;

/** The kit's counters; they are logged. */
public class AppMonitorWrapper {
    public static void counterCommit(String module, String point, double value) {
        Log.d("AppMonitor", module + "." + point + " += " + value);
    }

    /** Counts one event of the point, split by an argument (e.g. the state flags when it happened). */
    public static void counterCommit(String module, String point, String arg, double value) {
        counterCommit(module, point + "/" + arg, value);
    }

    /** Reports a failed check of the point. */
    public static void alarmCommitFail(String module, String point, String errorCode, String errorMsg) {
        alarmCommitFail(module, point, "", errorCode, errorMsg);
    }

    public static void alarmCommitFail(String module, String point, String arg, String errorCode, String errorMsg) {
        android.util.Log.w("AppMonitor", module + "/" + point + " fail " + arg + " " + errorCode + " " + errorMsg);
    }

    /** Reports a passed check of the point. */
    public static void alarmCommitSuccess(String module, String point, String arg) {
        android.util.Log.i("AppMonitor", module + "/" + point + " ok " + arg);
    }
}
