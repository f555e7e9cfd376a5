/*
 * Adapts the router callback to typed apiOk and apiFailure hooks. Both overrides run the parent
 * behaviour first. failure passes an RxException through unchanged or wraps any other throwable in
 * one, and a null throwable reaches no hook.
 */
package com.renvazo.callback;

import cn.cyrilin.base.utils.LogUtils;

import com.github.welbetec.android.router.action.HAbstractCallback;
import com.renvazo.rx.RxException;

public abstract class HApiCallback<T> extends HAbstractCallback<T> {
    public abstract void apiOk(T data);

    public abstract void apiFailure(RxException ex);

    @Override
    public void failure(Throwable t) {
        super.failure(t);
        if (t != null) {
            RxException exception = null;
            if (t instanceof RxException) {
                exception = (RxException) t;
                apiFailure(exception);
            } else {
                apiFailure(new RxException(t));
            }
        }
    }

    @Override
    public void ok(T data, Object tag) {
        super.ok(data, tag);
        apiOk(data);
    }

    public void updateProgress(long curBytes, long totalBytes) {
        if (totalBytes > 0) {
            // Percentage of bytes done, e.g. 50 of 200 gives 25.0; skipped when the total is not
            // positive.
            float progress = curBytes * 100.0f / totalBytes;
            LogUtils.e("current " + curBytes + " total " + totalBytes + " percent:" + progress + " %");
        }
    }
}
