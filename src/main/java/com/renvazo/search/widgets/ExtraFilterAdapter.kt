/*
 * Binds a list of filter rows to two kinds of row views. A row named PriceRange, in any letter
 * case, gets the price view, and every other row gets the common option view. getItemViewType
 * picks the type, onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the
 * row's nested data to the holder.
 */
package com.renvazo.search.widgets

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.adapter.BaseRecyAdapter
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder

import com.renvazo.search.R
import com.renvazo.search.data.SearchOptionData
import com.renvazo.search.widgets.search.SearchFilterListener
import com.renvazo.search.widgets.viewholder.SelectExtraFilterViewHolder
import com.renvazo.search.widgets.viewholder.SelectExtraPriceViewHolder

class ExtraFilterAdapter(recyclerView: RecyclerView?, datas: MutableList<SearchOptionData>?) : BaseRecyAdapter<SearchOptionData, BaseViewHolder>(recyclerView, datas) {
    private val COMMON_TYPE = 101
    private val PRICE_TYPE = 102

    private var mListener: SearchFilterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == COMMON_TYPE) {
            val inflateView = inflateView(parent, R.layout.select_extra_filter_view)
            SelectExtraFilterViewHolder(inflateView)
        } else if (viewType == PRICE_TYPE) {
            val inflateView = inflateView(parent, R.layout.select_extra_price_view)
            SelectExtraPriceViewHolder(inflateView)
        } else {
            // Reached only for a type other than the two that getItemViewType returns, and yields
            // an empty placeholder view.
            BaseViewHolder(View(mContext))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val bean = mDatas[position]
        // Copies the row's spm onto its nested data before binding, so the holder sees it through
        // the object it receives.
        bean.data?.spm = bean.spm
        if (holder is SelectExtraFilterViewHolder) {
            holder.setData(bean.data, position)
        }

        if (holder is SelectExtraPriceViewHolder) {
            holder.setData(bean.data, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: "PriceRange" and "pricerange" both give 102, and "Select" gives 101.
        return if (mDatas[position].name.equals("PriceRange", ignoreCase = true)) {
            PRICE_TYPE
        } else {
            COMMON_TYPE
        }
    }

    fun setListener(listener: SearchFilterListener?) {
        this.mListener = listener
    }
}
