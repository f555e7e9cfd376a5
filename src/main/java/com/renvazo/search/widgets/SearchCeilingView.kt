package com.renvazo.search.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.renvazo.base.search.model.BeginEndTimeEntity
import com.renvazo.search.adapter.callback.ITabListener
import com.renvazo.search.data.protocol.FilterOption
import com.renvazo.search.data.protocol.entity.SearchWidgetLayout
import com.renvazo.search.widgets.search.SearchResultFilterView
import com.renvazo.search.widgets.search.SearchTypeSwitchView
import com.renvazo.widget.model.HomeWidgetBaseCellData

/**
 * The search result page's pinned bar: copies of the header's type switch ("SearchTypeSwitch")
 * and filter bar ("Controls") that the result fragments show over the list once the header's own
 * rows have scrolled under the top bars (setTypeSwitchViewVisible / setControlsContentVisible,
 * then checkParent), and hide when the list goes back to the top (goneViews).
 */
class SearchCeilingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val mTypeSwitchView = SearchTypeSwitchView(context)
    private val mControlsView = SearchResultFilterView(context)
    private var mHasTypeSwitch = false
    private var mHasControls = false

    init {
        orientation = VERTICAL
        addView(mTypeSwitchView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(mControlsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        goneViews()
    }

    /**
     * Takes the type switch and the filter bar of the current result layout; a row the layout
     * lacks stays hidden whatever the fragment asks for.
     */
    fun onUpdateCurrentWidget(searchType: String?, widgetLayout: SearchWidgetLayout?, headerExist: Boolean) {
        mHasTypeSwitch = false
        mHasControls = false
        widgetLayout?.data?.widgets?.forEach { widget ->
            val data = widget?.data as? HomeWidgetBaseCellData ?: return@forEach
            if ("SearchTypeSwitch".equals(widget.name, ignoreCase = true) && !mHasTypeSwitch) {
                mTypeSwitchView.setData(data, widget.spm)
                mTypeSwitchView.setSearchType(searchType)
                mHasTypeSwitch = true
            } else if ("Controls".equals(widget.name, ignoreCase = true) && !mHasControls) {
                mControlsView.setData(data, widget.spm)
                mHasControls = true
            }
        }
        goneViews()
    }

    fun setITabCheckedListener(listener: ITabListener?) {
        mTypeSwitchView.setITabCheckedListener(listener)
        mControlsView.setITabCheckedListener(listener)
    }

    fun setBiData(biData: Map<String, String>?) {
        mTypeSwitchView.setBiPreMap(biData)
        mControlsView.setBiPreMap(biData)
    }

    fun setCategorySelect(categorySelectMap: Map<Int, FilterOption>?) {
        mControlsView.setCategorySelect(categorySelectMap)
    }

    fun setFilterSelected(filterSelected: Map<String, List<FilterOption>>?) {
        mControlsView.setFilterSelect(filterSelected)
    }

    fun updateReserveTime(reserveTimes: Map<String, BeginEndTimeEntity>?) {
        mControlsView.updateReserveTime(reserveTimes)
    }

    fun setVertical(isVertical: Boolean) {
        mControlsView.setVertical(isVertical)
    }

    fun setTypeSwitchViewVisible(visibility: Int) {
        mTypeSwitchView.visibility = if (mHasTypeSwitch) visibility else View.GONE
    }

    fun setControlsContentVisible(visibility: Int) {
        mControlsView.visibility = if (mHasControls) visibility else View.GONE
    }

    /** Shows the bar only while one of its rows is shown. */
    fun checkParent() {
        visibility = if (mTypeSwitchView.visibility == View.VISIBLE || mControlsView.visibility == View.VISIBLE)
            View.VISIBLE else View.GONE
    }

    fun goneViews() {
        mTypeSwitchView.visibility = View.GONE
        mControlsView.visibility = View.GONE
        visibility = View.GONE
    }

    /**
     * The height the bar covers over the list: the rows it shows (or would show once pinned), so
     * the list can scroll its header's rows to just under it. 0 when the layout has neither row.
     */
    fun getScrollByY(): Int {
        var height = 0
        if (mHasTypeSwitch) height += rowHeight(mTypeSwitchView)
        if (mHasControls) height += rowHeight(mControlsView)
        return height
    }

    private fun rowHeight(row: View): Int {
        if (row.height > 0) return row.height
        val width = if (this.width > 0) this.width else resources.displayMetrics.widthPixels
        row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        return row.measuredHeight
    }
}
