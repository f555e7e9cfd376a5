/*
 * Makes a RelativeLayout square by measuring it with its width spec on both axes.
 */
package cn.cyrilin.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that is as tall as it is wide (picture cells of grids).
 */
public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec, so an exact 300 px width gives a 300 px
        // height. The height set in the layout has no effect.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
