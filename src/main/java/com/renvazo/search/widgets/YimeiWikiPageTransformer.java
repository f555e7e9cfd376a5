/*
 * Scales each ViewPager page around a pivot 20 px from its left edge and halfway down, so the
 * centered page is full size and every other page shrinks, never below 90 percent.
 */
package com.renvazo.search.widgets;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class YimeiWikiPageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(20);
        page.setPivotY(page.getHeight() / 2.0f);
        if (position < -1 || position > 1) { //页卡在可见范围外
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        } else {
            // Position 0.05 gives 0.95, and any offset past 0.1 clamps to 0.9, so the shrink
            // happens in the first tenth of a swipe.
            final float scale = Math.max(MAX_SCALE, 1 - Math.abs(position)); //缩小页卡
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

}
