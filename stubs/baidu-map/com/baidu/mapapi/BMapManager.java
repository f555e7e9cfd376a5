// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    static Context context;

    /** The context given to {@link SDKInitializer#initialize}, or null before it. */
    public static Context getContext() {
        return context;
    }
}
