/*
 * Makes the shop result item layout usable as a standalone view. The layout is inflated into this
 * FrameLayout, and its first child is bound by a SearchShopViewHolder. Calls to hide the bottom
 * divider, or to set a shop, its position and a product click listener, are passed straight to
 * that holder.
 */
package com.renvazo.search.widgets

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import cn.cyrilin.base.listener.OnRvItemClickListener

import com.renvazo.search.R
import com.renvazo.search.adapter.viewholder.SearchShopViewHolder
import com.renvazo.search.data.SearchResultProduct
import com.renvazo.search.data.SearchResultShop

class SearchShopView(context: Context) : FrameLayout(context) {
    private val viewHolder: SearchShopViewHolder

    init {
        View.inflate(context, R.layout.search_shop_item_view, this)
        // The first child is the root of the layout just inflated, since this view starts with no
        // other children.
        viewHolder = SearchShopViewHolder(getChildAt(0))
    }

    /** 去掉底部分割线 */
    fun hideBottomLineView() {
        viewHolder.hideBottomLineView()
    }

    fun setData(data: SearchResultShop?, position: Int, productOnClickListener: OnRvItemClickListener<SearchResultProduct>?) {
        viewHolder.setData(data, position, productOnClickListener)
    }


}
