/*
 * Scroll callbacks as empty default methods, so subclasses override only the events they need.
 */
package cn.cyrilin.base.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: RecyclerViewPager的滚动监听以及状态监听
 */
public abstract class OnRvScrollChangedListener {
    public void onScrollStateChanged(RecyclerView recyclerView, int newState){}

    /**
     * Receives only the scroll deltas, not the RecyclerView.
     */
    public void onScrolled(int dx, int dy){}
}
