/*
 * Argument-free callback asking the listener to load the next batch of items.
 */
package cn.cyrilin.base.listener;

/**
 * Description:关于RecyclerViewPager加载更多的回调
 */
public interface OnRvLoadMoreListener {
    void onLoadMore();
}
