package cn.cyrilin.order.adapter;

/**
 *  RecyclerView 滑动事件
 */
public interface OnRvScrollChangedListener {
    /**
     * 滑动事件
     *
     * @param dx x 轴滑动距离
     * @param dy y 轴滑动距离
     */
    void onScrolled(int dx, int dy);
}
