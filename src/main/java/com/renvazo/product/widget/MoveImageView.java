/*
 * Provides an ImageView that the user can drag inside a vertical band and that snaps to the left
 * or right screen edge when released. onTouchEvent moves the view by the finger's delta, but only
 * when the move keeps the view inside the band. On release it lays the view out again at x = 0 or
 * flush with BaseApplication.width. The computed edges are stored in mLeft..mBottom, and the
 * overridden layout uses them instead of the parent's values once any of them is non-zero, so the
 * dragged position survives later layout passes.
 */
package com.renvazo.product.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.cyrilin.base.BaseApplication;

@SuppressLint("AppCompatCustomView")
public class MoveImageView extends ImageView {

    /**
     * Set only on ACTION_DOWN. getX/getY are relative to the view, and the view follows the
     * finger, so each move's delta from this point is the step since the last layout.
     */
    private int mLastX;
    private int mLastY;
    int mLeft;
    int mRight;
    int mTop;
    int mBottom;
    private int offsetX;
    private int offsetY;
    long currentMS;
    //悬浮按钮上下滑动范围
    int top = 200;
    /**
     * A margin taken from BaseApplication.height, not a coordinate. For example, with a height of
     * 1920 the view's bottom must stay under 1920 - 250 = 1670.
     */
    int bottom = 250;
    int tempOffsetY = 0;

    public MoveImageView(Context context) {
        super(context);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int curX = (int) event.getX();
        int curY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = curX;
                mLastY = curY;
                offsetX = 0;
                offsetY = 0;
                currentMS = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                tempOffsetY = curY - mLastY;

                // Both bounds are strict, and a move that would cross one is dropped entirely,
                // horizontal part included, rather than clamped.
                if ((getBottom() + tempOffsetY) < BaseApplication.height - bottom
                        && (getTop() + tempOffsetY) > top) {
                    offsetX = curX - mLastX;
                    offsetY = curY - mLastY;
                    mLeft = getLeft() + offsetX;
                    mTop = getTop() + offsetY;
                    mRight = getRight() + offsetX;
                    mBottom = getBottom() + offsetY;
                    layout(mLeft, mTop, mRight, mBottom);
                }
                break;

            case MotionEvent.ACTION_UP:
                long moveTime = System.currentTimeMillis() - currentMS;
                // Raw X is a screen coordinate, so the side is decided by where the finger lifts,
                // not by the view's centre.
                if (event.getRawX() < BaseApplication.width / 2) {//左边
                    mLeft = 0;
                    mTop = getTop();
                    // The left edge is 0 here, so the right edge equals the width.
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

                // The touch is consumed if it lasted over 200 ms or an accepted move shifted it
                // over 5 px. For example, a 150 ms tap with an offset of 3 px falls through to
                // super, so a click can still fire.
                if (moveTime > 200 || Math.abs(offsetX) > 5 || Math.abs(offsetY) > 5) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // All four are zero only before the first drag or release, and in that case the position
        // from the parent is used.
        if (mLeft == 0 && mTop == 0 && mRight == 0 && mBottom == 0) {
            super.layout(l, t, r, b);
        } else {
            super.layout(mLeft, mTop, mRight, mBottom);
        }
    }

    /**
     * top is the lowest allowed top coordinate; bottom is the margin kept above the screen height.
     */
    public void setSlideBoundY(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }
}
