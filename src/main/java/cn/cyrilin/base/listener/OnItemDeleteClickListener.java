/*
 * Callback reporting a delete tap on one list item, with its position.
 */
package cn.cyrilin.base.listener;

/**
 * @Description item删除点击事件
 */
public interface OnItemDeleteClickListener<T> {

    void onDelete(int position,T item);
}
