/*
 * Inflates the empty-list layout into this frame; show switches the first inflated child between
 * VISIBLE and GONE, while the frame itself stays in the layout.
 */
package com.renvazo.search.collection.product

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.renvazo.search.R

class ProductListEmptyView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.search_collection_product_list_empty, this)
    }

    fun show(show: Boolean) {
        getChildAt(0).visibility = if (!show) View.GONE else View.VISIBLE
    }


}
