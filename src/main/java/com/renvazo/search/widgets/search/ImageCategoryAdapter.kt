/*
 * Binds FilterOption items to ImageCategoryViewHolder views from image_category_view. A tap
 * toggles the shared YimeiWikiParams.searchCategory and logs the click with its position and
 * label. It then calls the optional callback and repaints the item's selection from
 * entity.isSelect. This adapter never writes isSelect itself, so the repaint shows whatever value
 * the item holds after the callback.
 */
package com.renvazo.search.widgets.search

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.adapter.BaseRecyAdapter

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.search.R
import com.renvazo.search.data.YimeiWikiParams
import com.renvazo.search.data.protocol.FilterOption
import com.renvazo.stat.BiFormatBuilder

class ImageCategoryAdapter(recyclerView: RecyclerView?, data: List<FilterOption>) : BaseRecyAdapter<FilterOption, ImageCategoryViewHolder>(recyclerView, data) {

    /**
     * Null means taps still update searchCategory, log and repaint, but report to no one.
     */
    private var mCallBack: ((FilterOption, Int) -> Unit?)? = null



    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageCategoryViewHolder {
        val view = inflateView(parent, R.layout.image_category_view)
        return ImageCategoryViewHolder(view)
    }

    public override fun onBindViewHolder(holder: ImageCategoryViewHolder, position: Int) {
        val entity = mDatas[position]

        holder.setData(entity, position)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View?) {

                // Toggle based on the state before the callback: a selected item clears the filter
                // to null, and an unselected item with id "12" sets it to "12".
                YimeiWikiParams.searchCategory = if(entity.isSelect) null else entity.id

                // The same "$" template feeds both loggers: BiFormatBuilder gets the position and
                // label, and HAnalytics gets the position-specific spm from HomeBiDataHandler.
                BiFormatBuilder.biCommonClick("b-search-index1.category_screen.\$", position, entity.label)
                val  spm = HomeBiDataHandler.getSpmAtIndex(position,"b-search-index1.category_screen.\$")


                HAnalytics.onEvent(spm, mapOf("title" to entity.label))

                mCallBack?.invoke(entity, position)
                // Runs after the callback, so any isSelect change made there shows at once on this
                // item.
                holder.setSelect(entity.isSelect)
            }
        })
    }

    fun setListener(call: ((FilterOption, Int)->Unit?)?) {
        mCallBack = call
    }
}
