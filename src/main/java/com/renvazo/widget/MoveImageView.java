/*
 * ImageView that the user can drag up and down between two vertical limits. On release it snaps to
 * the right screen edge if the finger is on the right half. It keeps its dragged position by
 * overriding layout, so that once it has moved, any later layout pass reuses the stored bounds. A
 * press counts as a click only if it is short and barely moves. Otherwise the release is consumed.
 */
package com.renvazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.Utils;

/**
 * 可调节位置图片控件
 */

public class MoveImageView extends ImageView {

    private int mLastX, mLastY;
    int mRight, mBottom, mTop, mLeft;
    private int offsetX, offsetY;
    /**
     * Vertical limits: top is the smallest allowed top edge, and bottom is the margin kept above
     * the screen bottom. The constructor replaces these defaults with 105 dp plus the status bar,
     * and 65 dp.
     */
    int top = 200;
    int bottom = 250;
    long currentMS;


    public MoveImageView(Context context) {
        this(context, null);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        top = Utils.dip2px(105) + Utils.getStatusBarHeight();
        bottom = Utils.dip2px(65);
    }

    int tempOffsetY = 0;

    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                offsetX =0;
                offsetY=0;
                currentMS=System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // getY is relative to the view, and the view moves with each layout call. So y -
                // mLastY stays the finger's movement since the last applied step, and mLastY is
                // never updated.
                tempOffsetY = y - mLastY;
                int screenHeight=DeviceUtil.getScreenHeight();
                // A step is applied only if the whole view stays strictly inside the limits. A
                // step that would cross a limit is dropped, not clamped.
                if ((getBottom() + tempOffsetY) < (screenHeight - bottom) && (getTop() + tempOffsetY) > top) {
                    // Only the vertical offset moves the view. offsetX is used only for the click
                    // threshold below.
                    offsetX = x - mLastX;
                    offsetY = y - mLastY;

                    mLeft = getLeft();
                    mTop = getTop() + offsetY;
                    mRight = getRight();
                    mBottom = getBottom() + offsetY;

                    layout(mLeft, mTop, mRight, mBottom);
                }
                break;

            case MotionEvent.ACTION_UP:
                int screenWidth = DeviceUtil.getScreenWidth();
                long time = System.currentTimeMillis() - currentMS;
                // Snap to the right edge when released on the right half
                if (!(event.getRawX() < (screenWidth / 2))) {
                    mLeft = screenWidth - getWidth();
                    mTop = getTop();
                    mRight = screenWidth;
                    mBottom = getBottom();
                    layout(mLeft, mTop, mRight, mBottom);
                }


                // A press longer than 200 ms, or one that moved more than 5 px on either axis, is
                // treated as a drag and consumed, so no click fires. A 150 ms tap that moved 3 px
                // reaches super and can fire a click.
                if( time>200 || Math.abs(offsetX) > 5 || Math.abs(offsetY)>5){
                    return true;
                }

                break;

        }

        return super.onTouchEvent(event);
    }


    /**
     * Until one of the stored bounds is non-zero, the parent's bounds are used. After a drag or
     * snap, every layout call uses the stored bounds instead.
     */
    public void layout(int l, int t, int r, int b) {

        if (mLeft == 0 && mTop == 0 && mRight == 0 && mBottom == 0) {
            super.layout(l, t, r, b);
        }
        else {
            super.layout(mLeft, mTop, mRight, mBottom);
        }
    }

    public void setSlideBoundY(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

}
