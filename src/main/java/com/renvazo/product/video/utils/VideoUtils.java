/*
 * Finds the activity behind any context and, through it, switches the screen orientation and the
 * full-screen window flag. When no activity is found, each helper does nothing.
 */
package com.renvazo.product.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

/** Window helpers of the product video player's full-screen mode. */
public final class VideoUtils {
    /**
     * Only static helpers; no instances.
     */
    private VideoUtils() {
    }

    /** The activity a view's context belongs to (through context wrappers), or null. */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Unwraps one wrapper per call, recursing until an Activity or a non-wrapper context is
        // reached.
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        // A context that is neither an Activity nor a wrapper ends the search with null.
        return null;
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /** Full screen: the status bar goes away. */
    public static void hideStatusBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            // Passing the flag as both value and mask sets only the full-screen bit and leaves the
            // other window flags alone.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showStatusBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            // Clears just the bit hideStatusBar set.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
