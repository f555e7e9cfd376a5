/*
 * Binds one channel banner card: a title, two product tiles taken from the first two entries of
 * the content's data list, and a countdown shown only when flash sale is enabled. The card, the
 * left tile and the right tile each report an analytics event tagged with the card position, then
 * open the same widgetOpenUrl.
 */
package com.renvazo.magic.widget.adapter.holder

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout

import cn.cyrilin.base.R

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.model.ChannelConfigContent

import cn.cyrilin.base.utils.JumpUtil

import kotlinx.android.synthetic.main.home_banner_channel_item_view.view.*

class BannerChannelItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.home_banner_channel_item_view, this)
        setBackgroundColor(Color.parseColor("#FFFBFAF9"))
    }

    fun setData(data: ChannelConfigContent?, widgetSpm: String?, position: Int) {
        mainTitle.text = data?.widgetTitle ?: ""
        // Every "$" in the template becomes the position, so "a.b.$" at position 2 yields "a.b.2";
        // a null template stays null.
        val spm = widgetSpm?.replace("$", "$position")
        leftProduct.setData(data?.data?.getOrNull(0))
        rightProduct.setData(data?.data?.getOrNull(1))
        // The countdown is bound even when hidden, so its setData still cancels any old timer and
        // may start a new one.
        countDownView.visibility = visibleOrGone(data != null && data.isSecKillEnable)
        countDownView.setData(data)
        // Listeners are replaced on each bind, so they capture only this call's data and spm.
        setOnClickListener {
            val map = mutableMapOf(
                    Pair("poi", "title"),
                    Pair("url", data?.widgetOpenUrl ?: "")
            )
            HAnalytics.onEvent(spm, map)
            JumpUtil.jumpToParseUri(data?.widgetOpenUrl)
        }
        // Product events add the productId, or an empty string when the list has no such entry.
        leftProduct.setOnClickListener {
            val map = mutableMapOf(
                    Pair("poi", "product_0"),
                    Pair("url", data?.widgetOpenUrl ?: ""),
                    Pair("product", data?.data?.getOrNull(0)?.productId ?: "")
            )
            HAnalytics.onEvent(spm, map)
            JumpUtil.jumpToParseUri(data?.widgetOpenUrl)
        }
        rightProduct.setOnClickListener {
            val map = mutableMapOf(
                    Pair("poi", "product_1"),
                    Pair("url", data?.widgetOpenUrl ?: ""),
                    Pair("product", data?.data?.getOrNull(1)?.productId ?: "")
            )
            HAnalytics.onEvent(spm, map)
            JumpUtil.jumpToParseUri(data?.widgetOpenUrl)
        }
    }
}
