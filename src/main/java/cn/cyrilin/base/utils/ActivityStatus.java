/*
 * Decides whether a Context can still be used by unwrapping it down to an Activity and checking
 * that the Activity is not destroyed.
 */
package cn.cyrilin.base.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.util.Util;

/**
 * Activity是否可用的判断工具类
 */

public class ActivityStatus {
    /**
     * Returns false for null, for an Application context and whenever called off the main thread.
     * ContextWrapper chains are unwrapped through getBaseContext until an Activity turns up, and
     * any other kind of context also yields false.
     */
    public static boolean assertNotDestroyed(Context context) {
        boolean result = false;

        if (context != null && Util.isOnMainThread() && !(context instanceof Application)) {
            if (context instanceof FragmentActivity) {
                result = assertNotDestroyed((FragmentActivity) context);
            } else if (context instanceof Activity){
                result = assertNotDestroyed((Activity) context);
            } else if (context instanceof ContextWrapper) {
                result = assertNotDestroyed(((ContextWrapper) context).getBaseContext());
            }
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean assertNotDestroyed(Activity activity) {
        // Before API 17 Activity.isDestroyed is unavailable, so on older devices the activity
        // always counts as not destroyed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }
}
