/*
 * Shows a vertically scrolling ticker of hot entries inside a home-page widget cell: entries are
 * grouped into pages of a fixed row count, and a ViewSwitcher flips between two page views every
 * three seconds. setData checks the cell and hands it to updateHotNewsWidgetContents, which styles
 * the cell, trims the list to whole pages, builds the two page views, fills them with the first
 * two pages and starts the Handler timer. Each tick calls showNext, and when the out animation
 * ends refreshNextPage refills the view that just left with a later page, driven by the shared
 * cursor current. Each page view's tag map holds its row views and the entries it shows, which the
 * switcher click listener reads to open and log the first visible entry.
 */
package com.renvazo.magic.widget.adapter.holder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.google.gson.Gson
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.common.image.HImageLoader
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.widget.model.HomePageWidget
import com.renvazo.widget.model.HomeWidgetBaseCellData
import com.renvazo.widget.model.HomeWidgetHotNewContent
import com.renvazo.widget.model.HomeWidgetHotNewsData

/**
 * Timer state lives per holder: stop() clears all pending ticks, and start() schedules one again
 * only when there is more than one page.
 */
class HotWikisViewHolder(itemView: View) : MagicBaseViewHolder(itemView) {
    private var mData: HomeWidgetHotNewsData? = null

    private var mHeadImage: ImageView? = null
    private var mSwitcher: ViewSwitcher? = null
    private var mRootLayout: LinearLayout? = null
    private var mBackgroundLayout: LinearLayout? = null
    private var newsList: ArrayList<HomePageWidget<HomeWidgetHotNewContent>>? = null

    private var newsRowCount = 1
    /**
     * Row views of the two switcher pages, in display order; their size is compared with
     * newsRowCount to decide whether the pages can be reused.
     */
    private val itemList1 = ArrayList<View>()
    private val itemList2 = ArrayList<View>()

    private val delayTime = 3000L//3 seconds
    /**
     * Start index in newsList of the page most recently loaded into the off-screen view; showNext
     * advances it one page before refreshNextPage loads that page, and it is set to -newsRowCount
     * so the next advance wraps to 0.
     */
    private var current = 0

    /**
     * Each tick advances one page and re-posts itself after delayTime; removeMessages keeps only
     * one tick pending. Returning while stop is set ends the loop, because no new message is
     * posted.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (stop) {
                return
            }
            showNext()
            removeMessages(0)
            sendEmptyMessageDelayed(0, delayTime)
        }
    }
    /**
     * Set by stop() or by showNext when there is only one page; read on each tick.
     */
    private var stop = false
    init {
        mHeadImage = itemView.findViewById(R.id.mHeadImage)
        mSwitcher = itemView.findViewById(R.id.mSwitcher)
        mRootLayout = itemView.findViewById(R.id.root_layout)
        mBackgroundLayout = itemView.findViewById(R.id.bg_view)
    }

    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        // Any other cell type hides the holder and keeps the previously bound data.
        if (data !is HomeWidgetHotNewsData) {
            setViewHolderVisible(false)
            return
        }
        mData = data
        spm = widgetSpm

        // With no entries the holder is hidden and no timer is started.
        if (EmptyUtils.isEmpty(mData!!.contents)) {
            setViewHolderVisible(false)
            return
        }

        setViewHolderVisible(true)

