/*
 * When the visible window area changes, this sets the layout height of the first child of an
 * activity's content frame. The constructor registers a global layout listener. On each layout
 * pass, the listener compares the bottom of the visible display frame with the last value. When
 * that bottom changes, it sets the child's height and requests a new layout.
 */
package cn.cyrilin.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 解决 WebView 输入框被键盘遮挡问题
 */
public class AndroidBug5497Workaround {
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private FrameLayout mContentView;

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        // No reference to the instance is kept here. The registered listener keeps it alive for as
        // long as the view tree holds that listener.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        mContentView = (FrameLayout) activity.findViewById(android.R.id.content);
        // The content view must already be set. With no child, getChildAt(0) returns null and the
        // next line throws.
        mChildOfContent = mContentView.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first pass always applies a height. For
        // example, with a 1600 frame and a bottom of 900, the difference is 700, which is over
        // 400, so the height becomes 900. With a bottom of 1500, the difference is 100 and the
        // height stays 1600.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mContentView.getHeight();
            // 被遮挡高度超过四分之一时视为键盘弹出
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }


}
