// Stand-in for the Kotlin RecyclerView adapter library com.wuhenzhizao.adapter: a view holder that
// finds and caches the views of its item by id.
package com.wuhenzhizao.adapter.holder

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    fun getView(id: Int): View {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
                    ?: throw IllegalArgumentException("no view with id $id in the item layout")
            views.put(id, view)
        }
        return view
    }
}
