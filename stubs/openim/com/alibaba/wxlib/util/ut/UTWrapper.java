// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.wxlib.util.ut;

import android.app.Activity;
import android.util.Log;

/** The kit's user-tracking (UT analytics) calls: page and click events are only logged. */
public class UTWrapper {
    private static final String TAG = "UTWrapper";

    public static void enterPage(Activity activity, String pageName) {
        Log.d(TAG, "enter " + pageName);
    }

    public static void leavePage(Activity activity) {
        Log.d(TAG, "leave " + (activity == null ? "" : activity.getClass().getSimpleName()));
    }

    public static void controlClick(String pageName, String control) {
        Log.d(TAG, "click " + pageName + " " + control);
    }
}
