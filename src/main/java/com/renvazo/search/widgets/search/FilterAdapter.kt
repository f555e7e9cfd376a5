/*
 * Binds each ControlWidgetData to a FilterTagViewHolder built from filter_tag_view and turns a tap
 * into three effects: a visual refresh of the tag, a callback to the SearchFilterListener given to
 * setListener, and click logging through BiFormatBuilder and HAnalytics. Until setListener is
 * called, taps still restyle the tag and log, but nobody is told about them.
 */
package com.renvazo.search.widgets.search

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.adapter.BaseRecyAdapter
import cn.cyrilin.base.utils.EmptyUtils

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.search.R
import com.renvazo.search.data.protocol.ControlWidgetData
import com.renvazo.stat.BiFormatBuilder

class FilterAdapter(recyclerView: RecyclerView?, data: List<ControlWidgetData>?) : BaseRecyAdapter<ControlWidgetData, FilterTagViewHolder>(recyclerView, data) {

    /**
     * Null until setListener runs; a null listener just skips the callback step of a tap.
     */
    private var mListener: SearchFilterListener? = null



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterTagViewHolder {
        val view = inflateView(parent, R.layout.filter_tag_view)

        return FilterTagViewHolder(view)
    }


    override fun onBindViewHolder(holder: FilterTagViewHolder, position: Int) {
        val entity = mDatas[position]
        holder.setData(entity)
        // The listener is replaced on every bind, so entity and position are the ones from this
        // holder's latest binding; position is the bind-time value and is not re-read when the tap
        // happens.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                if (entity == null) {
                    return
                }
                holder.itemSelectState(entity)

                // Matched without regard to case; every other tag is forced to the up-arrow,
                // selected look even when nothing is chosen, and keeps it until the holder gets an
                // arrow_up_event.
                if (!"ServiceTimeDropdown".equals(entity.widgetName, ignoreCase = true)) {
                    holder.setArrowImage(true,true)
                    holder.setBackgroundRes(true)
                }


                mListener?.onTagClick(entity, position)

                // The logged label is the chosen option, or the placeholder when nothing is
                // chosen; for example, an empty selectOption with placeholder "Sort" logs "Sort".
                val selectOption:String = if (EmptyUtils.isNotEmpty(entity.selectOption)) entity.selectOption else entity.placeholder

                BiFormatBuilder.biCommonClick(entity.spm,selectOption)
                HAnalytics.onEvent(entity.spm, mapOf<String, String>("title" to selectOption))
            }

        })

    }

    fun setListener(listener: SearchFilterListener?) {
        mListener = listener
    }


}
