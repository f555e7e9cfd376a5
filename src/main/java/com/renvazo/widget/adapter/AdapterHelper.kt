/*
 * Pushes one page of loaded results into a BaseQuickAdapter and an optional PageLoadingView. The
 * three success overloads differ only in how they decide that no more pages remain, and all of
 * them go through internalSuccess. error handles failures. On a refresh (isLoadMore false) the
 * adapter data is replaced and the loading view switches between its empty and content states. On
 * a load-more the rows are appended and the adapter's load-more footer is closed or kept open.
 */
package com.renvazo.widget.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvazo.widget.PageLoadingView

object AdapterHelper {
    fun <T> success(list: List<T>?, isLoadMore: Boolean, adapter: BaseQuickAdapter<T, out BaseViewHolder>, loadingView: PageLoadingView?) {
        internalSuccess(list, isLoadMore, adapter, loadingView)
    }

    fun <T> success(list: List<T>?, isLoadMore: Boolean, pageSize: Int, adapter: BaseQuickAdapter<T, out BaseViewHolder>, loadingView: PageLoadingView?) {
        // For example, with pageSize 20, a page of 15 gives 15 < 20, so loading ends; a page of
        // exactly 20 keeps load-more open.
        internalSuccess(list, isLoadMore, adapter, loadingView) { p1 : Int -> p1 < pageSize }
    }

    fun <T> success(list: List<T>?, isLoadMore: Boolean, isLoadEnd: Boolean, adapter: BaseQuickAdapter<T, out BaseViewHolder>, loadingView: PageLoadingView?) {
        internalSuccess(list, isLoadMore, adapter, loadingView, { p1 : Int -> isLoadEnd || list == null || list.isEmpty() })
    }

    private fun <T> internalSuccess(list: List<T>?, isLoadMore: Boolean, adapter: BaseQuickAdapter<T, out BaseViewHolder>, loadingView: PageLoadingView?, loadEndPredicate: ((Int) -> Boolean)? = null) {
        val size = list?.size ?: 0
        var isEmpty = size == 0
        // With no predicate, only an empty or null page marks the end.
        val isLoadEnd: Boolean = loadEndPredicate?.invoke(size) ?: isEmpty
        if (isLoadMore) {
            // An empty load-more page adds nothing but, under the default rule, still ends
            // loading.
            if (list != null && list.isNotEmpty())
                adapter.addData(list)
            if (isLoadEnd)
                adapter.loadMoreEnd()
            else
                adapter.loadMoreComplete()
        } else {
            if (isEmpty) {
                adapter.setNewData(null)
                loadingView?.showEmpty()
            } else {
                loadingView?.showContent()
                adapter.setNewData(list)
                if (isLoadEnd) {
                    adapter.loadMoreEnd()
                }
            }
        }
    }

    fun error(isLoadMore: Boolean, adapter: BaseQuickAdapter<*, *>, loadingView: PageLoadingView?) {
        if (isLoadMore) {
            // A failed load-more keeps the existing rows and only marks the footer as failed; a
            // failed refresh shows the network error state instead.
            adapter.loadMoreFail()
        } else {
            loadingView?.showNetworkError()
        }
    }
}
