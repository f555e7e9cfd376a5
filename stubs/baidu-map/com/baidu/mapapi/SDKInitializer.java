// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi;

import android.content.Context;

/** Keeps the application context that the map and search classes run in. */
public class SDKInitializer {
    public static void initialize(Context context) {
        BMapManager.context = context == null ? null : context.getApplicationContext();
    }
}
