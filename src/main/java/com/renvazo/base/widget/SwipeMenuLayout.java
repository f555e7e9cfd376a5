/*
 * Lays out its first child at the row's full width and puts every other visible child in a strip
 * to its right, beyond the row's bounds, whose width is summed into menuWidth. A horizontal drag
 * past the touch slop is taken from the children and from the parent, then turned into a
 * horizontal scroll clamped to 0..menuWidth. On release it settles fully open or shut at the
 * halfway mark.
 */
package com.renvazo.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose other children are a menu (e.g. a
 * "delete" button) lying to the right of it; dragging the row to the left reveals the menu, and it
 * snaps open or shut by how far it was dragged. {@link #setSwipeEnable(boolean)} turns the drag off.
 */
public class SwipeMenuLayout extends ViewGroup {
    private boolean swipeEnable = true;
    private final int touchSlop;
    /**
     * Sum of the visible menu children's measured widths, recomputed on each measure; it bounds
     * the scroll.
     */
    private int menuWidth;
    private float downX;
    private float lastX;
    /**
     * Set once a move passes the slop; it makes later moves scroll without checking the slop
     * again.
     */
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A clickable view accepts the down event in onTouchEvent, so it still receives the moves
        // that follow even when no child takes the touch.
        setClickable(true);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Turning the swipe off also snaps an open menu shut, so the row is never stuck open.
            quickClose();
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /** Hides the menu at once. */
    public void quickClose() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            if (i == 0) {
                // Only the content child is measured in this pass; its height becomes the row's
                // height.
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width), getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
                height = Math.max(height, child.getMeasuredHeight());
                if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                    // When the width is not exact, the row takes the content's own width.
                    width = child.getMeasuredWidth();
                }
            }
        }
        // Menu children get exactly the content's height, so a button fills the row from top to
        // bottom.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, child.getLayoutParams().width), childHeightSpec);
            menuWidth += child.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content child is laid out with the row's measured width, so each menu child
            // starts at the row's right edge.
            int w = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + w, child.getMeasuredHeight());
            left += w;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is tested: with a slop of 16px, a move 20px to either
                // side starts the drag.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Keeps a scrolling parent such as a list from taking the gesture once the
                    // drag has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left; adding it to the scroll moves the row left
                // and shows more menu.
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                if (dragging || Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Example: menuWidth 200, scrollX 190, a 30px move left gives 220, which is
                    // clamped to 200.
                    int x = (int) Math.max(0, Math.min(menuWidth, getScrollX() + dx));
                    scrollTo(x, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Example with menuWidth 200: a release at 120 is past 100, so the row opens
                    // to 200, while a release at 80 shuts it to 0.
                    scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
