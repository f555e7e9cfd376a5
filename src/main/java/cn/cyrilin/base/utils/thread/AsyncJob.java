/*
 * Runs a Runnable either on the main thread, by posting it to a Handler on the main Looper, or on
 * a new thread started for each call with no pooling.
 */
package cn.cyrilin.base.utils.thread;

import android.os.Handler;
import android.os.Looper;

public class AsyncJob {

    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    public static void doUI(final Runnable mRunnable) {
        uiHandler.post(() -> mRunnable.run());
    }

    public static void doBackground(final Runnable mRunnable) {
        new Thread(() -> mRunnable.run()).start();
    }

}
