/*
 * Measures its children inside a square whose side is the smaller of the given width and height,
 * or the non-zero one when one of them is zero.
 */
package cn.cyrilin.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        // When one size is 0, the other size is used for both. For example, width 300 and height 0
        // measure as 300 by 300, exactly.
        if (wSize == 0 || hSize == 0) {
            int size = Math.max(wSize, hSize);
            int newSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            super.onMeasure(newSpec, newSpec);
        } else {
            int max1 = MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.EXACTLY);
            int max2 = MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.EXACTLY);
            // Both specs carry the same EXACTLY mode bits, so the smaller spec is the one with the
            // smaller size. For example, width 300 and height 200 measure as 200 by 200.
            int min = Math.min(max1, max2);
            super.onMeasure(min, min);
        }

    }
}
