package cn.cyrilin.order.adapter;

/**
 * RecyclerView  滑动加载更多接口
 */
public interface OnRvLoadMoreListener {
    /**
     * 滚动到尾部时回调
     */
    void onLoadMore();
}
