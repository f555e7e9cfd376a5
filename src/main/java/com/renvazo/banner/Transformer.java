package com.renvazo.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page animations a {@link Banner} takes by class ({@link Banner#setBannerAnimation}). */
public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** The pager's own slide: pages keep their place. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(0);
            page.setAlpha(1);
        }
    }
}