        updateHotNewsWidgetContents(mData!!)
    }

    private fun updateHotNewsWidgetContents(data: HomeWidgetHotNewsData) {
        // Both corners hidden gives a plain white fill, one hidden gives the drawable rounded only
        // on the other side, neither gives the fully rounded one.
        var bgResId = R.drawable.bg_channel_config_white_all
        if (mData != null && mData!!.hiddenBottomCorners && mData!!.hiddenTopCorners) {
            bgResId = R.color.white
        } else if (mData != null && mData!!.hiddenBottomCorners) {
            bgResId = R.drawable.bg_channel_config_white_top
        } else if (mData != null && mData!!.hiddenTopCorners) {
            bgResId = R.drawable.bg_channel_config_white_bottom
        }
        if (EmptyUtils.isNotEmpty(data.marginColor)) {
            itemView.setBackgroundColor(Color.parseColor(data.marginColor))
        }
        mBackgroundLayout!!.setBackgroundResource(bgResId)

        // Padding scales with screen width as 20 units of a 750-wide design, e.g. a 1080 px screen
        // gives 28 px on each side.
        val padding = (DeviceUtil.getScreenWidth() * (20.0 / 750)).toInt()
        mRootLayout!!.setPadding(padding, 0, padding, 0)

        // newsRowCount must be set before getNoSingleNewsList, which trims by it.
        newsRowCount = data.line.coerceAtMost(data.contents.size)
        newsList = getNoSingleNewsList(data.contents as ArrayList<HomePageWidget<HomeWidgetHotNewContent>>)
        // Page 1 is loaded into nextView below, so the cursor starts at its first index.
        current = newsRowCount//标注一下currencnt
        initViewSwitcherChildView()
        // Height is 20 dp plus 14 dp per row, e.g. 3 rows give 62 dp, converted to pixels.
        setSelfHeightInTreeObserver(Utils.dip2px(20 + 14 * newsRowCount))
        //默认情况
        HImageLoader.load(viewHolderContext, NetUtils.url(data.titleImageUrl), mHeadImage)
        // Each page is copied into a new ArrayList, the type setView takes and the click listener
        // later casts the stored data to.
        setView(mSwitcher!!.currentView, ArrayList(newsList!!.subList(0, newsRowCount)))//默认加载初始数据
        // Because the list was trimmed to whole pages, more than newsRowCount entries means at
        // least twice that many, so the second subList stays in range; with one page both views
        // show the same entries and start() schedules nothing.
        if (newsList!!.size > newsRowCount) {
            setView(mSwitcher!!.nextView, ArrayList(newsList!!.subList(newsRowCount, newsRowCount * 2)))//默认加载初始数据
        } else {
            setView(mSwitcher!!.nextView, ArrayList(newsList!!.subList(0, newsRowCount)))//默认加载初始数据
        }

        start()
        // Opens the first entry of the visible page, found through the data list setView stored in
        // the current view's tag.
        mSwitcher!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Any failure in the casts or the jump is caught and logged, so the click then
                // does nothing.
                try {
                    if ((view as ViewSwitcher).currentView.tag == null) {
                        return
                    }
                    val hashMap = view.currentView.tag as HashMap<String, Any>
                    val objects = hashMap["data"] as ArrayList<HomePageWidget<HomeWidgetHotNewContent>>
                    if (EmptyUtils.isEmpty(objects)) {
                        return
                    }
                    val homePageWidget = objects.get(0)
                    if (homePageWidget == null || homePageWidget.data == null) {
                        return
                    }
                    val homeWidgetHotNewsData = homePageWidget.data

                    // Logging and the spm_pre/scm_pre targets are added only when spm is set; the
                    // jump happens whenever the entry has an openUrl.
                    if (StringUtil.isNotEmpty(homeWidgetHotNewsData.openUrl)) {
                        val targets: MutableMap<String, String> = HashMap()
                        if (StringUtil.isNotEmpty(spm)) {
                            val scmExtraMap: MutableMap<String, String> = HashMap()
                            if (EmptyUtils.isNotEmpty(homeWidgetHotNewsData.desc)) {
                                scmExtraMap.put("name", homeWidgetHotNewsData.desc)
                            }
                            if (EmptyUtils.isNotEmpty(homeWidgetHotNewsData.openUrl)) {
                                scmExtraMap.put("link", homeWidgetHotNewsData.openUrl)
                            }
                            val scm = "scm=" + Gson().toJson(scmExtraMap)
                            // The index logged here is the position of the visible page's first
                            // row in the list, rather than always 0.
                            val visibleIndex = newsList!!.indexOf(homePageWidget).coerceAtLeast(0)
                            AppClickAgent.onEvent(view.context, HomeBiDataHandler.getSpmAtIndex(visibleIndex, spm), scm + BiFormatBuilder.clickType())
                            val spmAtIndex = HomeBiDataHandler.getSpmAtIndex(visibleIndex, spm)
                            targets.put("spm_pre", spmAtIndex)
                            targets.put("scm_pre", homeWidgetHotNewsData.openUrl)
                        }

                        JumpUtil.jumpToParseUri(homeWidgetHotNewsData.openUrl, targets)
                    }
                } catch (e: Exception) {
                    LogUtils.e(e.message)
                }
            }
        })
        // Clicks elsewhere on the cell open the widget-level openUrl and are logged at index 0
        // with a fixed name, whatever page is visible.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    if (StringUtil.isNotEmpty(data.openUrl)) {
                        val targets: MutableMap<String, String> = HashMap()
                        if (StringUtil.isNotEmpty(spm)) {
                            val scmExtraMap: MutableMap<String, String> = HashMap()
                            scmExtraMap.put("name", "医美百科组件")

                            if (EmptyUtils.isNotEmpty(data.openUrl)) {
                                scmExtraMap.put("link", data.openUrl)
                            }
                            val scm = "scm=" + Gson().toJson(scmExtraMap)
                            val spmAtIndex = HomeBiDataHandler.getSpmAtIndex(0, spm)
                            AppClickAgent.onEvent(viewHolderContext, spmAtIndex, scm + BiFormatBuilder.clickType())
                            targets.put("scm_pre", data.openUrl)
                            targets.put("spm_pre", spmAtIndex)
                        }
                        JumpUtil.jumpToParseUri(data.openUrl, targets)
                    }
                } catch (e: Exception) {
                    LogUtils.e(e.message)
                }
            }
        })
    }

    /*
        读取对象不是n个的倍数的话则删除拐余的量
     */
    private fun getNoSingleNewsList(newsList: ArrayList<HomePageWidget<HomeWidgetHotNewContent>>): ArrayList<HomePageWidget<HomeWidgetHotNewContent>> {
        // Trims only when the list holds at least one page plus a partial page; e.g. 7 entries
        // with 3 rows removes 1, leaving 6. The input is copied first, so data.contents itself is
        // unchanged; otherwise the same list is returned.
        if (!EmptyUtils.isEmpty(newsList) && newsList.size % newsRowCount != 0 && newsList.size >= newsRowCount) {
            val cloneNewList = ArrayList(newsList)
            val removeCount = newsList.size % newsRowCount
            for (i in 0 until removeCount) {
                cloneNewList.removeAt(cloneNewList.size - 1)
            }
            return cloneNewList
        } else {
            return newsList
        }
    }

    private fun initViewSwitcherChildView() {
        // A recycled holder keeps the children built on its first bind. If a later bind has a
        // different row count, the children are rebuilt.
        if (mSwitcher!!.childCount > 0) {
            // Pages built for the same row count are reused; setView overwrites their rows.
            if (itemList1.size == newsRowCount) {
                return
            }
            mSwitcher!!.removeAllViews()
        }
        val newslayout01 = LayoutInflater.from(viewHolderContext).inflate(R.layout.item_newslayout, null)
        val newslayout02 = LayoutInflater.from(viewHolderContext).inflate(R.layout.item_newslayout, null)

        val newsRootLayout1 = newslayout01.findViewById<LinearLayout>(R.id.news_root_layout)
        val newsRootLayout2 = newslayout02.findViewById<LinearLayout>(R.id.news_root_layout)
        itemList1.clear()
        itemList2.clear()
        // Both pages get the same number of rows, one per newsRowCount, so setView's size check
        // passes for any full page.
        for (i in 0 until newsRowCount) {
            val singnewslayout01 = LayoutInflater.from(viewHolderContext).inflate(R.layout.item_single_newslayout, null)
            val singnewslayout02 = LayoutInflater.from(viewHolderContext).inflate(R.layout.item_single_newslayout, null)
            newsRootLayout1.addView(singnewslayout01)
            newsRootLayout2.addView(singnewslayout02)
            itemList1.add(singnewslayout01)
            itemList2.add(singnewslayout02)
        }
        // Each page's tag is a mutable map: "view" holds its row views, and setView later adds
        // "data", the entries it currently shows.
        val hashMap = HashMap<String, Any>()
        hashMap["view"] = itemList1
        newslayout01.tag = hashMap

        val hashMap2 = HashMap<String, Any>()
        hashMap2["view"] = itemList2
        newslayout02.tag = hashMap2

        mSwitcher!!.addView(newslayout01)
        mSwitcher!!.addView(newslayout02)
        //设置进入动画
        mSwitcher!!.setInAnimation(viewHolderContext, R.anim.slide_in_from_bottom)
        //设置滚出动画
        mSwitcher!!.setOutAnimation(viewHolderContext, R.anim.slide_out_to_top)
    }


    /**
     * Reports spm and an scm map with the widget link and a fixed name; before any data is bound
     * the map is empty.
     */
    override fun getBiData(): HomeBiWidgetData {
        val biData = HomeBiWidgetData()
        biData.spm = spm
        val scmExtraMap: MutableMap<String, String> = HashMap()
        if (mData != null) {
            scmExtraMap.put("link", mData!!.openUrl)
            scmExtraMap.put("name", "医美百科组件")
        }
        biData.scm = scmExtraMap
        return biData
    }

    /**
     * Clears every queued tick, and the flag makes a message already being handled return without
     * posting another.
     */
    fun stop() {
        stop = true
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Schedules the first tick only when there is more than one page; with one page the timer
     * never runs.
     */
    fun start() {
        stop = false
        if (newsList != null) {
            if (newsList!!.size > newsRowCount) {
                handler.sendEmptyMessageDelayed(0, delayTime)
            }
        }
    }

    /**
     * 执行动画动作
     */

    fun showNext() {
        // The outgoing view is captured before showNext so that, once it has slid out, it is
        // refilled and becomes the next one shown. Each tick sets a new listener on the same out
        // animation, replacing the previous one.
        if (newsList != null) {
            if (newsList!!.size > newsRowCount) {
                current += newsRowCount
                val currentView = mSwitcher!!.currentView
                mSwitcher!!.showNext()
                mSwitcher!!.outAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        try {
                            refreshNextPage(currentView)
                        } catch (e: Exception) {
                            LogUtils.e(e.message)
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }

                    override fun onAnimationStart(animation: Animation) {

                    }
                })
                return
            }
        }
        // With one page there is nothing to flip, so the flag halts the loop on the next tick.
        stop = true
    }

    private fun refreshNextPage(currentView: View) {
        // Views are refilled only with three or more pages; with two pages they keep pages 0 and 1
        // and current stays at newsRowCount.
        if (newsList!!.size / newsRowCount > 2) {
            if (current + newsRowCount <= newsList!!.size) {
                val subList = newsList!!.subList(current, current + newsRowCount)
                setView(currentView, ArrayList(subList))
                //滚动到最后一组数据
                if (current + newsRowCount >= newsList!!.size) {
                    current = -newsRowCount
                }
                return
            }
        }
        current = newsRowCount//加载下一组数据 循环
    }

    private fun setView(v: View, newsList: ArrayList<HomePageWidget<HomeWidgetHotNewContent>>) {
        val hashMap = v.tag as HashMap<String, Any>
        val itemList = hashMap["view"] as ArrayList<View>
        // Rows are filled only when the page size matches the view's row count; the data list is
        // stored either way, so clicks use it.
        if (itemList.size == newsList.size) {
            val size = newsList.size
            for (i in 0 until size) {
                val view = itemList[i]
                setSingleNewsData(view, newsList[i].data)
            }
        }
        hashMap["data"] = newsList
    }

    private fun setSingleNewsData(v: View, news: HomeWidgetHotNewContent) {
        val textView = v.findViewById<TextView>(R.id.newslabel)
        val findViewById = v.findViewById<TextView>(R.id.newscontent)
        textView.text = news.getTagText()
        findViewById.text = news.getDesc()
        // A colour of 0 counts as unset and leaves the text view's current colour.
        if (news.getTagTextColor() != 0) {
            textView.setTextColor(news.getTagTextColor())
        }
        if (news.getDescTextColor() != 0) {
            findViewById.setTextColor(news.getDescTextColor())
        }
        if (news.getTagBackGroundColor() != 0) {
            // The tag label gets a background of the given colour with 1.5 dp rounded corners;
            // without a colour its background is left untouched.
            val dp2px = Utils.dip2px(1.5f)
            val tagBackGroundColor = news.getTagBackGroundColor()
            val drawable = GradientDrawable()
            drawable.setColor(tagBackGroundColor)
            drawable.cornerRadius = dp2px.toFloat()
            textView.background = drawable
        }
    }

}
