/*
 * Shows a home-screen menu as a horizontally scrolling grid of one or two rows, with a background
 * image and a small scroll indicator. setData numbers the items, sizes the view from the screen
 * width, fills GridMenuAdapter and loads the background bitmap. Scrolling the RecyclerView updates
 * the indicator and, when dynamicBackground is set, moves the HorizontalScrollView that holds the
 * background. uploadExposeBiData and checkCellVisible share mExposeMenuContents, so an item
 * already in it is not reported again by either. A click reports analytics, opens the item's URL,
 * then notifies the optional ItemClickListener.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyrilin.base.ExpandSettings
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.views.BaseFrameLayoutView
import com.common.stat.AppClickAgent
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.callback.IItemClickListener
import com.renvazo.common.image.HImageLoader
import com.renvazo.magic.widget.adapter.GridMenuAdapter
import com.renvazo.widget.data.model.AssembleData
import com.renvazo.widget.model.HomeWidgetBaseCellData
import com.renvazo.widget.model.HomeWidgetGridMenuContent
import com.renvazo.widget.model.HomeWidgetGridMenuData

class HomeGridMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseFrameLayoutView(context, attrs, defStyle) {

    /**
     * Last data accepted by setData; the scroll listener reads its dynamicBackground flag.
     */
    private var mAssembleData: HomeWidgetGridMenuData? = null

    /**
     * Assigned in initGridView, which runs from init, so it is set before any other member uses
     * it.
     */
    private lateinit var adapter: GridMenuAdapter

    /**
     * The same list as data.contents, after recordOriginDataIndex has set each item's spmIndex.
     */
    private var mAssembleContents: List<HomeWidgetGridMenuContent>? = null

    /**
     * Chooses between one and two rows; it drives pageSize, the span count, the heights and the
     * column math in getScrollXDistance.
     */
    private var mSingleLine: Boolean = false

    /**
     * Initializers run in declaration order, so this block runs before mExposeMenuContents,
     * mClickListener and mGridMenuHeight are set; initGridView may read them only inside callbacks
     * that run later.
     */
    init {
        initGridView(context)
    }

    /**
     * Items already reported for exposure, checked with contains; nothing here clears it, so it
     * grows across repeated setData calls.
     */
    var mExposeMenuContents: MutableList<HomeWidgetGridMenuContent> = ArrayList()

    private var mClickListener: ItemClickListener? = null

    /**
     * Set by setLayoutCount; the background bitmap callback scales the image to this height, so it
     * must be set before that callback runs.
     */
    private var mGridMenuHeight: Int = 0

    private fun initGridView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_home_grid_menu_view, this, true)
        adapter = GridMenuAdapter(context, 0)
        findViewById<RecyclerView>(R.id.mContentRecycler).layoutManager = SmoothScrollLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.mContentRecycler).adapter = adapter
        findViewById<RecyclerView>(R.id.mContentRecycler).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.mContentRecycler).setHasFixedSize(true)
        // Adds spm_pre and scm_pre only when the widget spm and the item's categoryName are both
        // present; otherwise the URL opens with an empty map.
        adapter.setOnItemClickListener(object : IItemClickListener<HomeWidgetGridMenuContent> {
            override fun onClick(item: HomeWidgetGridMenuContent?, position: Int) {
                if (item == null) {
                    return
                }
                val map = HashMap<String, String>()
                if (StringUtil.isNotEmpty(mSpm) && StringUtil.isNotEmpty(item.categoryName)) {
                    // spmIndex is the item's position in the original list, assigned by
                    // recordOriginDataIndex.
                    val spmAtIndex = HomeBiDataHandler.getSpmAtIndex(item.spmIndex, mSpm)
                    val scm = item.categoryName
                    if (EmptyUtils.isNotEmpty(spmAtIndex)) {
                        AppClickAgent.onEvent(context, spmAtIndex, HomeBiDataHandler.getClickEventValueSting(scm, getBiPreMap()))
                        HAnalytics.onEvent(spmAtIndex, HomeBiDataHandler.getClickParam("categoryName", item.categoryName))
                    }
                    map["spm_pre"] = spmAtIndex
                    map["scm_pre"] = scm
                }
                JumpUtil.jumpToParseUri(item.openUrl, map)
                // The listener gets spmIndex rather than the adapter's position argument.
                mClickListener?.itemClick(item.spmIndex)
            }
        })
        // Consumes clicks so they don't reach the views underneath
        findViewById<View>(R.id.blockTouchView).setOnClickListener { }
        findViewById<RecyclerView>(R.id.mContentRecycler).overScrollMode = View.OVER_SCROLL_NEVER
        findViewById<RecyclerView>(R.id.mContentRecycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mAssembleData != null) {
                    // Scroll the background along with the menu items
                    if (mAssembleData!!.dynamicBackground) {
                        findViewById<HorizontalScrollView>(R.id.mHorScrollView).smoothScrollTo(getScrollXDistance(), 0)
                    }
                }
                // The thumb width is the visible share of the track, and it moves by the scrolled
                // share of the leftover track. With range 1500, extent 750, offset 375 and a 72px
                // track, the thumb is 36 wide at offset (72 - 36) * 0.5 = 18. When nothing can
                // scroll, 0/0 gives NaN, which toInt turns into 0.
                if (findViewById<HomeGridMenuIndicator>(R.id.indicator) != null && adapter.itemCount > 0) {
                    val scrollRange = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent()
                    val offsetRatio = Math.min(recyclerView.computeHorizontalScrollOffset() / (scrollRange * 1.0), 1.0)
                    val extentRatio = Math.min(recyclerView.computeHorizontalScrollExtent() / (recyclerView.computeHorizontalScrollRange() * 1.0), 1.0)
                    val widgetWidth = Utils.dip2px(24)
                    val itemWidth = extentRatio * widgetWidth
                    LogUtils.e("widgetW = " + widgetWidth + "itemW == " + itemWidth + "paddingLeft ==" + paddingLeft)
                    findViewById<HomeGridMenuIndicator>(R.id.indicator).setData(widgetWidth, itemWidth.toInt(), ((widgetWidth - itemWidth) * offsetRatio).toInt())
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports exposure once the scroll settles, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    uploadExposeBiData()
                }
            }
        })
        findViewById<RecyclerView>(R.id.mContentRecycler).addItemDecoration(object : RecyclerView.ItemDecoration() {})
    }

    /**
     * Hides the view when the data is not grid-menu data or has no contents. mSingleLine is set
     * before setLayoutCount, which needs it for pageSize and heights; setLayoutCount runs before
     * the background load, which needs mGridMenuHeight.
     */
    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        super.setData(data, widgetSpm)
        if (data is HomeWidgetGridMenuData && EmptyUtils.isNotEmpty(data.contents)) {
            this.visibility = View.VISIBLE
            adapter.spm = widgetSpm
            mAssembleData = data
            mSingleLine = data.oneLine
            mAssembleContents = recordOriginDataIndex(data.contents)
            setLayoutCount()
            val layoutParams = findViewById<LinearLayout>(R.id.mBackgroundView).layoutParams
            // A first width taken from the column count; the bitmap callback may replace it later.
            layoutParams.width = getActualImageWidth(data)
            setTopTabBarData(mAssembleContents!!)
            beginAnimationsScrollToEnd(mAssembleContents!!)
            setTopTabBarBackground(data.image)
            // When everything fits in one page, the indicator is hidden. Otherwise its first thumb
            // is the page's share of the track, so 15 items in two rows with a 72px track give 72
            // * 10 / 15 = 48.
            if (mAssembleContents!!.size <= pageSize) {
                findViewById<HomeGridMenuIndicator>(R.id.indicator).visibility = View.GONE
            } else {
                findViewById<HomeGridMenuIndicator>(R.id.indicator).visibility = View.VISIBLE
                val width = Utils.dip2px(24)
                findViewById<HomeGridMenuIndicator>(R.id.indicator).setData(width, (width * Math.min((pageSize / (adapter.getItemCount() * 1.0)).toDouble(), 1.0)).toInt(), 0)
            }
        } else {
            this.visibility = View.GONE
        }
    }

    /**
     * Items that fit on one screen: five columns of one or two rows. This matches
     * getActualImageWidth, which gives each column a fifth of the screen width.
     */
    private val pageSize: Int
        get() = if (mSingleLine) 5 else 10

    /**
     * Heights are scaled from a 375-wide design. On a 1080px screen the item height is
     * ceil(224.64) = 225 and the grid is 513 tall with two rows, or 288 with one row.
     */
    private fun setLayoutCount() {
        val manager = findViewById<RecyclerView>(R.id.mContentRecycler).layoutManager as SmoothScrollLayoutManager
        val itemHeight = Math.ceil((DeviceUtil.getScreenWidth() * 78.0 / 375.0)).toInt()
        if (mSingleLine) {
            adapter.setItemHeight(itemHeight)
            manager.setSpanCount(1)
            mGridMenuHeight = Math.ceil((DeviceUtil.getScreenWidth() * 100.0 / 375.0)).toInt()
        } else {
            manager.setSpanCount(2)
            adapter.setItemHeight(itemHeight)
            mGridMenuHeight = Math.ceil((DeviceUtil.getScreenWidth() * 178.0 / 375.0)).toInt()
        }
        layoutParams.height = mGridMenuHeight
        findViewById<HorizontalScrollView>(R.id.mHorScrollView).layoutParams.height = mGridMenuHeight
    }

    /**
     * Checks every item from 0 to the last visible position, not only those currently visible, so
     * items scrolled past also count. The event maps each new item's index to its openUrl. With
     * the last visible position 9 and 15 items, indices 0 to 9 are checked.
     */
    private fun uploadExposeBiData() {
        if (EmptyUtils.isEmpty(mAssembleContents)) {
            return
        }
        val scm = HashMap<Int, String>()
        val layoutManager = findViewById<RecyclerView>(R.id.mContentRecycler).layoutManager as SmoothScrollLayoutManager
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        for (i in 0 until Math.min(lastPosition + 1, mAssembleContents!!.size)) {
            val configItem = mAssembleContents!![i]
            if (!mExposeMenuContents.contains(configItem)) {
                mExposeMenuContents.add(configItem)
                scm[i + 0] = configItem.openUrl
            }
        }
        if (scm.isNotEmpty()) {
            AppClickAgent.onEvent(context, adapter.spm, "type=2|scm=" + StringUtil.toJson(scm))
        }
    }

    /**
     * Marks every item as exposed whatever the scroll position, and maps each one's index string
     * to its categoryName. The index counts every item, skipped ones included, so keys match list
     * positions. When adapter.spm is empty it returns data with no spm and marks nothing.
     */
    override fun checkCellVisible(): HomeBiWidgetData? {
        if (EmptyUtils.isEmpty(mAssembleContents)) {
            return null
        }
        val data = HomeBiWidgetData()
        if (StringUtil.isNotEmpty(adapter.spm)) {
            if (!mAssembleContents!!.isEmpty()) {
                data.spm = adapter.spm
                val scm = HashMap<String, String>()
                var index = 0
                for (configItem in mAssembleContents!!) {
                    if (!mExposeMenuContents.contains(configItem)) {
                        mExposeMenuContents.add(configItem)
                        if (StringUtil.isNotEmpty(configItem.categoryName)) {
                            scm[index.toString() + ""] = configItem.categoryName
                        }
                    }
                    index++
                }
                data.scm = scm
            }
        }
        return data
    }

    /**
     * A one-time hint when there is more than a page. The flag is saved before posting, so the
     * scroll happens only once; after 3 s it scrolls to the last item, on a Handler bound to the
     * calling thread's looper.
     */
    private fun beginAnimationsScrollToEnd(info: List<HomeWidgetGridMenuContent>?) {
        if (EmptyUtils.isEmpty(info)) {
            return
        }
        if (info!!.size > pageSize && !ExpandSettings.getTopBarAnimation()) {
            ExpandSettings.saveTopBarAnimation()
            Handler().postDelayed({
                findViewById<RecyclerView>(R.id.mContentRecycler).smoothScrollToPosition(adapter.itemCount - 1)
            }, 3000)
        }
    }

    /**
     * A single row has one column per item; otherwise the count comes from
     * AssembleData.getColumnCount. Up to five columns fill the screen, and beyond that each takes
     * a fifth of it, so 7 columns on a 1080px screen give 7 * 216 = 1512.
     */
    private fun getActualImageWidth(data: HomeWidgetGridMenuData): Int {
        val lineCount: Int
        if (mSingleLine) {
            lineCount = data.contents.size
        } else {
            lineCount = AssembleData.getColumnCount(data.contents.size)
        }
        if (lineCount <= 5) {
            return DeviceUtil.getScreenWidth()
        } else {
            val defaultWidth = DeviceUtil.getScreenWidth() / 5
            return lineCount * defaultWidth
        }
    }

    private fun setTopTabBarData(barData: List<HomeWidgetGridMenuContent>) {
        adapter.setData(barData, mSingleLine)
    }


    /**
     * Scales the bitmap to mGridMenuHeight while keeping its aspect ratio, with a width of at
     * least the screen width. A 2000x500 image at height 513 gives ceil(513 * 4) = 2052. With a
     * null bitmap, the width from getActualImageWidth stays and no background is set.
     */
    private fun setTopTabBarBackground(ic_top_bar_bg: String?) {
        HImageLoader.loadBitmap(context, NetUtils.urlString(ic_top_bar_bg)) { bitmap ->
            run {
                if (bitmap != null) {
                    val ratio = bitmap.width / (bitmap.height * 1.0)
                    val actualWidth = Math.ceil((mGridMenuHeight * ratio)).toInt()
                    findViewById<LinearLayout>(R.id.mBackgroundView).layoutParams.width = if (actualWidth < DeviceUtil.getScreenWidth()) DeviceUtil.getScreenWidth() else actualWidth
                    findViewById<LinearLayout>(R.id.mBackgroundView).layoutParams.height = mGridMenuHeight
                    findViewById<LinearLayout>(R.id.mBackgroundView).background = BitmapDrawable(resources, bitmap)
                }
            }
        }
    }


    /**
     * Drives the background's HorizontalScrollView so the image moves in step with the menu;
     * returns 0 when no view exists for the first visible position.
     */
    fun getScrollXDistance(): Int {
        val layoutManager = findViewById<RecyclerView>(R.id.mContentRecycler).layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        val firstVisibleChildView = layoutManager.findViewByPosition(position)
        if (firstVisibleChildView != null) {
            val itemWidth = firstVisibleChildView.width
            // Each column holds two items, or one on a single line, so the column index is
            // position / 2, or position on a single line. Subtracting the
            // child's left edge adds how far that column has already scrolled off-screen. For
            // example, position 6, item width 75 and left -20 give 3 * 75 + 20 = 245.
            val scrollXDistance = (if (mSingleLine) position else position / 2) * itemWidth - firstVisibleChildView.left
            return scrollXDistance
        }
        return 0
    }

    /**
     * Changes the items in place and returns the same list, so spmIndex stays each item's original
     * position for click reporting and the listener.
     */
    fun recordOriginDataIndex(originData: List<HomeWidgetGridMenuContent>): List<HomeWidgetGridMenuContent> {
        var index = 0
        for (configItem in originData) {
            configItem.spmIndex = index++
        }
        return originData
    }

    /**
     * pos receives the clicked item's spmIndex.
     */
    interface ItemClickListener {
        fun itemClick(pos: Int)
    }

    /**
     * Passing null stops click notifications.
     */
    fun setClickListener(listener: ItemClickListener?) {
        this.mClickListener = listener
    }
}
