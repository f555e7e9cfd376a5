/*
 * A ViewPager whose height follows its tallest child, with a depth-style page effect. Only the
 * two-argument constructor sets the page transformer, keeps two pages offscreen on each side, and
 * shrinks each newly added page to 0.8 scale and alpha. Pages then keep that reduced state until
 * the transformer adjusts them. onMeasure measures every child at unbounded height and then forces
 * the pager to the largest result.
 */
package com.renvazo.product.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import cn.cyrilin.base.widget.SafeViewPager;

/**
 * 高度自适应
 */
public class WrapContentHeightViewPager extends SafeViewPager {

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor skips this setup, so code-created pagers get no
        // transformer, no offscreen limit and no initial shrink.
        setPageTransformer(false, new DepthPageTransformer());
        setOffscreenPageLimit(2);
        setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // New pages start in the same reduced state as off-center pages, so they do not
                // appear briefly at full size before the first transform.
                child.setScaleY(MIN_SCALE);
                child.setAlpha(MIN_SCALE);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for(int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each child report its natural height. With no children,
            // the pager measures to height 0.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if(h > height) height = h;
        }

        // Children of 200, 350 and 300px yield an exact 350px height for the pager.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    ///------------动画
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void transformPage(View view, float position) {
            if (position < -1) {
                view.setScaleY(MIN_SCALE);
                view.setAlpha(MIN_SCALE);

            } else if (position <= 0) {
                // For position -0.5: 0.8 + 0.2 * 0.5 = 0.9. It is 1.0 at position 0 and 0.8 at -1.
                // The branch for 0 to 1 uses the same formula, mirrored.
                float scale = MIN_SCALE + SCALE_VALUE * (1 - Math.abs(position));
                float alpha = MIN_SCALE + SCALE_VALUE * (1 - Math.abs(position));
                view.setScaleY(scale);
                view.setAlpha(alpha);

            } else if (position <= 1) {
                float scale = MIN_SCALE + SCALE_VALUE * (1 - Math.abs(position));
                float alpha = MIN_SCALE + SCALE_VALUE * (1 - Math.abs(position));
                view.setScaleY(scale);
                view.setAlpha(alpha);

            } else {
                view.setScaleY(MIN_SCALE);
                view.setAlpha(MIN_SCALE);
            }
        }
    }

    private static final float MIN_ALPHA = 0.80f;
    private static final float MIN_SCALE = 0.80f;
    /**
     * 0.2, the span from the minimum up to full size and opacity.
     */
    private static final float SCALE_VALUE = 1.0f - MIN_SCALE;

}
