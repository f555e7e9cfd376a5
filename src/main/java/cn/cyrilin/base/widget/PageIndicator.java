/*
 * Contract for a page indicator that follows a ViewPager as its page-change listener. It can be
 * bound to a pager, moved to a page, given another listener, and told to redraw.
 */
package cn.cyrilin.base.widget;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);
    void setViewPager(ViewPager view, int initialPosition);
    void setCurrentItem(int item);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    void notifyDataSetChanged();
}
