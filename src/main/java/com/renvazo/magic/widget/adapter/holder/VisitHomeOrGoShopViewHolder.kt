/*
 * Shows two side-by-side booking cards built from the first two entries of a QuickReserveData
 * list, and each card opens its link when tapped after logging an analytics event. The constructor
 * gives the root a white background rounded only at the top and sizes both cards to half the
 * screen width less 30dp. setData hides the holder for any other data type. Clicks use the spm
 * stored by setSpm during setData, and getBiData reports that same spm.
 */
package com.renvazo.magic.widget.adapter.holder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.RelativeLayout

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Utils

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.widget.model.HomeWidgetBaseCellData
import com.renvazo.widget.model.QuickReserve
import com.renvazo.widget.model.QuickReserveData

//预约上门
class VisitHomeOrGoShopViewHolder(itemView: View) :
    MagicBaseViewHolder(itemView) {

    private val rootLayout: RelativeLayout = itemView.findViewById(R.id.rootRL)
    private val leftCardView = itemView.findViewById<VisitHomeOrGoShopView>(R.id.leftCardView)
    private val rightCardView = itemView.findViewById<VisitHomeOrGoShopView>(R.id.rightCardView)

    init {
        val round = UIUtils.dp2px(18f).toFloat()
        val gradientDrawable = GradientDrawable()
        // cornerRadii holds x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners get the 18dp radius.
        gradientDrawable.cornerRadii = floatArrayOf(round, round, round, round, 0f, 0f, 0f, 0f)
        gradientDrawable.setColor(Color.WHITE)
        rootLayout.background = gradientDrawable

        // For example, on a 1080px screen where 30dp is 90px, each card is (1080 - 90) / 2 = 495px
        // wide.
        val width = (DeviceUtil.getScreenWidth() - Utils.dip2px(30)) / 2
        leftCardView.layoutParams.width = width
        leftCardView.layoutParams.height = Utils.dip2px(76)
        rightCardView.layoutParams.width = width
        rightCardView.layoutParams.height = Utils.dip2px(76)
    }

    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        // Null or any other cell type hides the holder and skips binding.
        if (data !is QuickReserveData) {
            setViewHolderVisible(false)
            return
        }
        setViewHolderVisible(true)
        setSpm(widgetSpm)
        val quickReserve = data.list
        // getOrNull keeps a list with fewer than two entries from throwing. A missing card gets
        // null data with an empty title and subtitle.
        val left: QuickReserve? = quickReserve?.getOrNull(0)
        val right: QuickReserve? = quickReserve?.getOrNull(1)

        leftCardView.setData(
            left,
            R.drawable.icon_home_visit_home,
            left?.title ?: "",
            left?.subTitle ?: ""
        )
        rightCardView.setData(
            right,
            R.drawable.icon_home_go_shop,
            right?.title ?: "",
            right?.subTitle ?: ""
        )

        // Each bind replaces the listeners, which capture that bind's items. A null or empty
        // openUrl makes the tap do nothing, and no event is logged.
        leftCardView.setOnClickListener {
            if (left?.openUrl.isNullOrEmpty()) return@setOnClickListener
            HAnalytics.onEvent(spm, mutableMapOf("title" to (left?.title ?: "")))
            JumpUtil.jumpToParseUri(left?.openUrl)
        }
        rightCardView.setOnClickListener {
            if (right?.openUrl.isNullOrEmpty()) return@setOnClickListener
            HAnalytics.onEvent(spm, mutableMapOf("title" to (right?.title ?: "")))
            JumpUtil.jumpToParseUri(right?.openUrl)
        }
    }


    /**
     * The BI data carries only the spm set by the latest setData.
     */
    override fun getBiData(): HomeBiWidgetData {
        return HomeBiWidgetData().also {
            it.spm = spm
        }
    }
}
