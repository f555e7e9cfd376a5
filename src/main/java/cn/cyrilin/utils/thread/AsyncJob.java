/*
 * Two static helpers for running a Runnable elsewhere: doUI queues it on the main thread,
 * doBackground runs it on a new thread.
 */
package cn.cyrilin.utils.thread;

import android.os.Handler;
import android.os.Looper;

public class AsyncJob {
    /**
     * Tied to the main looper when the class loads, so doUI can be called from any thread.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Always posts, even from the main thread, so the job runs later rather than inline; a null
     * job fails only when it is run.
     */
    public static void doUI(final Runnable onMainThreadJob) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                onMainThreadJob.run();
            }
        });
    }

    public static void doBackground(final Runnable onBackgroundJob) {
      // A new thread for each call, with no pool or queue, and the caller gets no handle to wait
      // on it.
      new Thread(new Runnable() {
          @Override
          public void run() {
              onBackgroundJob.run();
          }
      }).start();
    }
}
