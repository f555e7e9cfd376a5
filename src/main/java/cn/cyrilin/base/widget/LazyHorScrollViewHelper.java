/*
 * Adds stop detection to a HorizontalScrollView it does not subclass. A finger lift starts polling
 * scrollX every 5 ms. Each reading that differs from the last reschedules the poll, and the first
 * repeated reading calls onScrollStopped. Only a lift starts polling, so scroll changes without a
 * touch are not watched.
 */
package cn.cyrilin.base.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class LazyHorScrollViewHelper {
    public static String TAG = "LazyHorScrollViewHelper";
    private OnScrollChangedListener onScrollChangedListener;
    private HorizontalScrollView scrollView;
    /**
     * Per helper, so each view keeps its own last position.
     */
    private int lastScrollX = -1;

    @SuppressLint("ClickableViewAccessibility")
    public LazyHorScrollViewHelper(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
        // Replaces any touch listener the scroll view had. Returning false leaves the touch
        // handling to the scroll view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Message msg = scrollHandler.obtainMessage();
                    msg.obj = scrollView;
                    // Pending checks are not removed first, so each lift starts its own chain of
                    // checks.
                    scrollHandler.sendMessageDelayed(msg, 5);
                }
                return false;
            }
        });

    }

    /**
     * Created without a Looper argument, so checks run on the thread that constructed the helper.
     */
    private Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            HorizontalScrollView scroll = (HorizontalScrollView) msg.obj;
            int scrollX = scroll.getScrollX();
            // For example, lastScrollX is -1 and the first reading is 300, so the poll repeats and
            // records 300. The next reading of 300 matches and reports a stop. With no listener
            // set, the stop ends polling silently.
            if (scrollX == lastScrollX) {
                if (onScrollChangedListener != null) {
                    onScrollChangedListener.onScrollStopped(scroll);
                }
            } else {
                // 仍在惯性滚动，稍后再次判断
                Message msg1 = scrollHandler.obtainMessage();
                msg1.obj = scroll;
                scrollHandler.sendMessageDelayed(msg1, 5);
                lastScrollX = scroll.getScrollX();
            }
        }

    };

    public interface OnScrollChangedListener {
        void onScrollStopped(HorizontalScrollView scrollView);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }
}
