// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), which no registry serves. The
// Baidu app store is not reachable here, so a check finds no update and completes at once.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.util.Log;

public class BDAutoUpdateSDK {
    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        Log.d("BDAutoUpdateSDK", "no update from the Baidu store");
        if (callback != null) {
            callback.onCheckComplete();
        }
    }
}
