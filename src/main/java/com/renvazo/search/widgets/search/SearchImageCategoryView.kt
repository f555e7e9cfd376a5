package com.renvazo.search.widgets.search

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.views.BaseLinearLayoutView

import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.search.SearchParamsData
import com.renvazo.search.adapter.callback.ITabListener
import com.renvazo.search.data.protocol.FilterOption

/**
 * The result header's "ImageCategory" widget: a row of category chips (image or text) built from
 * the filter options of the product result. A tap toggles the chip (ImageCategoryAdapter keeps
 * the chosen id in YimeiWikiParams.searchCategory, which FilterOption.isSelect reads) and hands
 * the choice to the page as a category selection: the option when chosen, an empty option (no
 * search params) when unchosen.
 */
class SearchImageCategoryView(context: Context) : BaseLinearLayoutView(context) {

    private val mRecyclerView = RecyclerView(context)
    private val mOptions = ArrayList<FilterOption>()
    private val mAdapter = ImageCategoryAdapter(mRecyclerView, mOptions)
    private var mListener: ITabListener? = null

    init {
        orientation = VERTICAL
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.adapter = mAdapter
        addView(mRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        mAdapter.setListener { option, _ ->
            mListener?.onCategorySelect(IMAGE_CATEGORY_INDEX, if (option.isSelect) option else FilterOption())
            mAdapter.notifyDataSetChanged()
        }
    }

    fun setData(options: List<FilterOption>?) {
        mOptions.clear()
        if (options != null) mOptions.addAll(options)
        mAdapter.notifyDataSetChanged()
        val shown = mOptions.isNotEmpty()
        visibility = if (shown) View.VISIBLE else View.GONE
        SearchParamsData.showImageCateGory = shown
    }

    fun setITabCheckedListener(listener: ITabListener?) {
        mListener = listener
    }

    override fun checkCellVisible(): HomeBiWidgetData {
        return HomeBiWidgetData()
    }

    companion object {
        /** The key of the image category's choice among the page's category selections. */
        const val IMAGE_CATEGORY_INDEX = -1
    }
}
