// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.wxlib.log;

import android.os.Handler;
import android.os.HandlerThread;

/** The kit's log thread: runs log work (writing, uploading) off the caller's thread, after a delay. */
public class LogHelper {
    private static Handler handler;

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("wx-log");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void asyncRun(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }
}
