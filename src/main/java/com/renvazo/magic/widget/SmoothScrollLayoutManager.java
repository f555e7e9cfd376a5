/*
 * A GridLayoutManager whose smooth scrolls run at an adjustable speed instead of the default one.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends GridLayoutManager {
    // 控制速度的变量
    private float MILLISECONDS_PER_INCH = 200f;

    public SmoothScrollLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // 使用覆写后的LinearSmoothScroller使得可以控制速度
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            // 重写该方法来设置Scroller的速度
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns the time per pixel in milliseconds. With 200 and a 480 dpi screen, each
                // pixel takes about 0.42 ms, so a larger value gives a slower scroll.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    // 修改滚动速度
    public void setSpeed(float value) {
        // Each call to smoothScrollToPosition builds a new scroller, so the new value applies to
        // scrolls started afterwards.
        MILLISECONDS_PER_INCH = value;
    }
}
