/*
 * Wraps the vertical product item layout in a FrameLayout so it can be used as a standalone view.
 * The inflated layout's first child goes to SearchProductVerticalViewHolder, and setData forwards
 * each product and position to it for binding.
 */
package com.renvazo.search.widgets

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.renvazo.search.R
import com.renvazo.search.adapter.viewholder.SearchProductVerticalViewHolder
import com.renvazo.search.data.SearchResultProduct

class SearchProductView(context: Context) : FrameLayout(context) {

    private val viewHolder: SearchProductVerticalViewHolder

    init {
        View.inflate(context, R.layout.search_product_vertical_view, this)
        viewHolder = SearchProductVerticalViewHolder(getChildAt(0))
    }

    fun setData(searchResultProduct: SearchResultProduct?, position: Int) {
        viewHolder.setData(searchResultProduct, position)
    }
}
