// Stand-in for the ParallaxScroll library's ParallaxScrollView (com.nirhart.parallaxscroll), which
// no registry serves: a ScrollView whose first child's first view scrolls at a slower rate.
package com.nirhart.parallaxscroll.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Shifts the content's first view down by t − t/1.9 on each scroll, so at t=190 it moves 90
 * pixels.
 */
public class ParallaxScrollView extends ScrollView {
    private static final float PARALLAX_FACTOR = 1.9f;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                View header = content.getChildAt(0);
                header.setTranslationY(t - t / PARALLAX_FACTOR);
            }
        }
    }
}
