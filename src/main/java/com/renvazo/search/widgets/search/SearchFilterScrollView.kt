package com.renvazo.search.widgets.search

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvazo.search.data.protocol.ControlWidgetData

/**
 * The horizontal strip of filter tags at the top of the search result filter bar
 * (SearchResultFilterView's mFilterScrollView): one FilterAdapter tag a ControlWidgetData; a tag
 * click reaches the listener set with setTagListener.
 */
class SearchFilterScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : RecyclerView(context, attrs) {

    private val mTags: MutableList<ControlWidgetData> = ArrayList()
    private val mAdapter: FilterAdapter

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = FilterAdapter(this, mTags)
        adapter = mAdapter
    }

    fun setTagListener(listener: SearchFilterListener?) {
        mAdapter.setListener(listener)
    }

    /** Shows the tags (their selected options as the text) and keeps the tag at pos in view. */
    fun setData(tags: List<ControlWidgetData>?, pos: Int?) {
        mTags.clear()
        tags?.let { mTags.addAll(it) }
        mAdapter.notifyDataSetChanged()
        if (pos != null && pos in mTags.indices) {
            scrollToPosition(pos)
        }
    }

    /** Taps the tag at position as the user would, so its popup opens through the listener. */
    fun selectFilter(position: Int) {
        if (position !in mTags.indices) {
            return
        }
        scrollToPosition(position)
        post { findViewHolderForAdapterPosition(position)?.itemView?.performClick() }
    }
}
