/*
 * Detects when a ScrollView has stopped moving after the finger lifts. The touch listener posts a
 * message 5 ms later, and the handler compares the current scroll offset with the one it saw on
 * the previous poll. It re-posts itself until two polls agree and then calls onScrollStopped. The
 * layout listener keeps the stored height and child current once the view has been laid out.
 */
package cn.cyrilin.view.home.util;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动事件帮助类
 */
public class LazyScrollViewHelper {
    public static String TAG = LazyScrollViewHelper.class.getSimpleName();
    /**
     * Starts at -1 so the first poll after a touch never matches and always schedules at least one
     * more poll. Kept per helper, so each view has its own last position.
     */
    private int lastScrollY = -1;

    private ScrollView scrollView;
    private OnScrollChangedListener onScrollChangedListener;
    /**
     * The height is static, so every helper instance shares the height of whichever ScrollView was
     * set up or laid out last; the child is kept per helper.
     */
    private static int scrollViewHeight;
    private View scrollLayout;

    /**
     * The listeners are attached here, so constructing one helper per ScrollView is all the setup
     * needed. getHeight can still be 0 before the first layout; the layout listener below corrects
     * it later.
     */
    public LazyScrollViewHelper(final ScrollView scrollView) {
        this.scrollView = scrollView;
        scrollViewHeight = scrollView.getHeight();
        scrollLayout = scrollView.getChildAt(0);

        // 手指抬起后开始轮询滚动位置，直到滚动停止
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP)) {
                    Message message = new Message();
                    message.obj = scrollView;
                    // scrollHandler is created by a field initializer, so it already exists when
                    // this runs. Example: the finger lifts at scrollY 300 and the first poll reads
                    // 340, so 340 is stored and polling continues.
                    scrollHandler.sendMessageDelayed(message, 5);
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls and
                // flings normally.
                return false;
            }
        });

        scrollView
                .addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top,
                                               int right, int bottom, int oldLeft, int oldTop,
                                               int oldRight, int oldBottom) {
                        if (v instanceof ScrollView) {
                            scrollViewHeight = v.getHeight();
                            scrollLayout = ((ScrollView) v).getChildAt(0);
                        }
                    }
                });

    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ScrollView scrollView = (ScrollView) msg.obj;
            int scrollY = scrollView.getScrollY();
            // Two polls 5 ms apart with the same offset count as stopped, for example 340 and then
            // 340 again.
            if (scrollY == lastScrollY) {
                // 增加判断条件，如果滑动距离加上一屏高度大于总高度，则判定为滑动到底部
                if (scrollViewHeight + scrollY >= scrollLayout.getHeight()) {
                    if (onScrollChangedListener != null) {
                    }
                }
                if (onScrollChangedListener != null) {
                    onScrollChangedListener.onScrollStopped(scrollView);
                }
            } else {
                lastScrollY = scrollY;
                Message message = new Message();
                message.obj = scrollView;
                scrollHandler.sendMessageDelayed(message, 5);
            }
        };

    };

    public static interface OnScrollChangedListener {
        void onScrollStopped(ScrollView scrollView);
    }
}
