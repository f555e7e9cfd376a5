/*
 * Shows one group of products as a vertical list of SubmitOrderProductView rows, with the shop
 * layout shown only on the first row. fillData stores the list that the inner adapter reads for
 * its count and for each bind, then asks for a full rebind. Every row gets the same bottom spacing
 * from a private item decoration.
 */
package com.renvazo.order.widget.submit

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.Utils

import com.renvazo.base.checkout.PreSubmitOrderData
import com.renvazo.base.checkout.ProductInfo
import com.renvazo.order.widget.SubmitOrderProductView
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.adapter.RecyclerAdapter
import com.renvazo.widget.adapter.RecyclerHolder

class ComboProductGroupView(context: Context) : RecyclerView(context) {

    private var mProducts: List<ProductInfo>? = null

    /**
     * Adds 10 dp below every row, including the last one, so groups stacked one after another are
     * also spaced apart.
     */
    private class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = Utils.dip2px(10)
        }
    }

    init {
        layoutManager = FullLinearLayoutManager(context)
        addItemDecoration(ItemDecoration())
        adapter = Adapter()
        isNestedScrollingEnabled = false
    }

    fun fillData(list: List<ProductInfo>) {
        this.mProducts = list
        adapter?.notifyDataSetChanged()
    }

    private inner class Adapter : RecyclerAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            return RecyclerHolder(SubmitOrderProductView(parent.context))
        }

        override fun getItemCount(): Int {
            // Gives zero rows until fillData has supplied a list.
            return mProducts?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
            val productView = holder.itemView as SubmitOrderProductView
            // Each bind wraps its product in a fresh PreSubmitOrderData that carries only
            // productInfo, because setProductData takes that wrapper type.
            val data = PreSubmitOrderData()
            data.productInfo= mProducts?.get(position)
            productView.setProductData(data)
            // Only position 0 shows the shop layout, so a group shows it once, above its first
            // product.
            productView.showShopLayout(position == 0)
        }
    }
}
