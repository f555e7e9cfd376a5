/*
 * Splits a touch gesture between this RecyclerView and its parent. Each move's direction comes
 * from the total offset since the finger went down. Upward moves stay here only once the view's
 * top has reached maxY on screen; downward moves go to the parent once this list cannot scroll
 * further up; horizontal moves always go to the parent. onInterceptTouchEvent and onTouchEvent
 * apply the same rules, and onTouchEvent also posts a goTop event while scrolling up at maxY.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.LogUtils;

import com.renvazo.event.HomePageScrollEvent;
import com.renvazo.magic.recommend.RecommendHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 内层RecyclerView，根据滑动方向决定由内层还是外层处理触摸事件
 */

public class InnerRecyclerView extends RecyclerView {
    /**
     * Screen y the view's top must reach before upward drags are handled here.
     */
    private int maxY;
    /**
     * Touch position at ACTION_DOWN; moves are measured from here, not from the previous event.
     */
    private float downX;
    private float downY;

    public InnerRecyclerView(Context context) {
        super(context);
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                debugLog("onInterceptTouchEvent", "ACTION_DOWN");
                // Claims the gesture so the parent cannot intercept before a direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float X = x - downX;
                float Y = y - downY;
                int orientation = getOrientation(X, Y);
                int[] itemLocation = new int[2];
                // itemLocation[1] is the view's top in screen coordinates; a smaller value means
                // higher on screen.
                this.getLocationOnScreen(itemLocation);
                switch (orientation) {
                    case 't':   //上移
                        if (itemLocation[1] <= maxY) {//当滚动到最大滚动距离
                            debugLog("InnerRecyclerView onInterceptTouchEvent", "内层RecyclerView往上滚动");
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            debugLog("InnerRecyclerView onInterceptTouchEvent", "内层RecyclerView还没滚动到最顶部，这时候是外层recycleView在滚动");
                            getParent().requestDisallowInterceptTouchEvent(false);
                            // Returning false skips RecyclerView's own intercept handling for this
                            // move.
                            return false;
                        }
                        break;
                    case 'b':   //下移
                        // canScrollVertically(-1) is false when the list shows the top of its
                        // content, so pulling further down belongs to the parent.
                        if (!canScrollVertically(-1)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            debugLog("InnerRecyclerView onInterceptTouchEvent", "内层RecyclerView往下滚动到最顶部时候不再处理事件,外层recycleView 开始滚动");
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            debugLog("InnerRecyclerView onInterceptTouchEvent", "内层RecyclerView往下滚动");
                        }
                        break;
                    case 'l':   //左滑
                        debugLog("InnerRecyclerView onInterceptTouchEvent", "左滑动ViewPager");
                        // Horizontal drags set the shared RecommendHelper flag and let the parent
                        // take the gesture; onTouchEvent does not set this flag.
                        RecommendHelper.horizontalSwap = true;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case 'r':   //右滑
                        debugLog("InnerRecyclerView onInterceptTouchEvent", "右滑动ViewPager");
                        RecommendHelper.horizontalSwap = true;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                debugLog("onInterceptTouchEvent", "ACTION_UP");
                break;

        }
        // Paths that do not return early fall through to RecyclerView's normal intercept logic.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                debugLog("ACTION_DOWN", "ACTION_DOWN");
                break;

            case MotionEvent.ACTION_MOVE:
                float X = x - downX;
                float Y = y - downY;
                int orientation = getOrientation(X, Y);
                int[] itemLocation = new int[2];
                this.getLocationOnScreen(itemLocation);
                debugLog("InnerRecyclerView:", "location[1]==" + itemLocation[1] + "maxY==" + maxY);
                switch (orientation) {
                    case 't':   //上移
                        if (itemLocation[1] <= maxY) {  //当滚动到最大滚动距离
                            debugLog("InnerRecyclerView onTouchEvent", "内层RecyclerView往上滚动");
                            getParent().requestDisallowInterceptTouchEvent(true);
                            // Posted on every upward move while the top is at maxY, not once per
                            // gesture.
                            EventBus.getDefault().post(new HomePageScrollEvent("goTop"));
                        } else {
                            debugLog("InnerRecyclerView onTouchEvent", "内层RecyclerView还没滚动到最顶部，这时候是外层recycleView在滚动");
                            getParent().requestDisallowInterceptTouchEvent(false);
                            // Returning false reports that this view did not consume the move.
                            return false;
                        }
                        break;
                    case 'b':   //下移
                        if (!canScrollVertically(-1)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            debugLog("InnerRecyclerView onTouchEvent", "内层RecyclerView往下滚动到最顶部时候不再处理事件,外层recycleView 开始滚动");
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            debugLog("InnerRecyclerView onTouchEvent", "内层RecyclerView往下滚动");
                        }
                        break;
                    case 'l':   //左滑
                        debugLog("InnerRecyclerView onTouchEvent", "左滑动ViewPager");
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case 'r':   //右滑
                        debugLog("InnerRecyclerView onTouchEvent", "右滑动ViewPager");
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:

                debugLog("ACTION_UP", "ACTION_UP");
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 根据用户滑动X,Y判断滑动方向
     */
    private int getOrientation(float X, float Y) {

        // Returns a direction character as an int. The larger of |X| and |Y| wins, and ties count
        // as vertical. Example: X=30, Y=-10 gives 'r'; X=5, Y=5 gives 'b'; no movement gives 't'.
        if (Math.abs(X) > Math.abs(Y))
            return X > 0 ? 'r' : 'l';
        else
            return Y > 0 ? 'b' : 't';
    }

    /**
     * Until set, maxY is 0, so upward drags stay here only when the top is at or above screen y 0.
     */
    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    /**
     * Writes every trace at error level through LogUtils.
     */
    private void debugLog(String tag, String text){
        LogUtils.e(tag, text);
    }
}
