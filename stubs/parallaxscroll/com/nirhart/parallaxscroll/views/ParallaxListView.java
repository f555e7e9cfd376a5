// Stand-in for the ParallaxScroll library's ParallaxListView (com.nirhart.parallaxscroll), which no
// registry serves: a ListView whose first header view scrolls at a slower rate.
package com.nirhart.parallaxscroll.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ParallaxListView extends ListView {
    private static final float PARALLAX_FACTOR = 1.9f;

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getFirstVisiblePosition() == 0 && getChildCount() > 0) {
            View header = getChildAt(0);
            header.setTranslationY(-header.getTop() - (-header.getTop()) / PARALLAX_FACTOR);
        }
    }
}
