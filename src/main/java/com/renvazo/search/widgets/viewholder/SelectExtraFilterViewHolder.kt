/*
 * Binds one filter group (ControlWidgetData) into a row made of a title, an expand/collapse toggle
 * and a flow grid of tappable option tags. setData stores the group and its position, then fills
 * the grid through updateTagLayout, but only while the group's isExpand flag is set. Toggle clicks
 * and tag clicks change the shared mData: the toggle flips isExpand, and a tag click changes
 * isExtraSelect on the options. Each click then rebuilds the whole grid from the model, so
 * selection state lives in the data and not in the views. Exposure is reported every time the row
 * attaches to a window, and a click is reported only when a tag becomes selected.
 */
package com.renvazo.search.widgets.viewholder

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.search.R
import com.renvazo.search.data.protocol.ControlWidgetData
import com.renvazo.search.data.protocol.FilterOption
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.widget.layout.FlowTagGridLayout

class SelectExtraFilterViewHolder(itemView :View):BaseViewHolder(itemView){

    private val mTitleTv:TextView = itemView.findViewById(R.id.mTitleTv);
    private val mExpandTv:TextView = itemView.findViewById(R.id.mExpandBtn);
    private val mGridLayout:FlowTagGridLayout = itemView.findViewById(R.id.mGridLayout);
    /**
     * Group currently bound, or null when there is nothing to show. The click handlers use !! on
     * it, and while it is null the toggle is hidden and the grid is empty.
     */
    private var mData:ControlWidgetData? =null

    /**
     * Position from the last setData call, passed as the index to every analytics call.
     */
    private var mIndex:Int = 0;

    init {
        mExpandTv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                expandClick()
            }
        })

        // Fires on every attach, so a row that scrolls out and back in reports exposure again;
        // detaching does nothing.
        itemView.addOnAttachStateChangeListener(object :View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View) {
                mData?.let {
                    // Uses a fixed spm when the group's own spm is empty; the click path uses the
                    // same fallback.
                    val spm = if (EmptyUtils.isNotEmpty(it.spm)) it.spm else "b-search-index1.morescreen.\$"
                    BiFormatBuilder.biCommonExposure(spm,mIndex,it.title)
                    HAnalytics.onAppear(HomeBiDataHandler.getSpmAtIndex(mIndex,spm),
                            mapOf("title" to it.title))
                }
            }

            override fun onViewDetachedFromWindow(v: View) {

            }
        })
    }

    /**
     * Null data or no options clears the row, hides the toggle and drops mData, so a later attach
     * reports no exposure for the previous group.
     */
    fun setData(data:ControlWidgetData?,position: Int){
        if (data == null || EmptyUtils.isEmpty(data.options)){
            this.mData = null
            mIndex = position
            mGridLayout.removeAllViews()
            mTitleTv.text = ""
            mExpandTv.visibility =View.GONE
            return
        }
        this.mData =data
        mIndex = position
        mTitleTv.text = data.title
        // Runs after mData is assigned, because updateTagLayout reads isExpand from mData and not
        // from its argument.
        updateTagLayout(data.options)
        mExpandTv.visibility = View.VISIBLE

        updateExpandButton(mData!!.isExpand)

    }

    /**
     * 更新布局
     */
    private fun updateTagLayout(mOptionsList: List<FilterOption>){

        mGridLayout.removeAllViews()
        // A collapsed group shows no tags at all, only the title and the toggle.
        if (!mData!!.isExpand){
            return
        }

        mGridLayout.setMaxDisplay(50);

        for (option in mOptionsList){
            if (option==null ){
                continue
            }
            val item = createTagItem(option)
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.rightMargin = Utils.dip2px(10)
            // Bottom margin copies the right margin, so tags are spaced 10dp apart (converted to
            // pixels) in both directions.
            layoutParams.bottomMargin = layoutParams.rightMargin
            // Each listener captures its own option object, so a click toggles exactly that model
            // entry.
            item.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {

                    tagViewClick(option)
                }
            })
            mGridLayout.addView(item,layoutParams)
        }
    }

    /**
     * 创建子view
     */
    private fun createTagItem(item: FilterOption):TextView{
        val context = itemView.context
        val itemView = TextView(context)
        itemView.text = item.label
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
        itemView.setBackgroundResource(R.drawable.search_filter_pop_item_bg)
        // Initial look comes from the option's isExtraSelect flag, so a rebuilt grid shows the
        // current selection.
        updateSelectStyle(itemView, item.isExtraSelect)

        return itemView
    }

    private fun updateSelectStyle(textView: TextView,select:Boolean){
        textView.setTextColor(if (select) 0xff694f30L.toInt() else 0xff333333L.toInt())
        textView.isSelected = select
    }

    private fun expandClick(){
        // Flips the flag on the model itself, so the choice survives a rebind; the grid is then
        // rebuilt, or cleared if now collapsed.
        mData!!.isExpand = !mData!!.isExpand
        updateExpandButton(mData!!.isExpand)
        updateTagLayout(mData!!.options)

    }

    private fun updateExpandButton(b: Boolean) {
        if (b){
            mExpandTv.text = "收起"
            mExpandTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_hshang,0)
        } else{
            mExpandTv.text = "展开"
            mExpandTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_hxia,0)
        }
    }

    private fun tagViewClick(item: FilterOption){
        // In a single-choice group, every option whose id differs (compared ignoring case) is
        // cleared first. Example: with A selected, tapping B clears A and sets B. Tapping A again
        // keeps A's flag, then toggles it off, leaving nothing selected.
        if (!mData!!.multiple){
            for (option in mData!!.options){
                if (!item.id.equals(option.id,true)){
                    option.isExtraSelect = false
                }
            }
        }
        item.isExtraSelect = !item.isExtraSelect
        // Only selecting is reported; deselecting sends no event. The label is sent as
        // title_label.
        if (item.isExtraSelect){
            val spm = if (EmptyUtils.isNotEmpty(mData!!.spm)) mData!!.spm else "b-search-index1.morescreen.\$"
            BiFormatBuilder.biCommonClick(spm,mIndex,"${mData!!.title}_${item.label}")
            HAnalytics.onEvent(HomeBiDataHandler.getSpmAtIndex(mIndex,spm),
                    mapOf("title" to "${mData!!.title}_${item.label}"))
        }
        // The full rebuild is needed so that siblings cleared above also show their unselected
        // style.
        updateTagLayout(mData!!.options)
    }
}
