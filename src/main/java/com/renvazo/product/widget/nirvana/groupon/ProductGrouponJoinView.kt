/*
 * Shows a title plus the joinable group orders two at a time inside a ViewSwitcher, rotating to
 * the next page every three seconds when there are more than two. setProductNirvanaDetailData
 * resets to page zero, fills the switcher's current view and schedules the first rotation.
 * InnerHandler then advances mIndex, fills the hidden view and flips to it. mIndex and mGroupons
 * are shared by the data setter and the handler. Message 0 is cleared on new data and on detach.
 */
package com.renvazo.product.widget.nirvana.groupon

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.ProductSubGrouponInfo
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R
import com.renvazo.product.widget.nirvana.ProductNirvanaBaseLinearLayoutView

class ProductGrouponJoinView : ProductNirvanaBaseLinearLayoutView {

    constructor(context: Context?) : super(context) {
        LinearLayout.inflate(getContext(), R.layout.product_nirvana_widget_groupon_join_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(getContext(), R.layout.product_nirvana_widget_groupon_join_view, this)
    }

    private var mGroupons: List<ProductSubGrouponInfo>? = null

    private val mHandler = InnerHandler()

    private var mIndex = 0
    /**
     * Groups per page: fillItemView slices mGroupons by this value, so 5 groups give the pages
     * [0,2), [2,4) and [4,5).
     */
    private val mPageSize = 2

    /**
     * Content counts as empty when the spell-group list is null or has no entries.
     */
    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        val groupList = detailData?.productSubInfo?.spellGroup?.groupList;
        return groupList == null || groupList.isEmpty()
    }

    /**
     * Both switcher children get the same action, so whichever page is showing can respond to a
     * tap.
     */
    fun setJoinAction(action: (ProductSubGrouponInfo) -> Unit) {
        findViewById<ProductGrouponJoinItemView>(R.id.switcherFirst).setGrouponJoinAction(action)
        findViewById<ProductGrouponJoinItemView>(R.id.switcherSecond).setGrouponJoinAction(action)
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)

        if (detailData == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        mGroupons = detailData.productSubInfo?.spellGroup?.groupList;
        findViewById<TextView>(R.id.grouponJoinTitle).text = "${detailData.productSubInfo?.spellGroup?.num}人正在拼单，可直接参与"
        mIndex = 0
        // Cancels any rotation left from earlier data, so two loops never run and paging restarts
        // from mIndex 0.
        mHandler.removeMessages(0)
        if (mGroupons?.isEmpty() == false) {
            val switch = findViewById<ViewSwitcher>(R.id.switcher)
            val view = switch.currentView;
            // singleData is true only when exactly one group exists.
            fillItemView(view, mGroupons?.size == 1)
            // One or two groups fit on a single page, so rotation is scheduled only for three or
            // more.
            if ((mGroupons?.size ?: 0) > mPageSize) {
                mHandler.sendEmptyMessageDelayed(0, 3000)
            }
        }
    }

    private fun fillItemView(view: View, singleData: Boolean) {
        if (mGroupons?.isEmpty() ?: true) {
            return;
        }
        // Worked example: with 5 groups and mIndex 2, from is 4 and to clamps to 5, so the last
        // page holds one item.
        val from = mIndex * mPageSize
        val to = Math.min(mGroupons!!.size, from + mPageSize)
        (view as ProductGrouponJoinItemView).fillData(mGroupons!!.subList(from, to), singleData)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the rotation loop once the view leaves the window.
        mHandler.removeMessages(0)
    }

    @SuppressLint("HandlerLeak")
    private inner class InnerHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            // number of pages, rounded up
            val count = ((mGroupons?.size ?: 0) + mPageSize - 1) / mPageSize;
            // Wraps back to the first page after the last one; 5 groups give a count of 3, so
            // mIndex runs 0, 1, 2, 0.
            mIndex = (mIndex + 1) % count;
            val view = findViewById<ViewSwitcher>(R.id.switcher).nextView
            // Fills the hidden view before showNext, so it appears already populated; singleData
            // is false because rotation only runs with more than two groups.
            fillItemView(view, false)
            findViewById<ViewSwitcher>(R.id.switcher).showNext()
            // Reschedules itself, so the loop continues until message 0 is removed.
            sendEmptyMessageDelayed(0, 3000)
        }
    }
}
