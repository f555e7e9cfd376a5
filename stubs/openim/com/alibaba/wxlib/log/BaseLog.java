// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.wxlib.log;

import com.alibaba.wxlib.util.IWxCallback;

/** Uploads the kit's logs under a name; there is no log service here, so the callback hears an error. */
public class BaseLog {
    public static void uploadIMLog(String name, IWxCallback callback) {
        if (callback != null) {
            callback.onError(-1, "no log service");
        }
    }
}
