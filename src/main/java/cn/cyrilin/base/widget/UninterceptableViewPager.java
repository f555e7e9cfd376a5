/*
 * Once the pager claims a touch, by intercepting it or handling it, asks its parent to stop
 * intercepting, so an enclosing scrolling container cannot take over the swipe.
 */
package cn.cyrilin.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UninterceptableViewPager extends SafeViewPager {

  public UninterceptableViewPager(Context context) {
    super(context);
  }

  public UninterceptableViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean b = super.onInterceptTouchEvent(ev);
    if (b) {
      // The request is passed up through the ancestors and applies to the current gesture.
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    return b;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean b = super.onTouchEvent(ev);
    if (b) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    return b;
  }
}
