/*
 * Tells whether a Context can still be used for UI work by unwrapping it to an Activity and
 * checking that it is not destroyed, with Glide's main-thread check gating the answer.
 */
package cn.cyrilin.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.util.Util;

public class ActivityStatus {
    /**
     * Returns false for null, for calls off the main thread and for an Application; a
     * ContextWrapper is unwrapped recursively until one of the other cases applies.
     */
    public static boolean assertNotDestroyed(Context context) {
        boolean ret = false;
        if (context == null) {
        } else if (!Util.isOnMainThread()) {
        } else if (context instanceof Application) {
        } else if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            // The static type FragmentActivity selects the Activity overload, so this does not
            // recurse into the Context version.
            ret = assertNotDestroyed(activity);
        } else if (context instanceof Activity) {
            ret = assertNotDestroyed((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ret = assertNotDestroyed(((ContextWrapper) context).getBaseContext());
        }
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean assertNotDestroyed(Activity activity) {
        // Activity.isDestroyed exists only from API 17, so older devices always report the
        // activity as alive.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return true;
        }

        return !activity.isDestroyed();
    }
}
