/*
 * Shows a tab strip over a pager of fragments, one page per RecommendScrollTagItem. setData hides
 * the holder for null, wrong-type or empty data; otherwise it stores the spm and calls updateData.
 * updateData refills the shared contents list and either rebuilds or reuses the adapter, depending
 * on data.isFirstInit. The page listener remembers the selected page and reports each selection to
 * the BI and analytics calls, unless biUploaded asks it to skip once. The pager height is set
 * once, at construction, from the home root height.
 */
package com.renvazo.magic.widget.adapter.holder

import android.graphics.Typeface
import android.view.View

import androidx.viewpager.widget.ViewPager

import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.widget.SafeViewPager

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.widget.HTabLayout
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.magic.recommend.RecommendHelper
import com.renvazo.magic.widget.adapter.RecommendScrollPagerAdapter
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.widget.model.HomeWidgetBaseCellData
import com.renvazo.widget.model.RecommendScrollTagData
import com.renvazo.widget.model.RecommendScrollTagItem

/**
 * 推荐横向滑动列表
 */
class RecommendScrollViewHolder(host: androidx.fragment.app.Fragment?, itemView: View) : MagicBaseViewHolder(itemView) {
    /**
     * The same list object is handed to every adapter made in updateData, so it is cleared and
     * refilled rather than replaced.
     */
    private var contents: MutableList<RecommendScrollTagItem> = mutableListOf<RecommendScrollTagItem>()
    private val viewPager: SafeViewPager
    private val topTagLayout: HTabLayout
    private var mHostFragment: androidx.fragment.app.Fragment? = null

    init {
        mHostFragment = host
        viewPager = itemView.findViewById(R.id.viewpager)
        topTagLayout = itemView.findViewById(R.id.tabLayout)
        topTagLayout.setSelectedTextSize(18)
        topTagLayout.setSelectedTextStyle(Typeface.DEFAULT_BOLD)
        initView()

    }

    private var mAdapter: RecommendScrollPagerAdapter? = null
    /**
     * Index of the last selected page, restored when the same data object is bound again.
     */
    private var lastItem = 0
    /**
     * When true, the next page selection sends no events and resets the flag to false.
     */
    private var biUploaded = false
    private fun initView() {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                lastItem = position
                // A selection past the end of contents is still kept in lastItem but sends no
                // events.
                if (position >= contents.size) return
                if (biUploaded) {
                    biUploaded = false
                    return
                }

                val item = contents[position]
                // The spm's "$" placeholder becomes the page index: "a.$.b" at position 2 gives
                // "a.2.b". getSpm must be non-null here.
                val spm = getSpm()!!.replace("$", position.toString() + "")
                BiFormatBuilder.biRecordClick(spm, item?.name ?: "")

                val name: String = item?.name ?: "";
                // The swipe flag is reset as soon as it is read, so only this one selection is
                // reported as "scroll". Taps on tabs report "click".
                val action = if (RecommendHelper.horizontalSwap) {
                    RecommendHelper.horizontalSwap = false
                    "scroll";
                } else {
                    "click";
                };
                HAnalytics.onEvent(spm, mutableMapOf("title" to name, "type" to action))

            }
        })
        setCellHeight()
    }

    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        if (data == null) {
            setViewHolderVisible(false)
            return
        }
        setViewHolderVisible(true)
        // The spm is stored before the type check, so a holder hidden for wrong or empty data
        // still keeps the new spm.
        setSpm(widgetSpm)

        if (data is RecommendScrollTagData && !data.contents.isNullOrEmpty()) {
            updateData(data)
        } else {
            setViewHolderVisible(false)
        }

    }

    private fun updateData(data: RecommendScrollTagData) {
        contents.clear()
        contents.addAll(data.contents!!)

        // isFirstInit false marks fresh data: the adapter, the pager's adapter and the tab binding
        // are all rebuilt, and the page resets to 0. True marks a rebind of the same object: the
        // existing parts are reused and created only if missing. mHostFragment must be non-null
        // whenever an adapter is created.
        if (mAdapter == null || !data.isFirstInit)
            mAdapter = RecommendScrollPagerAdapter(mHostFragment!!.childFragmentManager, contents, getSpm())

        if (viewPager.adapter == null || !data.isFirstInit)
            viewPager.adapter = mAdapter

        if (topTagLayout.tabCount == 0 || !data.isFirstInit) {
            topTagLayout.setupWithViewPager(viewPager)
        }
        if (data.isFirstInit) {
            if (lastItem > 0)
                viewPager.currentItem = lastItem
        } else {
            viewPager.currentItem = 0
        }
        // This runs even when the adapter is reused, so the pager picks up the refilled contents.
        mAdapter!!.notifyDataSetChanged()
        // Set last, so the next bind of this same object takes the reuse path and restores
        // lastItem.
        data.isFirstInit = true
    }

    /**
     * 页面高度 = 首页根布局高度 - 标题栏 - 状态栏 - 标签栏
     */
    private fun setCellHeight() {
        val statusBarHeight = Utils.getStatusBarHeight()
        val actionBarHeight = viewHolderContext.resources.getDimension(R.dimen.home_action_height).toInt()
        val tagHeight = viewHolderContext.resources.getDimension(R.dimen.home_recommend_tab_height).toInt()
        val params = viewPager.layoutParams
        // For example, a root of 2000 px, an action bar of 150, a status bar of 80 and a tag bar
        // of 120 give a pager height of 1650 px.
        params.height = BaseApplication.homeRootHeight - actionBarHeight - statusBarHeight - tagHeight
        viewPager.layoutParams = params
    }


    override fun getBiData(): HomeBiWidgetData? {
        val widgetData = HomeBiWidgetData()
        if (EmptyUtils.isEmpty(getSpm())) {
            return widgetData
        }
        // scm maps each index string to its item name: contents named "A" and "B" give {"0": "A",
        // "1": "B"}.
        widgetData.spm = getSpm()

        contents?.apply { } ?: return widgetData
        val scmList = HashMap<String, String>()
        var position = 0
        for (content in contents) {
            scmList.put(position.toString() + "", content?.name ?: "")
            position += 1
        }
        widgetData.scm = scmList

        return widgetData
    }
}
