package cn.cyrilin.base.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

/**
 * Where views are on screen.
 */
public class ViewTools {

    /** True when the view is shown and at least part of it is on screen. */
    public static boolean isVisible(View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        return view.getLocalVisibleRect(new Rect());
    }

    /** Height of the screen below the status bar, in pixels. */
    public static int getScreenContentHeight() {
        Resources res = Resources.getSystem();
        int height = res.getDisplayMetrics().heightPixels;
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? height - res.getDimensionPixelSize(id) : height;
    }
}
