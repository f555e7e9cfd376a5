/*
 * Splits a flat product list into groups by shopId and shows each group as a ComboProductGroupView
 * row. fillData builds the groups and installs a new adapter over them. Groups keep the order in
 * which each shop first appears.
 */
package com.renvazo.order.widget.submit

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.renvazo.base.checkout.ProductInfo
import com.renvazo.order.R
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.adapter.RecyclerAdapter
import com.renvazo.widget.adapter.RecyclerHolder

class ComboProductListView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private class Adapter(val list: List<List<ProductInfo>>) : RecyclerAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            return RecyclerHolder(ComboProductGroupView(parent.context))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
            (holder.itemView as ComboProductGroupView).fillData(list[position])
        }
    }

    init {
        layoutManager = FullLinearLayoutManager(context)
        isNestedScrollingEnabled = false
    }

    fun fillData(products: List<ProductInfo>?) {
        // The white background is applied on every call, even when products is null.
        this.background=ContextCompat.getDrawable(getContext(), R.color.cl_white)
        // A null list leaves the current adapter and its rows unchanged.
        if (products != null) {
            // 按门店分组
            val allList = ArrayList<MutableList<ProductInfo>>()
            for (product in products) {
                // Each group is found by the shopId of its first item. No group is ever empty,
                // because a product is added right after the group is created. For example, shops
                // A, B, A give [[A1, A3], [B2]]. Products whose shopId is null all fall into one
                // group.
                val list = allList.find { it.firstOrNull()?.shopId == product.shopId } ?: ArrayList<ProductInfo>().also { allList.add(it) }
                list.add(product)
            }
            // Builds a new adapter on each call instead of updating the old one. Every group row
            // is then created and bound again.
            adapter = Adapter(allList)
        }
    }
}
