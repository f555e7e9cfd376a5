/*
 * Holds a widget's title, link, image and item list plus optional seckill data, and derives
 * display values and an image height from them.
 */
package com.renvazo.widget.model

import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

data class ChannelConfigContent(
    val seckillInfo: CountDownBuy1and2Data.SeckillInfoBean? = null,
    val widgetDesc: String? = null,
    val widgetOpenUrl: String? = null,
    val widgetTitle: String? = null,
    val widgetScm: String? = null,
    val widgetTitleImage: String? = null,
    val data: List<ChannelConfigContentData>? = null
) {
    /**
     * A countdown of 0 or no seckill data turns this off, and secKillCount and secKillMsg then
     * return 0 and empty text.
     */
    val isSecKillEnable: Boolean get() {
        return seckillInfo != null && seckillInfo.countdown != 0
    }

    val isTitleImageEnable get() = EmptyUtils.isNotEmpty(widgetTitleImage)

    /**
     * The seckill message replaces widgetDesc only when seckill data has countdown 0 and a
     * non-empty message; otherwise widgetDesc, or empty text when null.
     */
    fun titleDescText(): String {
        return when {
            //营销信息不空
            seckillInfo != null && seckillInfo.countdown == 0 && EmptyUtils.isNotEmpty(seckillInfo.seckillMsg) -> seckillInfo.seckillMsg
            else -> widgetDesc ?: ""
        }
    }

    fun secKillCount(): Int {
        return when {
            isSecKillEnable -> seckillInfo!!.countdown
            else -> 0
        }
    }

    fun secKillMsg(): String {
        return when {
            isSecKillEnable -> seckillInfo!!.seckillMsg ?: ""
            else -> ""
        }
    }

    /**
     * Uses only screen width and a fixed inset, no instance fields, so every instance returns the
     * same height.
     */
    fun imageHeight(): Int {
        val hdiv = (DeviceUtil.getScreenWidth() * 0.02666666666666667).toInt()
        return ((DeviceUtil.getScreenWidth() * 0.5 - Utils.dip2px(19.5) - hdiv) * 0.7307692307692307).toInt()
    }
}
