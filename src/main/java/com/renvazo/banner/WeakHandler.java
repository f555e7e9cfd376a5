package com.renvazo.banner;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread handler for views and fragments: what is posted runs on the main looper, and
 * {@link #removeCallbacksAndMessages(Object)} drops what is still pending (call it when the owner
 * goes away, so no posted task reaches a dead view).
 */
public class WeakHandler {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public final boolean post(Runnable r) {
        return mHandler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    /** A null token removes every pending task of this handler. */
    public final void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }
}
