/*
 * Runs a full-screen filter panel that lists option rows and price-range rows, then returns the
 * user's choices through an ITabListener. setData loads rows and may fetch extra rows through a
 * router action, and recycleViewReload prunes and redraws them. reset clears the selections, and
 * confirm collects them into a map keyed by each row's key. mDataList is the one list shared with
 * the adapter, so every change to it is followed by notifyDataSetChanged. show waits 300 ms and
 * sizes the window to the space below the anchor.
 */
package com.renvazo.search.widgets

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.Window

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.callback.HApiCallback
import com.renvazo.rx.RxException
import com.renvazo.search.R
import com.renvazo.search.SearchParamsData
import com.renvazo.search.adapter.callback.ITabListener
import com.renvazo.search.data.SearchOptionData
import com.renvazo.search.data.protocol.FilterOption
import com.renvazo.search.event.SearchUpdateEvent

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class SearchExtraFilterPopupWindow(context: Context?) : BaseFilterPopupWindow(context) {
    private var mCategoryId: String? = null
    private var mITabCheckedListener: ITabListener? = null
    /**
     * Holds the pending delayed show, so a new show call can cancel an earlier one that is still
     * waiting.
     */
    private var mSubscribe: Subscription? = null
    /**
     * The same list instance is handed to the adapter, so it is changed in place and never
     * replaced.
     */
    private val mDataList: MutableList<SearchOptionData> = ArrayList()

    override val layoutId: Int
        get() = R.layout.search_extra_filter_view

    init {
        // recyclerView is looked up through contentView, which the base constructor has already
        // inflated.
        recyclerView.adapter = ExtraFilterAdapter(recyclerView, mDataList)
        recyclerView.layoutManager = LinearLayoutManager(context)

        contentView.findViewById<View>(R.id.mResetButton).setOnClickListener { reset() }
        contentView.findViewById<View>(R.id.mConformButton).setOnClickListener { confirm() }

        // Dismiss when a touch is released outside the bottom panel
        contentView.findViewById<View>(R.id.mRootView).setOnTouchListener setOnTouchListener@{ v: View, event: MotionEvent ->
            val bottomView = contentView.findViewById<View>(R.id.mBottomView)
            // The panel bounds come from its layout position within its parent, while x and y are
            // relative to the root view that received the touch.
            val top = bottomView.top
            val left = bottomView.left
            val bottom = bottomView.bottom
            val right = bottomView.right
            val y = event.y.toInt()
            val x = event.x.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                // Example: the panel spans y 0..900, so a release at y 1200 lies outside and
                // dismisses the popup. Only the release counts, so a drag that ends inside keeps
                // the popup open.
                if (y !in top..bottom || x !in left..right) {
                    dismiss()
                }
                v.performClick()
            }
            // Returning true consumes every touch on the root view, including down and move
            // events.
            true
        }
    }

    fun setITabCheckedListener(iTabCheckedListener: ITabListener?) {
        this@SearchExtraFilterPopupWindow.mITabCheckedListener = iTabCheckedListener
    }


    fun setCategoryId(categoryId: String?) {
        this.mCategoryId = categoryId
    }

    fun setData(filterWidgets: List<SearchOptionData>?) {
        // Null or empty input returns early and keeps the current rows.
        if (EmptyUtils.isEmpty(filterWidgets)) {
            return
        }
        mDataList.clear()
        mDataList.addAll(filterWidgets!!)

        var isContainAttribute = false
        for (data in filterWidgets) {
            if (data == null) {
                continue
            }
            // Every incoming row starts expanded.
            data.data?.isExpand = true
            if ("AttributeFilter".equals(data.name, ignoreCase = true)) {
                isContainAttribute = true
            }
        }

        // Example: rows [Select, AttributeFilter, PriceRange] trigger a fetch. Whatever it returns
        // is appended, and the reload then drops the AttributeFilter row itself, since only Select
        // and PriceRange rows survive.
        if (isContainAttribute) {
            needMoreOption()
        } else {
            recycleViewReload()
        }
    }

    /**
     * 获取更多筛选条件
     */
    private fun needMoreOption() {
        val map = LinkedHashMap<String, Any>()
        map["context"] = contentView.context
        // A missing category or keyword is sent to the router action as an empty string.
        map["category"] = mCategoryId ?: ""
        map["keyWord"] = SearchParamsData.keyWord ?: ""

        HRouter.action(Utils.action("action/search/filter/options"), map, object : HApiCallback<List<SearchOptionData>>() {
            override fun apiOk(datas: List<SearchOptionData>?) {
                // Fetched rows are appended after the current ones. The list is reloaded on both
                // success and failure, so pruning and redraw happen either way.
                if (EmptyUtils.isNotEmpty(datas)) {
                    mDataList.addAll(datas!!)
                }
                recycleViewReload()
            }

            override fun apiFailure(exception: RxException?) {
                recycleViewReload()
            }
        })
    }

    /**
     * Looked up again on each access rather than cached.
     */
    private val recyclerView: RecyclerView
        get() = contentView.findViewById(R.id.mRecyclerView)

    /**
     * Removes every row whose name is neither Select nor PriceRange and expands the Select row
     * with the fixed title. It then lets each Select option rebuild its selection state through
     * initSelectState and redraws the whole list. Removal goes through the iterator so the list
     * can change while it is walked.
     */
    private fun recycleViewReload() {
        val iterator = mDataList.iterator()
        while (iterator.hasNext()) {
            val bean = iterator.next() ?: continue
            if (!"Select".equals(bean.name, ignoreCase = true) && !"PriceRange".equals(bean.name, ignoreCase = true)) {
                iterator.remove()
            }

            if ("Select".equals(bean.name, ignoreCase = true) && bean.data?.title == "项目类型") {
                bean.data!!.isExpand = true
            }

            if ("Select".equals(bean.name, ignoreCase = true) && bean.data != null) {
                val options: List<FilterOption> = bean.data?.options ?: emptyList()
                for (option in options) {
                    option.initSelectState()
                }
            }
        }
        recyclerView.adapter!!.notifyDataSetChanged()
    }

    fun show(anchor: View) {
        EventBus.getDefault().post(SearchUpdateEvent("filter_scroll_top"))

        // Cancels a show that is still waiting, so repeated calls within 300 ms show the popup
        // once, from the latest anchor.
        if (mSubscribe != null && !mSubscribe!!.isUnsubscribed) mSubscribe!!.unsubscribe()
        mSubscribe = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Below Android N the window keeps the MATCH_PARENT height set in the base
                    // class.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        showAsDropDown(anchor)
                    } else {
                        val rect = Rect()
                        anchor.getGlobalVisibleRect(rect)
                        val root = Utils.obtainActivity(anchor.context).findViewById<View>(Window.ID_ANDROID_CONTENT)
                        val visibleHeight = root.height
                        if (visibleHeight > 0) {
                            // The height is the content area's height minus the anchor's bottom
                            // edge on screen, for example 1800 - 400 = 1400 px. If the content
                            // view has no height yet, the display height is used instead.
                            setHeight(visibleHeight - rect.bottom)
                        } else {
                            height = anchor.resources.displayMetrics.heightPixels - rect.bottom
                        }
                        showAsDropDown(anchor)
                    }
                }
    }

    override fun showAsDropDown(anchor: View?) {
        // Any exception thrown while showing is caught and ignored.
        try {
            super.showAsDropDown(anchor)
        } catch (e: Exception) {
        }
    }

    /**
     * 重置筛选条件
     */
    private fun reset() {
        // Clears every option pick and sets both custom prices to 0.0, then reloads so the rows
        // redraw in the cleared state. Nothing is sent to the listener.
        for (data in mDataList) {
            if (data == null) {
                continue
            }

            if ("Select".equals(data.name, ignoreCase = true)) {
                if (EmptyUtils.isNotEmpty(data.data?.options)) {
                    for (option in data.data!!.options!!) {
                        option.isExtraSelect = false
                    }
                }
                continue
            }

            if ("PriceRange".equals(data.name, ignoreCase = true) && data.data != null) {
                data.data!!.customMinPrice = 0.0
                data.data!!.customMaxPrice = 0.0
                continue
            }
        }
        recycleViewReload()
    }

    /**
     * 确定筛选条件
     */
    private fun confirm() {
        // Maps each row key to its chosen options. A later row with the same key replaces the
        // earlier entry, and the map keeps the order in which keys were first inserted.
        val map = LinkedHashMap<String, MutableList<FilterOption>>()
        for (data in mDataList) {
            if (data == null) {
                continue
            }

            if ("Select".equals(data.name, ignoreCase = true)) {
                // A Select row with no options adds no entry, while one with options but no picks
                // maps its key to an empty list.
                if (EmptyUtils.isNotEmpty(data.data?.options)) {
                    val selectList: MutableList<FilterOption> = ArrayList()
                    for (option in data.data!!.options!!) {
                        if (option.isExtraSelect) {
                            selectList.add(option)
                        }
                    }
                    map[data.data!!.key!!] = selectList
                }
                continue
            }

            if ("PriceRange".equals(data.name, ignoreCase = true)) {
                val priceList: MutableList<FilterOption> = ArrayList()
                if (data.data != null) {
                    val searchMap: MutableMap<String, String?> = LinkedHashMap()
                    // Prices go in as text: 100.0 becomes "100" and 12.5 becomes "12.5", and after
                    // reset both are "0".
                    searchMap["startPrice"] = data.data?.customMinPrice?.let {
                        doubleToString(it)
                    }
                    searchMap["endPrice"] = data.data?.customMaxPrice?.let {
                        doubleToString(it)
                    }
                    val filterOption = FilterOption()
                    filterOption.search = searchMap
                    priceList.add(filterOption)
                }

                // A price row with no key is stored under "PriceRange"; a row with null data is
                // skipped.
                if (data.data == null) {
                    continue
                }
                if (StringUtil.isEmpty(data.data!!.key)) {
                    data.data!!.key = "PriceRange"
                }
                map[data.data!!.key!!] = priceList
                continue
            }
        }

        // The popup is dismissed after confirming even when no listener is set.
        if (mITabCheckedListener != null) {
            mITabCheckedListener!!.onFilterSelected(map)
        }
        dismiss()
    }

    private fun doubleToString(len: Double): String {
        // The pattern keeps at most two decimals and drops trailing zeros.
        return DecimalFormat("#.##").format(len)
    }
}
