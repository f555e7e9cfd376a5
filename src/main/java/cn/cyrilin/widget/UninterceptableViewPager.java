/*
 * Makes a ViewPager keep a gesture once it has taken it. Whenever the superclass claims an event,
 * in intercept or in touch handling, the pager asks its parent chain not to intercept the rest of
 * the gesture, so an enclosing scrolling container cannot take over the swipe.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.cyrilin.base.utils.LogUtils;

public class UninterceptableViewPager extends ViewPager {

    public UninterceptableViewPager(Context context) {
        super(context);
    }

    public UninterceptableViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = false;

        try {
            ret = super.onInterceptTouchEvent(event);
            if (ret) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret  = false;

        try {
            ret = super.onTouchEvent(event);
            if (ret) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return ret;
    }
}
