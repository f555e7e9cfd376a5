/*
 * Binds the home ranking widget: a title and optional subtitle over a horizontal RecyclerView of
 * boards. setData filters the boards, hides the whole holder when none remain, and stores the data
 * and spm. It then hands the boards to the inner BoardAdapter, which passes each board, its index
 * and the stored spm to ProductTopListViewHolder. getBiData reports the spm and the main title for
 * analytics.
 */
package com.renvazo.magic.widget.adapter.holder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.EmptyUtils

import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.widget.model.HomeWidgetBaseCellData
import com.renvazo.widget.model.ProductTopListData
import com.renvazo.widget.model.ProductTopListItem

/**
 * The home "ProductTopList" widget: a title over a horizontal row of ranking boards, each board
 * bound by [ProductTopListViewHolder].
 */
class MagicTopListProductViewHolder(itemView: View) : MagicBaseViewHolder(itemView) {
    private val mTitle = itemView.findViewById<TextView>(R.id.mTopListTitle)
    private val mSubTitle = itemView.findViewById<TextView>(R.id.mTopListSubTitle)
    private val mBoards = itemView.findViewById<RecyclerView>(R.id.mTopListRecyclerView)
    private val mAdapter = BoardAdapter()
    private var mData: ProductTopListData? = null

    init {
        mBoards.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        mBoards.adapter = mAdapter
    }

    /**
     * Any data that is not ProductTopListData yields null boards and hides the holder.
     */
    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        // ProductTopListViewHolder reads three products of each board, so shorter boards are left out
        val boards = (data as? ProductTopListData)?.contents?.filter { (it.dataList?.size ?: 0) >= 3 }
        if (EmptyUtils.isEmpty(boards)) {
            setViewHolderVisible(false)
            return
        }
        setViewHolderVisible(true)
        // This cast cannot fail here, because a non-empty board list means the safe cast above
        // succeeded.
        mData = data as ProductTopListData
        // spm is stored before the adapter is refreshed, because BoardAdapter reads it on each
        // bind.
        spm = widgetSpm
        mTitle.text = data.mainTitle
        mSubTitle.text = data.subTitle
        mSubTitle.visibility = if (EmptyUtils.isEmpty(data.subTitle)) View.GONE else View.VISIBLE
        try {
            // An empty marginColor gives a transparent background. A string Color.parseColor
            // rejects, such as "abc", lands in the catch and also gives transparent.
            itemView.setBackgroundColor(if (EmptyUtils.isEmpty(data.marginColor)) Color.TRANSPARENT else Color.parseColor(data.marginColor))
        } catch (e: IllegalArgumentException) {
            itemView.setBackgroundColor(Color.TRANSPARENT)
        }
        mAdapter.boards = boards!!
        mAdapter.notifyDataSetChanged()
    }

    override fun getBiData(): HomeBiWidgetData {
        val biData = HomeBiWidgetData()
        biData.spm = spm
        // Before any data has been bound, the scm name falls back to "ProductTopList".
        biData.scm = hashMapOf("name" to (mData?.mainTitle ?: "ProductTopList"))
        return biData
    }

    private inner class BoardAdapter : RecyclerView.Adapter<ProductTopListViewHolder>() {
        /**
         * Replaced as a whole by setData, followed by a full refresh.
         */
        var boards: List<ProductTopListItem> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductTopListViewHolder =
                ProductTopListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_top_list_board_view, parent, false))

        override fun onBindViewHolder(holder: ProductTopListViewHolder, position: Int) {
            holder.setData(boards[position], position, spm)
        }

        override fun getItemCount(): Int = boards.size
    }
}
