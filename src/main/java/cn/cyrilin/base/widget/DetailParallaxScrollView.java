/*
 * Parallax scroll view that reports every scroll change and also detects when scrolling has come
 * to rest. Both a scroll event and a finger lift cancel any pending check and schedule a new one
 * after about one display frame. The handler then compares scrollY with the last reading. A change
 * reschedules the check, and two equal readings call onScrollStopped. Checks start only once a
 * listener is set, and they are cleared when the view leaves the window.
 */
package cn.cyrilin.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;

public class DetailParallaxScrollView extends ParallaxScrollView {

    private OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Per view, so each view keeps its own last position.
     */
    private int lastScrollY = -1;

    public DetailParallaxScrollView(Context context) {
        super(context);
    }

    public DetailParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any touch listener already on the view. The new listener returns false, so the
     * scroll view still handles every touch.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.mOnScrollChangedListener = onScrollChangedListener;
        // 为滚动树形设置触摸监听，手指抬起时，开始进行惯性滚动判断
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A lift starts a check even if no scroll event follows, so a tap with no
                    // fling is reported as stopped after at most two delays.
                    scrollHandler.removeCallbacksAndMessages(null);
                    Message msg = scrollHandler.obtainMessage();
                    msg.obj = DetailParallaxScrollView.this;
                    scrollHandler.sendMessageDelayed(msg, stopCheckDelay());
                }
                return false;
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll events schedule checks only while a listener is set.
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
            // Each scroll event restarts the check, so only one check is pending at a time.
            scrollHandler.removeCallbacksAndMessages(null);
            Message msg = scrollHandler.obtainMessage();
            msg.obj = this;
            scrollHandler.sendMessageDelayed(msg, stopCheckDelay());
        }
    }

    private long stopCheckDelay() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        float refreshRate = wm.getDefaultDisplay().getRefreshRate();
        // At 60 Hz, 1000/60 is 16.67, which rounds up to 17, plus 1 gives 18 ms. At 120 Hz, 8.33
        // rounds up to 9, giving 10 ms.
        return (long) Math.ceil(1000f / refreshRate) + 1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending checks hold this view in msg.obj. Clearing them keeps onScrollStopped from
        // firing after detach.
        scrollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Polls scrollY slightly slower than one display frame; the scroll counts as stopped when two readings match.
     */
    private Handler scrollHandler = new Handler() {
        // The Handler was created without a Looper argument, so it runs on the looper of the
        // thread that constructed the view.
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            // Messages whose obj is not a ScrollView are dropped without rescheduling.
            if (null == obj || !(obj instanceof ScrollView)){
                return;
            }
            ScrollView scroll = (ScrollView) obj;
            int scrollY = scroll.getScrollY();
            // lastScrollY starts at -1, so the first check normally records the position and
            // reschedules instead of reporting a stop.
            if (scrollY == lastScrollY) {
                if (mOnScrollChangedListener != null) {
                    // 当滚动的最后一个位置 == 当前一个位置，说明滚动已经停止
                    mOnScrollChangedListener.onScrollStopped(scroll);
                }
            } else {
                // 手指离开屏幕，但是惯性滚动还在进行，需要重新判断
                Message msg1 = scrollHandler.obtainMessage();
                msg1.obj = scroll;
                scrollHandler.sendMessageDelayed(msg1, stopCheckDelay());
                // This is read again after the new check is queued, and the next check compares
                // against it.
                lastScrollY = scroll.getScrollY();
            }
        }

    };

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollStopped(ScrollView scrollView);
    }
}
