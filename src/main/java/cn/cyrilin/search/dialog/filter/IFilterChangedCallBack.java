/*
 * Receives a filter view's id and whether its condition is now active.
 */
package cn.cyrilin.search.dialog.filter;

public interface IFilterChangedCallBack {
    void filterChanged(int Id, boolean changed);
}
