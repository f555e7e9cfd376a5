/*
 * Pages forward on a timer on the main thread: one self-reposting task advances the current item
 * and schedules its next run. The flags autoScrolling and stoppedByTouch decide whether that chain
 * keeps going. A touch can pause the chain until the finger lifts. setScrollDurationFactor swaps
 * ViewPager's internal scroller, using reflection, for one that stretches each page change. That
 * stretched duration also lengthens the wait before the next automatic change.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page every interval while auto scroll runs. A touch can stop
 * it until the finger lifts; the page change can be slowed by a duration factor; at the last page
 * it goes back to the first (with the page animation only when border animation is on).
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Milliseconds between automatic page changes, before any page-change duration is added.
     */
    public static final int DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private boolean stopScrollWhenTouch = true;
    private boolean borderAnimation = true;
    private boolean autoScrolling;
    private boolean stoppedByTouch;
    private DurationScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // A stop that happens after this task was already posted ends the chain here without
            // reposting.
            if (!autoScrolling) {
                return;
            }
            scrollOnce();
            // The wait is the interval plus the duration of the last page change. With 1500 ms and
            // a change slowed to 500 ms, the next change starts 2000 ms later; without a swapped
            // scroller only the interval counts.
            handler.postDelayed(this, interval + (scroller == null ? 0 : scroller.getDuration()));
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        startAutoScroll(interval);
    }

    public void startAutoScroll(long delayTimeInMills) {
        autoScrolling = true;
        // Removing any pending run first keeps a single task in the queue, so repeated starts do
        // not make pages change faster.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    /** Page changes take factor times their usual time (the swipe of the user included). */
    public void setScrollDurationFactor(double factor) {
        // The scroller is built and installed only on the first call; later calls just change its
        // factor, which the next startScroll reads.
        try {
            if (scroller == null) {
                Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                interpolatorField.setAccessible(true);
                // ViewPager's own static interpolator is reused, so only the timing changes, not
                // the easing curve.
                scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                scrollerField.set(this, scroller);
            }
            scroller.factor = factor;
        } catch (Exception e) {
            // an other ViewPager build: page changes keep their own speed
        }
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or a single page there is nothing to move to.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // For example, with 3 pages on index 2, next is 3, so the pager returns to index 0.
        if (next >= count) {
            setCurrentItem(0, borderAnimation);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // The flag is set only when a running scroll was actually stopped, so lifting a finger
            // never starts scrolling that was off.
            if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
                stoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                // Restarting waits a full interval before the next change.
                startAutoScroll();
            }
        }
        // The event is always passed on, so swiping still works while auto scroll is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending run is dropped; autoScrolling keeps its value, so scrolling resumes
        // only through another startAutoScroll call.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private static class DurationScroller extends Scroller {
        double factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // For example, factor 2 turns a 250 ms change into 500 ms; the int cast drops any
            // fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
