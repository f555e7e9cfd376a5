// Stand-in for the Alibaba OpenIM SDK (com.alibaba.tcms push channel / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.wxlib.util;

import android.util.Log;

/** The kit's counters; they are logged. */
public class AppMonitorWrapper {
    public static void counterCommit(String module, String point, double value) {
        Log.d("AppMonitor", module + "." + point + " += " + value);
    }
}
