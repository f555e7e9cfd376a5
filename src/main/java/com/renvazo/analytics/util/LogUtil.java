/*
 * Writes analytics log lines under one fixed tag. Info lines appear only while HAnalytics reports
 * debug mode, and error lines are written in every mode.
 */
package com.renvazo.analytics.util;

import android.util.Log;

import com.renvazo.analytics.sdk.HAnalytics;

public class LogUtil {
    private static final String TAG = "hlj_analytics";

    public static void i(String msg) {
        if(HAnalytics.isDebugMode()) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String error) {
        Log.e(TAG, error);
    }

}
