// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.wxlib.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The kit's background threads: doAsyncRun and execute run work on a shared pool, post runs it
 * on one serial thread, in the order posted.
 */
public class WXThreadPoolMgr {
    private static final WXThreadPoolMgr INSTANCE = new WXThreadPoolMgr();

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "wx-pool");
        t.setDaemon(true);
        return t;
    });
    private final ExecutorService serial = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "wx-serial");
        t.setDaemon(true);
        return t;
    });

    public static WXThreadPoolMgr getInstance() {
        return INSTANCE;
    }

    public void doAsyncRun(Runnable task) {
        pool.execute(task);
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    public void post(Runnable task) {
        serial.execute(task);
    }

    /** inOrder: run after the tasks posted before it (on the serial thread) instead of on the pool. */
    public void doAsyncRun(Runnable task, boolean inOrder) {
        (inOrder ? serial : pool).execute(task);
    }
}
