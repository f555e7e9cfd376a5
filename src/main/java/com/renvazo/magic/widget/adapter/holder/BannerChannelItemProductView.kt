/*
 * Shows one product tile with a square rounded image, the sale price and a struck-through market
 * price.
 */
package com.renvazo.magic.widget.adapter.holder

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.RelativeLayout

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.common.image.HImageLoader
import com.renvazo.widget.model.ChannelConfigContentData

import kotlinx.android.synthetic.main.home_banner_channel_product_view.view.*

class BannerChannelItemProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        // Image side is the screen width minus 30 dp, halved, minus 32 dp, halved again. For a
        // 1080 px screen where dip2px scales by 3, that is ((1080-90)/2-96)/2 = 199 px.
        val imageWidth = ((DeviceUtil.getScreenWidth() - Utils.dip2px(30)) / 2 - Utils.dip2px(32)) / 2
        inflate(context, R.layout.home_banner_channel_product_view, this)
        productImage.layoutParams.width = imageWidth
        productImage.layoutParams.height = imageWidth
        // Replaces the paint flags outright, so only strike-through and anti-aliasing remain set.
        marketPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    fun setData(data: ChannelConfigContentData?) {
        // A null item or price shows ¥0 rather than an empty label.
        productPrice.text = "¥${data?.price ?: "0"}"
        marketPrice.text = "¥${data?.marketPrice ?: "0"}"
        HImageLoader.loadRound(context, NetUtils.url(data?.picture), R.drawable.icon_empty_image, 8f, productImage)
    }

}
