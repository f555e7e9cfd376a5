/*
 * A search-result filter bar. setData keeps the widget list from a SearchControlWidgetData, and
 * updateViewData sorts each widget by case-insensitive name. Dropdown-style widgets become tags in
 * mFilterScrollView, while the layout-switch and extra-filter widgets drive standalone views. A
 * tag click goes through filterTagClick to a dialog or popup, and the choice is written back into
 * that ControlWidgetData's selectOption and selectFilter. The tags are then redrawn with
 * updateScrollTagView and the choice is reported to the ITabListener, which must be set for any
 * selection to reach the host. mFilterTagData, controlWidgetData.pos and mReserveTimes are the
 * state shared by these paths.
 */
package com.renvazo.search.widgets.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.views.BaseLinearLayoutView

import com.renvazo.analytics.sdk.HAnalytics
import cn.cyrilin.model.SortModel
import com.renvazo.base.search.model.BeginEndTimeEntity
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.callback.IClickListener
import com.renvazo.callback.IItemCallBack
import com.renvazo.callback.IItemClickListener
import com.renvazo.search.R
import com.renvazo.search.adapter.callback.ITabListener
import com.renvazo.search.data.protocol.ControlWidgetData
import com.renvazo.search.data.protocol.FilterOption
import com.renvazo.search.data.protocol.entity.ControlWidgetDataWidget
import com.renvazo.search.data.protocol.entity.SearchControlWidgetData
import com.renvazo.search.widgets.CategoryPopupWindow
import com.renvazo.search.widgets.ReservationTimeDialog
import com.renvazo.search.widgets.SearchExtraFilterPopupWindow
import com.renvazo.search.widgets.dialog.SortPopupWindow
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.widget.model.HomeWidgetBaseCellData

import kotlinx.android.synthetic.main.search_tab_controls_view.view.*

class SearchResultFilterView: BaseLinearLayoutView {
    // Widget name keys, compared case-insensitively against ControlWidgetDataWidget.name and
    // ControlWidgetData.widgetName, to decide how a widget is shown and what a tag click opens.
    private val keyServiceTimeDropdown = "ServiceTimeDropdown"
    // Runs before the service-time dialog, the dropdown-select popup and the extra-filter window
    // open, but not before the ordering popup or a Select toggle.
    private var mPreFilterAction: (() -> Unit)?  = null
    // Once set by setFilterSingle, a Select toggle or a service-time choice first clears
    // selectOption on every tag not named exactly Filter, so only one choice shows at a time.
    private var mFilterSingle = false
    // Last data accepted by setData; its pos holds the position of the last clicked tag, which
    // updateScrollTagView hands back to the scroll view.
    private var controlWidgetData: SearchControlWidgetData? = null
    private val keyDropdownSelect = "DropdownSelect"
    private val keyOrderingDropdown = "OrderingDropdown"
    private val keyItemSizeSwitch = "ItemSizeSwitch"
    private val keyFilter = "Filter"
    // True shows the list icon and false the picture icon; each click flips it and reports the new
    // value through onViewSwitch.
    private var isVertical: Boolean = false
    private var mITabCheckedListener: ITabListener? = null
    private var mFilterSelected: Map<String, List<FilterOption>>? = null
    // Tags shown in mFilterScrollView, in widget order; after the first build the same list object
    // is cleared and refilled rather than replaced.
    private var mFilterTagData: MutableList<ControlWidgetData>? = null
    // Service time from the last dialog choice or updateReserveTime; it preloads the dialog on its
    // next open.
    private var mReserveTimes: Map<String, BeginEndTimeEntity>? = null
    private var mCategoryId: String? = null
    // Copy of the last non-empty widget list, so setCategorySelect can rebuild without new data.
    private val mDataList = ArrayList<ControlWidgetDataWidget>()
    // Exposure keys already logged by this instance, so repeated rebuilds do not log the
    // extra-filter exposure again.
    private val mExpose = ArrayList<String>()
    private val keySelectFilter = "Select"

    override fun checkCellVisible(): HomeBiWidgetData {
        return HomeBiWidgetData()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // All constructors end here, so the layout is inflated and the tag listener attached once per
    // instance, before any setData call.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
        initListener()
    }

