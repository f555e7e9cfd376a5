package cn.cyrilin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Tells the app when it comes to the foreground (its first screen starts) and when it goes to the
 * background (its last started screen stops), as the local broadcasts "action_app_foreground" and
 * "action_app_background" that the debug panel, the screenshot watcher and the web screens listen
 * for.
 */
public class HLJActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private int mStarted;

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ == 0) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_app_foreground"));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStarted > 0 && --mStarted == 0) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_app_background"));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
