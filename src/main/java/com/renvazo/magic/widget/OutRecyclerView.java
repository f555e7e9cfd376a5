/*
 * Keeps a horizontal swipe from being taken by this outer RecyclerView when it holds horizontally
 * scrolling children, while still letting it scroll vertically. onInterceptTouchEvent records
 * where a gesture starts, then on each move compares the total offset from that point. A mostly
 * horizontal offset makes it decline to intercept, and a mostly vertical one is left to
 * RecyclerView's own rule. isNeedIntercept is the flag returned for horizontal moves, and
 * setNeedIntercept can also change it from outside.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @desc 分拣规则在父RecylerView判断，防止内部的RecylerView嵌套父RecylerView，横向和纵向滑动冲突
 */
public class OutRecyclerView extends RecyclerView {
    //开始的坐标
    private float downX;
    private float downY;
    //是否拦截
    private boolean isNeedIntercept = false;
    boolean isStick = false;

    public OutRecyclerView(Context context) {
        super(context);
    }

    public OutRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OutRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is kept for the whole gesture, so each MOVE measures the total
                // offset from DOWN rather than the last step; DOWN still goes on to super below so
                // RecyclerView records its own start state.
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int orientation = getOrientation(x - downX, y - downY);
                switch (orientation){
                    case DIRECTION_LEFT:
                        // A horizontal move resets the flag to false before it is returned, so a
                        // horizontal drag is never intercepted here, whatever setNeedIntercept was
                        // last given.
                        setNeedIntercept(false);
                        break;
                    case DIRECTION_RIGHT:
                        setNeedIntercept(false);
                        break;
                    case DIRECTION_TOP:
                    case DIRECTION_BOTTOM:
                        // RecyclerView takes the vertical drag once it passes the touch slop.
                        return super.onInterceptTouchEvent(ev);
                }
                return isNeedIntercept;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setNeedIntercept(boolean isNeedIntercept) {
        this.isNeedIntercept = isNeedIntercept;
    }

    /**
     * These four values only need to be distinct from one another; getOrientation returns one and
     * the switch above matches on it.
     */
    private final static int DIRECTION_TOP = 116;//上
    private final static int DIRECTION_BOTTOM = 98;//下
    private final static int DIRECTION_LEFT = 108;//左
    private final static int DIRECTION_RIGHT = 114;//右

    /**
     * 获取滑动的方向
     */
    private int getOrientation(float dx, float dy) {
        // Ties go to the vertical branch, including no movement at all: dx=5, dy=5 gives
        // DIRECTION_BOTTOM, while dx=30, dy=-10 gives DIRECTION_RIGHT.
        if (Math.abs(dx) > Math.abs(dy)) {
            return (dx > 0) ? DIRECTION_RIGHT : DIRECTION_LEFT;
        } else {
            return (dy > 0) ? DIRECTION_BOTTOM : DIRECTION_TOP;
        }
    }
}
