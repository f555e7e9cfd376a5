/*
 * An image view that the user drags around the screen within a vertical band and that snaps to the
 * nearer left or right screen edge on release. Touch handling computes each move step, checks it
 * against the band limits in top and bottom, and stores the accepted bounds in mLeft..mBottom. The
 * overridden layout reapplies those stored bounds, so a later layout pass from the parent keeps
 * the dragged position instead of resetting it. A release that was short and barely moved is
 * passed to the base view so it can act as a click.
 */
package com.renvazo.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Utils;

public class GiftDragView extends AppCompatImageView {

    public GiftDragView(Context context) {
        super(context);
    }

    private int mLastX;
    private int mLastY;
    private int offsetX;
    private int offsetY;
    /**
     * These defaults only hold for the one-argument constructor; the attribute constructor
     * replaces them with a band top of 300dp plus the status bar height and a bottom gap of 65dp.
     */
    int top = 200;
    int bottom = 250;
    int mLeft;
    int mTop;
    int mRight;
    int mBottom;

    /**
     * Time of the last down event, used on release to tell a tap from a long press.
     */
    long currentMS;

    public GiftDragView(Context context, AttributeSet attr) {
        super(context, attr);
        top = Utils.dip2px(300f) + Utils.getStatusBarHeight();
        bottom = Utils.dip2px(65f);

    }

    int tempOffsetY = 0;

    /**
     * Once a drag position has been recorded, it overrides the bounds passed in by the parent.
     */
    @Override
    public void layout(int l, int t, int r, int b) {
        // All four fields at zero is the marker for never dragged, because the touch code sets
        // them together on the first accepted move.
        if (mLeft == 0 && mTop == 0 && mRight == 0 && mBottom == 0) {
            super.layout(l, t, r, b);
        } else {
            super.layout(mLeft, mTop, mRight, mBottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                offsetX = 0;
                offsetY = 0;
                currentMS = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:

                // mLastY is never updated during a move because getY is relative to the view,
                // which follows the finger. For example, down at y 40 and a 10px drag gives y 50
                // and an offset of 10; after the view moves 10px, the finger reads y 40 again.
                tempOffsetY = (y - mLastY);
                // A step is accepted only if the new bottom stays above BaseApplication.height
                // minus the bottom gap and the new top stays below top. Horizontal movement has no
                // limit until release.
                if (this.getBottom() + tempOffsetY < BaseApplication.height - bottom &&
                        this.getTop() + tempOffsetY > top) {
                    // offsetX and offsetY keep the sum of accepted steps since the down event.
                    // The tap test on release depends on these values.
                    offsetX += (x - mLastX);
                    offsetY += tempOffsetY;

                    mLeft = getLeft() + (x - mLastX);
                    mTop = getTop() + tempOffsetY;
                    mRight = getRight() + (x - mLastX);
                    mBottom = getBottom() + tempOffsetY;

                    layout(mLeft, mTop, mRight, mBottom);
                }
                break;
            case MotionEvent.ACTION_UP:
                long ms = System.currentTimeMillis() - currentMS;

                // getRawX is a screen coordinate. With BaseApplication.width 1080, a release at
                // rawX 400 snaps to the left edge and one at 700 snaps to the right edge, keeping
                // the current top and bottom.
                if (event.getRawX() < BaseApplication.width / 2) {
                    mLeft = 0;
                    mTop = getTop();
                    mRight = getWidth();
                    mBottom = getBottom();
                    layout(mLeft, mTop, mRight, mBottom);
                } else {
                    mLeft = BaseApplication.width - getWidth();
                    mTop = getTop();
                    mRight = BaseApplication.width;
                    mBottom = getBottom();
                    layout(mLeft, mTop, mRight, mBottom);
                }
                // a long press or a real drag is consumed here; a short tap falls through to a click
                if (ms > 200 || Math.abs(offsetX) > 5 || Math.abs(offsetY) > 5) {
                    // For example, a 150 ms press that moved 3px on each axis fails all three
                    // tests and reaches super, so a click can fire; a 250 ms press or a 6px move
                    // is consumed here.
                    return true;
                }
                break;
            default:
                break;
        }

        // Down and move events also reach the base view, so it can track pressed state and detect
        // the click that the release test lets through.
        return super.onTouchEvent(event);
    }
}
