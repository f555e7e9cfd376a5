/*
 * Callback reporting a tap on one list item, passing its data and position.
 */
package cn.cyrilin.base.listener;

/**
 * Description: RecyclerViewPager的单个Item点击事件
 */
public interface OnRvItemClickListener<T> {
    /**
     * Unlike the delete listener, the item comes before its position here.
     */
    void onItemClick(T data, int position);
}
