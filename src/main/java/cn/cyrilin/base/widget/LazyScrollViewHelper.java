/*
 * Adds stop detection to a ScrollView it does not subclass. A finger lift starts polling scrollY
 * every 5 ms until two readings match, and then onScrollStopped is called. It also tracks the
 * view's height and first child, refreshed on every layout pass. The height is kept in a static
 * field shared by all helpers.
 */
package cn.cyrilin.base.widget;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class LazyScrollViewHelper {
    public static String TAG = "LazyScrollViewHelper";
    private OnScrollChangedListener onScrollChangedListener;
    private int lastScrollY = -1;
    private ScrollView scrollView;
    /**
     * Height is static, so the last helper created or laid out overwrites it for all.
     */
    private View scrollLayout;
    private static int scrollViewHeight;

    public LazyScrollViewHelper(ScrollView scrollView) {
        this.scrollView = scrollView;
        // Often 0 if the view has not been laid out yet. The layout listener below refreshes it.
        scrollViewHeight  = scrollView.getHeight();
        scrollLayout = scrollView.getChildAt(0);
        // Replaces any touch listener the scroll view had. Returning false leaves the touch
        // handling to the scroll view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Message msg = scrollHandler.obtainMessage();
                    msg.obj = scrollView;
                    // Pending checks are not cleared first, so each lift starts its own chain of 5
                    // ms checks.
                    scrollHandler.sendMessageDelayed(msg, 5);

                }
                return false;
            }
        });
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs after every layout pass, for example when content is added or the view is
                // resized.
                if (v instanceof  ScrollView){
                    scrollViewHeight = v.getHeight();
                    scrollLayout  = ((ScrollView) v).getChildAt(0);
                }
            }
        });
    }

    /**
     * Created without a Looper argument, so checks run on the thread that constructed the helper.
     */
    private Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            ScrollView scroll = (ScrollView) msg.obj;
            int scrollY = scroll.getScrollY();
            // For example, lastScrollY is -1 and the first reading is 400, so the poll repeats and
            // records 400. The next reading of 400 matches and reports a stop.
            if (scrollY == lastScrollY) {
                if (onScrollChangedListener != null) {
                    onScrollChangedListener.onScrollStopped(scroll);
                }
            } else {
                // 仍在惯性滚动，稍后再次判断
                Message msg1 = scrollHandler.obtainMessage();
                msg1.obj = scroll;
                scrollHandler.sendMessageDelayed(msg1, 5);
                // Reads the field, which is the same view that was put in msg.obj.
                lastScrollY = scrollView.getScrollY();
            }
        }

    };

    public interface OnScrollChangedListener {
        void onScrollStopped(ScrollView scrollView);
    }


    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }
}
