// Stand-in for the Kotlin RecyclerView adapter library com.wuhenzhizao.adapter: list helpers of
// RecyclerViewAdapter.
package com.wuhenzhizao.adapter.extension

import com.wuhenzhizao.adapter.RecyclerViewAdapter

/** Replaces the adapter's items with these; the caller notifies the change. */
fun <T : Any> RecyclerViewAdapter<T>.putItems(newItems: List<T>) {
    val copy = ArrayList(newItems)
    items.clear()
    items.addAll(copy)
}