    // Inflating with this view as root is what makes the synthetic references such as
    // mFilterScrollView resolve; clearMarginAndFilled can later drop the white background.
    fun initView(context: Context) {
        inflate(context, R.layout.search_tab_controls_view, this)
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.color.white)
    }

    private fun initListener() {
        // pos is stored after filterTagClick returns, so a redraw done synchronously inside it
        // (the Select toggle) still uses the previous pos, while dialog callbacks that fire later
        // see the new one.
        mFilterScrollView.setTagListener(object : SearchFilterListener{
            override fun onTagClick(data: ControlWidgetData?, position: Int) {
                filterTagClick(data, position)
                controlWidgetData?.pos = position
            }
        })
    }

    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        super.setData(data, widgetSpm)
        // Null or non-SearchControlWidgetData input hides the whole bar; a valid object with null
        // or empty widgets is kept, but the old tags and visibility stay as they were.
        if (data == null || data !is SearchControlWidgetData) {
            visibility = View.GONE
            return
        }
        controlWidgetData = data

        controlWidgetData?.let {
            if (it.widgets != null && !it.widgets.isEmpty()) {

                // Replaced rather than appended, so setCategorySelect always rebuilds from the
                // latest list.
                mDataList.clear()
                mDataList.addAll(it.widgets)
                updateViewData(it.widgets)
            }

        }



    }

    fun setFilterSingle() {
        mFilterSingle = true
    }

    // Keeps only the latest action; an earlier one is dropped.
    fun setPreFilterAction(action: () -> Unit) {
        this.mPreFilterAction = action
    }

    // requestLayout is needed for the zeroed margins to apply; the cast requires
    // filterContentLayout to sit in a LinearLayout.
    fun clearMarginAndFilled() {
        setBackgroundResource(0)
        topLineView.visibility = View.GONE
        val layoutParams = filterContentLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = 0
        layoutParams.bottomMargin = 0
        filterContentLayout.requestLayout()
    }

    // The divider, extra-filter text and switch icon are hidden before the loop and shown again
    // only if a matching widget is in this list, so controls for dropped widgets disappear.
    private fun updateViewData(searchCategoryItems: List<ControlWidgetDataWidget>?) {

        if (searchCategoryItems == null || searchCategoryItems.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        if (mFilterTagData == null) {
            mFilterTagData = ArrayList()
        } else {
            mFilterTagData?.clear()
        }

        mFilterViewLine.visibility = View.GONE
        mFilterSearchTextView.visibility = View.GONE
        mFilterViewSwitchImageView.visibility = View.GONE
        val size = searchCategoryItems.size
        // Widget order sets tag order: [OrderingDropdown, ItemSizeSwitch, DropdownSelect] yields
        // tags [ordering, dropdown select], while the switch goes to the icon area.
        for (pos in 0 until size) {
            searchCategoryItems[pos]?.let {categoryItem ->
                // widgets without data are skipped
                categoryItem.data ?: return@let
                // Copies spm onto the data because click handlers receive only ControlWidgetData
                // and log analytics with it.
                categoryItem.data.spm = categoryItem.spm
                when {
                    // For the three dropdown kinds, an empty placeholder gets a fixed default
                    // label for that kind; a non-empty one is kept.
                    keyServiceTimeDropdown.equals(categoryItem.name, true) -> {
                        with(categoryItem.data) {
                            categoryItem.data.apply {
                                if (!EmptyUtils.isEmpty(placeholder)) {

                                } else {
                                    categoryItem.data.placeholder = "服务时间"
                                }
                            }
                            mFilterTagData?.add(categoryItem.data)
                        }
                    }
                    keyDropdownSelect.equals(categoryItem.name, true) -> {
                        with(categoryItem.data) {
                            categoryItem.data.apply {
                                if (!EmptyUtils.isEmpty(placeholder)) {

                                } else {
                                    categoryItem.data.placeholder = "分类"
                                }
                            }
                            mFilterTagData?.add(categoryItem.data)
                        }
                    }
                    keyOrderingDropdown.equals(categoryItem.name, true) -> {
                        with(categoryItem.data) {
                            categoryItem.data.apply {
                                if (!EmptyUtils.isEmpty(placeholder)) {

                                } else {
                                    categoryItem.data.placeholder = "排序"
                                }
                            }
                            mFilterTagData?.add(categoryItem.data)
                        }
                    }
                    keyItemSizeSwitch.equals(categoryItem.name, true) -> {
                        updateSwitchItemView(pos, categoryItem)
                    }
                    keyFilter.equals(categoryItem.name, true) -> {
                        addFilterView(pos, categoryItem)
                    }
                    // A Select widget becomes a tag only when its first option has a non-null
                    // label, which becomes its placeholder; otherwise it is left out of the bar.
                    keySelectFilter.equals(categoryItem.name, true) -> {
                        with(categoryItem.data) {
                            val options = categoryItem.data.options
                            if (EmptyUtils.isNotEmpty(options)) {
                                val options1 = options[0]
                                options1?.label?.let {
                                    categoryItem.data.placeholder = options[0].label
                                    mFilterTagData?.add(categoryItem.data)
                                }
                            }

                        }
                    }
                }
            }

        }

        // Tags are pushed to the scroll view once, after the loop, together with the remembered
        // pos.
        updateScrollTagView()

        val mFilterIconLayout = findViewById<LinearLayout>(R.id.mFilterIconLayout)

        // Looked up by id and hidden when none of its children, such as the switch icon or
        // extra-filter text, is visible.
        checkViewEmpty(mFilterIconLayout)
    }

    private fun filterTagClick(widgetData: ControlWidgetData?, position: Int) {
        widgetData ?: return
        when {
            keyServiceTimeDropdown.equals(widgetData.widgetName, true) -> {
                mPreFilterAction?.invoke()
                reserveTimeDialog(widgetData)
            }
            keyDropdownSelect.equals(widgetData.widgetName, true) -> {
                mPreFilterAction?.invoke()
                // The pre-filter action runs first, and the popup is posted to open 300 ms later
                // on the UI thread.
                postDelayed({
                        dropdownSelectDialog(position, mFilterScrollView, widgetData)
                },300)

            }
            keyOrderingDropdown.equals(widgetData.widgetName, true) -> {
                orderingDialog(position, mFilterScrollView, widgetData)
            }
            // Works as a toggle. With options [A, B], the first click selects A and reports it,
            // and the next click clears it and reports an empty FilterOption.
            keySelectFilter.equals(widgetData.widgetName, true) -> {
                if (EmptyUtils.isNotEmpty(widgetData.selectOption)) {
                    widgetData.selectOption = null
                    mITabCheckedListener?.onCategorySelect(position, FilterOption())
                } else if (EmptyUtils.isNotEmpty(widgetData.options)) {

                    // Must run before selectOption is set below, since in single mode it also
                    // clears this tag and would wipe the new label.
                    unSelectFilter()

                    val options = widgetData.options
                    val option = options.first()
                    mITabCheckedListener?.onCategorySelect(position, option)
                    widgetData.selectOption = option.label
                }

                updateScrollTagView()
            }
        }
    }

    private fun unSelectFilter() {
        if (mFilterSingle) {
            mFilterTagData?.forEach {
                // Unlike the dispatch checks, this comparison is exact and case-sensitive.
                if (it.widgetName != keyFilter) {
                    it.selectOption = null
                }
            }
        }
    }

    private fun reserveTimeDialog(widgetData: ControlWidgetData) {

        // The listener is attached after show(). A choice clears the other tags in single mode,
        // stores and shows the new times, and reports them with true.
        val dialog = ReservationTimeDialog(context)
        dialog.setViewData(mReserveTimes)
        dialog.show()
        dialog.setOnTimeSelectedListener(object : IClickListener<Map<String, BeginEndTimeEntity>> {
            override fun onClick(any: Map<String, BeginEndTimeEntity>?) {
                unSelectFilter()
                updateReserveTime(any)
                mITabCheckedListener?.updateReserveTime(mReserveTimes, true)
            }
        })
    }

    // Labels only the first service-time tag with the text TimeHelper.setReserveTime returns.
    // Before any tags exist, the times are stored but nothing is redrawn.
    fun updateReserveTime(reserveTimes: Map<String, BeginEndTimeEntity>?) {
        mReserveTimes = reserveTimes
        mFilterTagData?.let {
            for (data in it) {
                if (keyServiceTimeDropdown.equals(data.widgetName, true)) {
                    data.selectOption = TimeHelper.setReserveTime(mReserveTimes)
                    break
                }
            }
            updateScrollTagView()
        }
    }

    private fun updateScrollTagView() {
        // pos is null until setData has accepted data.
        mFilterScrollView.setData(mFilterTagData, controlWidgetData?.pos)
    }

    // If any option has non-empty children, the hierarchical CategoryPopupWindow opens; otherwise
    // the flat SortPopupWindow used by OrderingDropdown does. With options [A(children=[A1]), B],
    // the category popup opens.
    private fun dropdownSelectDialog(index: Int, view: View, itemData: ControlWidgetData?) {
        itemData ?: return

        if (itemData.options == null || itemData.options.isEmpty()) {
            return
        }

        var show = false
        for (option in itemData.options) {
            if (option.children != null && !option.children.isEmpty()) {
                show = true
                break
            }
        }

        if (show) {
            categoryPopupDialog(index, view, itemData)
        } else {
            orderingDialog(index, view, itemData)
        }
    }

    private fun orderingDialog(index: Int, view: View, categoryItem: ControlWidgetData?) {
        categoryItem ?: return

        val options = categoryItem.options
        // Non-empty options win, and sortMethods are the fallback; if both are null or empty,
        // nothing opens.
        val list: List<Any>? = if (options == null || options.isEmpty()) categoryItem.sortMethods else options
        list ?: return
        if (list.isEmpty()) {
            return
        }

        val window = SortPopupWindow(context)
        window.setOnItemClickListener(object : IItemClickListener<Any> {
            override fun onClick(any: Any?, pos: Int) {
                var option: FilterOption? = FilterOption()
                // A null item clears both selection fields and reports an empty FilterOption.
                if (any == null) {
                    categoryItem.selectFilter = null
                    categoryItem.selectOption = null
                } else {
                    // The casts require the window to return SortModel items and the entry at pos
                    // in list to be a FilterOption.
                    val model = any as SortModel
                    categoryItem.selectOption = model.name
                    option = list[pos] as FilterOption
                    categoryItem.selectFilter = option

                    BiFormatBuilder.biCommonClick(categoryItem.spm, model.name)
                    HAnalytics.onEvent(categoryItem.spm, mapOf("title" to model.name))
                }
                mITabCheckedListener?.onCategorySelect(index, option)
                window.dismiss()
                updateScrollTagView()
            }
        })

        // The current selection id, or empty when none, lets the window mark the chosen row.
        val filterId = categoryItem.selectFilter?.id ?: ""
        window.setData(categoryItem)
        window.show(view, filterId)
    }

    private fun updateSwitchItemView(index: Int, categoryItem: ControlWidgetDataWidget) {

        // The icon matches isVertical at build time, and the widget is stored as the view tag.
        mFilterViewSwitchImageView.setImageResource(if (isVertical) R.drawable.icon_tabbar_list else R.drawable.icon_tabbar_picture)
        mFilterViewSwitchImageView.setTag(R.id.tag_for_view, categoryItem)
        mFilterViewSwitchImageView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                BiFormatBuilder.biCommonClick(categoryItem.spm, "作品视图切换")
                HAnalytics.onEvent(categoryItem.spm, mapOf("title" to "作品视图切换"))
                isVertical = !isVertical
                mFilterViewSwitchImageView.setImageResource(if (isVertical) R.drawable.icon_tabbar_list else R.drawable.icon_tabbar_picture)
                mITabCheckedListener?.onViewSwitch(isVertical)
            }
        })
        mFilterViewSwitchImageView.visibility = View.VISIBLE
        mFilterViewLine.visibility = View.VISIBLE
    }

    private fun addFilterView(index: Int, categoryItem: ControlWidgetDataWidget) {

        // Each rebuild replaces this listener. The popup is created on every click and reads
        // mCategoryId and the listener then, so later setters apply on the next open.
        mFilterSearchTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                categoryItem.data ?: return
                mPreFilterAction?.invoke()

                val widow = SearchExtraFilterPopupWindow(context)
                widow.setCategoryId(mCategoryId)
                widow.setData(categoryItem.data.widgets)
                widow.setITabCheckedListener(mITabCheckedListener)
                BiFormatBuilder.biCommonClick(categoryItem.spm, "更多筛选")
                HAnalytics.onEvent(categoryItem.spm, mapOf("title" to "更多筛选") )
                widow.show(view!!)
            }
        })

        // data is non-null here because updateViewData skips widgets without data.
        mFilterSearchTextView.tag = categoryItem.data.widgets
        mFilterSearchTextView.visibility = View.VISIBLE

        // Logged only once per instance, although updateViewData may run many times.
        if (!mExpose.contains("更多筛选")) {
            BiFormatBuilder.biCommonExposure(categoryItem.spm, "更多筛选")
            HAnalytics.onAppear(categoryItem.spm)
            mExpose.add("更多筛选")
        }
    }


    private fun categoryPopupDialog(index: Int, view: View, itemData: ControlWidgetData?) {
        itemData ?: return
        if (EmptyUtils.isEmpty(itemData.options)) {
            return
        }
        val categoryPopupWindow = CategoryPopupWindow(context)

        categoryPopupWindow.setOnClickListener(object : IItemCallBack<FilterOption, FilterOption> {
            override fun onClick(any: FilterOption?, filter: FilterOption?) {
                // A non-null filter (child) wins over any (parent), and both null clears the
                // selection.
                var selectFilter = filter
                if (selectFilter != null) {
                    itemData.selectOption = selectFilter.label
                } else if (any != null) {
                    itemData.selectOption = any.label
                    selectFilter = any
                } else {
                    itemData.selectOption = null
                    selectFilter = null
                }

                itemData.selectFilter = selectFilter
                // If the chosen option is not isExtraSelect, the label and filter are reset, yet
                // the option is still reported. For example, with filter null and any P not extra,
                // the tag keeps its placeholder, the listener gets P, and no analytics fire.
                selectFilter?.let {
                    if (!selectFilter.isExtraSelect) {
                        itemData.selectOption = null
                        itemData.selectFilter = FilterOption()
                        any?.isExtraSelect = false
                    }
                }

                updateScrollTagView()
                mITabCheckedListener?.onCategorySelect(index, selectFilter)
                // Analytics fire only when a label survives the reset above.
                if (EmptyUtils.isNotEmpty(itemData.selectOption)) {
                    BiFormatBuilder.biCommonClick(itemData.spm, itemData.selectOption)
                    HAnalytics.onEvent(itemData.spm, mapOf("title" to itemData.selectOption) )
                }
                categoryPopupWindow.dismiss()
            }
        })

        categoryPopupWindow.setData(itemData.options)
        categoryPopupWindow.show(view)
    }

    private fun checkViewEmpty(mFilterIconLayout: LinearLayout) {
        var isShow = false
        for (pos in 0 until mFilterIconLayout.childCount) {
            val childAt = mFilterIconLayout.getChildAt(pos)
            if (childAt?.visibility == View.VISIBLE) {
                isShow = true
                break
            }
        }
        mFilterIconLayout.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    // Changes only the icon and does not notify the listener.
    fun setVertical(isVertical: Boolean) {
        this.isVertical = isVertical
        mFilterViewSwitchImageView.setImageResource(if (isVertical) R.drawable.icon_tabbar_list else R.drawable.icon_tabbar_picture)
    }

    fun setITabCheckedListener(iTabCheckedListener: ITabListener?) {
        mITabCheckedListener = iTabCheckedListener
    }

    fun setFilterSelect(filterSelected: Map<String, List<FilterOption>>?) {
    }

    fun setCategorySelect(categorySelectMap: Map<Int, FilterOption>?) {
        // Rebuilds from the stored widgets. Selections persist because the same ControlWidgetData
        // objects are re-added with their selectOption intact.
        updateViewData(mDataList)
    }

    fun setCategoryId(categoryId: String?) {
        mCategoryId = categoryId
    }

    // Delegates highlighting of the tag at position to the scroll view.
    fun selectFilter(position: Int) {
        mFilterScrollView.selectFilter(position)
    }

}
