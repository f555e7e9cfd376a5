/*
 * Binds ChannelConfigData to a left and a right item view and sets the padding and the corner
 * background. It also reports exposure analytics once per data object. setData stores the data in
 * mData. getBiData then marks that object's isExposure flag and runs cellExposure only the first
 * time. cellExposure sends one event for the first product in each content and one indexed event
 * for each image.
 */
package com.renvazo.magic.widget.adapter.holder

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils

import com.common.stat.AppClickAgent
import com.google.gson.Gson
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.magic.widget.channel.ChannelConfigItemView
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.widget.model.ChannelConfigData
import com.renvazo.widget.model.HomeWidgetBaseCellData

class ChannelConfigViewHolder(itemView: View) : MagicBaseViewHolder(itemView) {

    private var mLeftItemView: ChannelConfigItemView? = null
    private var mRightItemView: ChannelConfigItemView? = null
    private var mRootLayout: LinearLayout? = null
    private var mBackgroundLayout: LinearLayout? = null
    private var mInnerLine: View? = null
    /**
     * Written by setData and read by getBiData and cellExposure, so those need setData to have run
     * first.
     */
    private var mData: ChannelConfigData? = null

    init {
        mLeftItemView = itemView.findViewById(R.id.mLeftItemView)
        mRightItemView = itemView.findViewById(R.id.mRightItemView)
        mRootLayout = itemView.findViewById(R.id.root_layout)
        mBackgroundLayout = itemView.findViewById(R.id.bg_view)
        mInnerLine = itemView.findViewById(R.id.mInnerLine)
    }

    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        if (data != null && data is ChannelConfigData) {
            // The spm and mData are stored before the emptiness check, so an empty config still
            // reaches getBiData.
            this.setSpm(widgetSpm)
            this.mData = data
            if (data.isDataEmpty()) {
                this.setViewHolderVisible(false)
                return
            }
            this.setViewHolderVisible(true)

            // The parsed marginColor fills the itemView behind the card.
            if (EmptyUtils.isNotEmpty(data!!.marginColor)) {
                itemView.setBackgroundColor(Color.parseColor(data!!.marginColor))
            }
            val leftData = data.content?.get(0)
            mLeftItemView?.setData(leftData, getSpm())
            // The right view is bound only when there are at least two content entries; otherwise
            // it is cleared with nulls.
            if (data.content != null && data.content!!.size > 1) {
                val rightData = data.content!!.get(1)
                mRightItemView?.setData(rightData, getSpm())
            } else {
                mRightItemView?.setData(null, null)
            }
            // Horizontal padding scales with the screen width: on a 1080px screen, 1080 * 32 /
            // 1200 = 28.8, truncated to 28.
            val padding: Int = (DeviceUtil.getScreenWidth() * (32.0 / 1200.0)).toInt()
            mRootLayout?.setPadding(padding, 0, padding, 0)
            var backgroundId = R.drawable.bg_channel_config_white_all
            // Both corner sets hidden gives plain white; hidden bottom corners gives the
            // top-rounded drawable; hidden top corners gives the bottom-rounded drawable;
            // otherwise all corners are rounded.
            if (data.hiddenBottomCorners == true && data.hiddenTopCorners == true) {
                backgroundId = R.color.white
            } else if (data.hiddenBottomCorners == true) {
                backgroundId = R.drawable.bg_channel_config_white_top
            } else if (data.hiddenTopCorners == true) {
                backgroundId = R.drawable.bg_channel_config_white_bottom
            }

            mBackgroundLayout?.setBackgroundResource(backgroundId)
            mInnerLine?.visibility = if (data.innerLine == true) View.VISIBLE else View.GONE
        } else {
            this.setViewHolderVisible(false)
        }
    }

    override fun getBiData(): HomeBiWidgetData {
        val homeBiWidgetData = HomeBiWidgetData()
        // The isExposure flag on the data object limits reporting to once; later calls return an
        // empty HomeBiWidgetData.
        if (mData?.isExposure == true) return homeBiWidgetData
        mData!!.isExposure = true
        cellExposure()
        return homeBiWidgetData
    }

    private fun cellExposure() {
        val contents = mData!!.content
        if (EmptyUtils.isEmpty(contents)) {
            return
        }

        val gson = Gson()
        for (content in contents!!) {
            if (EmptyUtils.isEmpty(content?.data)) {
                continue
            }
            // Counts only image entries and restarts for each content; it selects the per-position
            // spm.
            var index = 0
            for (data in content?.data!!) {
                // The first product in a content sends one event with content-level fields under
                // the holder spm. The break then stops scanning the rest of that content,
                // including later images.
                if (data?.isProduct == true) {
                    val map = HashMap<String, String>()
                    if (EmptyUtils.isNotEmpty(content.widgetScm)) {
                        map["name"] = content.widgetScm!!
                    }
                    if (EmptyUtils.isNotEmpty(content.widgetTitle)) {
                        map["act_name"] = content.widgetTitle!!
                    }
                    if (EmptyUtils.isNotEmpty(content.widgetOpenUrl)) {
                        map["link"] = content.widgetOpenUrl!!
                    }
                    // Map keys are added only for non-empty sources, and the JSON follows "scm=",
                    // with the exposure type appended.
                    val actionString = "scm=" + gson.toJson(map)
                    AppClickAgent.onEvent(
                        getViewHolderContext(),
                        getSpm(),
                        actionString + BiFormatBuilder.exposureType()
                    )
                    break
                }

                // Image entries use their own openUrl as the link and are reported to both
                // AppClickAgent and HAnalytics under the indexed spm.
                if (data?.isImage == true) {
                    val map = HashMap<String, String>()
                    if (EmptyUtils.isNotEmpty(content.widgetScm)) {
                        map["name"] = content.widgetScm!!
                    }
                    if (EmptyUtils.isNotEmpty(content.widgetTitle)) {
                        map["act_name"] = content.widgetTitle!!
                    }
                    if (EmptyUtils.isNotEmpty(data.openUrl)) {
                        map["link"] = data.openUrl!!
                    }
                    val actionString = "scm=" + gson.toJson(map)
                    AppClickAgent.onEvent(
                        getViewHolderContext(),
                        HomeBiDataHandler.getSpmAtIndex(index, getSpm()),
                        actionString + BiFormatBuilder.exposureType()
                    )
                    HAnalytics.onAppear(HomeBiDataHandler.getSpmAtIndex(index, getSpm()), map)
                    // Advances after each image, so the first image uses index 0 and the second
                    // uses index 1.
                    index++
                }
            }
        }
    }
}
