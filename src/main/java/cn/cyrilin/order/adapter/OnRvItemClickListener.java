package cn.cyrilin.order.adapter;

/**
 * RecyclerView 的 Item 点击回调
 * @param <T> Item 的数据类型
 */
public interface OnRvItemClickListener<T> {
    /**
     * Item 点击事件
     * @param data  Item 的数据
     * @param position  Item 的位置
     */
    void onItemClick(T data, int position);
}
