/*
 * Keeps the live float window in step with whichever activity is in front, across the whole app.
 * When an activity other than FloatWindowPermissionActivity pauses, a showing float window is
 * closed. It closes at once if LiveFloatWindow.isShowOnce is set, or otherwise after one second on
 * a main-thread handler. Any activity that resumes cancels that pending close. Resuming
 * LiveActivity closes the window. Resuming any other activity reopens it from LiveActivityStatus
 * when living is set, then clears living.
 */
package com.renvazo.live

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.renvazo.live.player.LiveActivity
import com.renvazo.live.player.LiveActivityStatus

/**
 * LiveFloatWindow不允许显示在直播界面。
 */
class LiveActivityLifeCycle: Application.ActivityLifecycleCallbacks {

    private var mHandler = Handler(Looper.getMainLooper())

    override fun onActivityPaused(activity: Activity?) {
        // The permission activity opens the window itself, so its own pause must not close that
        // window.
        if (activity is FloatWindowPermissionActivity) {
            return
        }
        if (LiveFloatWindow.showing()) {
            if (LiveFloatWindow.isShowOnce) {
                LiveFloatWindow.exit()
            } else {
                // The 1000 ms delay lets the next activity's onActivityResumed cancel the close,
                // so the window survives moves between the app's activities. If no activity
                // resumes, for example when the app goes to the background, the window exits after
                // one second.
                mHandler.postDelayed({
                    LiveFloatWindow.exit()
                }, 1000)
            }
        }
    }


    override fun onActivityResumed(activity: Activity?) {
        if (activity != null) {
            // A null token removes every pending callback on this handler, including the delayed
            // exit.
            mHandler.removeCallbacksAndMessages(null)
            if (activity is LiveActivity) {
                LiveFloatWindow.exit()
            } else if (!LiveFloatWindow.showing() && LiveActivityStatus.living) {
                LiveFloatWindow.show(
                    activity,
                    LiveActivityStatus.replay,
                    LiveActivityStatus.roomCode,
                    LiveActivityStatus.roomSession,
                    LiveActivityStatus.url
                )
                // Clearing living means one stored session reopens the window only once.
                LiveActivityStatus.living = false
            }
        }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {

    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {

    }

}
