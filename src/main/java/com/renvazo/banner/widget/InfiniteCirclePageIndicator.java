package com.renvazo.banner.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import cn.cyrilin.base.widget.CirclePageIndicator;

import com.renvazo.magic.widget.adapter.RecyclingPagerAdapter;

/**
 * The banner's dots under a looping pager: a looping adapter reports a huge page count, so the
 * dots are its real pages and a pager position shows the dot of position modulo that count.
 */
public class InfiniteCirclePageIndicator extends CirclePageIndicator {

    public InfiniteCirclePageIndicator(Context context) {
        super(context);
    }

    public InfiniteCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfiniteCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Follows the pager; the dot of initialPosition is checked until the pager moves. */
    public void setViewPager(ViewPager pager, int initialPosition) {
        setViewPager(pager);
        currentPage = initialPosition;
        invalidate();
    }

    @Override
    protected int pageCount() {
        if (viewPager != null && viewPager.getAdapter() instanceof RecyclingPagerAdapter) {
            return ((RecyclingPagerAdapter) viewPager.getAdapter()).getRealCount();
        }
        return super.pageCount();
    }

    @Override
    protected int dotOf(int position) {
        int count = pageCount();
        return count <= 0 ? 0 : position % count;
    }
}
