// Stand-in for the NetEase live player SDK (com.netease.neliveplayer), which no registry serves: the
// SDK's default background thread and its handler.
package com.netease.neliveplayer.util.thread;

import android.os.Handler;
import android.os.HandlerThread;

public final class HandlerManager {
    private static final HandlerManager INSTANCE = new HandlerManager();
    private Handler defaultHandler;

    private HandlerManager() {
    }

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    public synchronized Handler getDefaultHandler() {
        if (defaultHandler == null) {
            HandlerThread thread = new HandlerThread("NELivePlayer");
            thread.start();
            defaultHandler = new Handler(thread.getLooper());
        }
        return defaultHandler;
    }
}
