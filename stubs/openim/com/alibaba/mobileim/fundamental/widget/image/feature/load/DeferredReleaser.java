// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.fundamental.widget.image.IMBaseImageView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Releases the pictures of hidden image views one main-loop turn later, so a view that is shown
 * again at once (a list row scrolled back, a quick detach and attach) keeps its picture.
 */
public class DeferredReleaser {
    private static final DeferredReleaser INSTANCE = new DeferredReleaser();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<IMBaseImageView> mPending = new LinkedHashSet<>();
    private final Runnable mReleaseAll = new Runnable() {
        @Override
        public void run() {
            IMBaseImageView[] views = mPending.toArray(new IMBaseImageView[0]);
            mPending.clear();
            for (IMBaseImageView view : views) {
                view.releaseBitmap();
            }
        }
    };

    public static DeferredReleaser getInstance() {
        return INSTANCE;
    }

    public void scheduleDeferredRelease(IMBaseImageView view) {
        if (mPending.add(view) && mPending.size() == 1) {
            mHandler.post(mReleaseAll);
        }
    }

    public void cancelDeferredRelease(IMBaseImageView view) {
        mPending.remove(view);
    }
}
