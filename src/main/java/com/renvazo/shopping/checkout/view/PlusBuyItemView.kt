/*
 * Shows one add-on purchase offer as a card. The constructor inflates the layout and strikes
 * through the market price, and setData fills the name, description, prices, badge and image from
 * one PlusBuyProductItem. The select flag lives here, but the parent list toggles it and swaps the
 * select button image.
 */
package com.renvazo.shopping.checkout.view

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.checkout.PlusBuyProductItem
import com.renvazo.common.image.HImageLoader
import com.renvazo.shopping.R
import com.renvazo.util.visibleOrGone

class PlusBuyItemView constructor(context: Context) : RelativeLayout(context) {

    /**
     * Read and flipped by PlusBuyView's click handler; setData never changes it.
     */
    var select = false

    init {
        inflate(context, R.layout.shopping_plus_buy_item_view, this)
        findViewById<TextView>(R.id.marketPrice).paint.apply {
            // Assigning flags replaces the paint's existing flags, so only strike-through and
            // anti-aliasing stay set.
            flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
    }

    private var skuId: String? = null

    fun setData(data: PlusBuyProductItem) {
        // Made visible first, so a label hidden by an unknown service type on an earlier call
        // shows again.
        findViewById<TextView>(R.id.serviceType).visibility = View.VISIBLE
        when (data.serviceType) {
            1 -> {
                findViewById<TextView>(R.id.serviceType).text = "上门"
            }
            2 -> {
                findViewById<TextView>(R.id.serviceType).text = "到店"
            }
            3 -> {
                findViewById<TextView>(R.id.serviceType).text = "到店·上门"
            }
            else -> {
                findViewById<TextView>(R.id.serviceType).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.productName).text = data.title
        findViewById<TextView>(R.id.desc).text = data.keyWord
        skuId = data.skuId
        // The offer price is formatted with the numeric arguments 14 and the struck-through market
        // price with 10.
        findViewById<TextView>(R.id.price).text =
            Utils.getAutoFormatPrice(data.plusBuySkuPrice, true, 14, 14, 14)
        findViewById<TextView>(R.id.marketPrice).text =
            Utils.getAutoFormatPrice(data.salePrice, true, 10, 10, 10)
        findViewById<TextView>(R.id.tagView).text = data.simName
        findViewById<TextView>(R.id.tagView).visibility = visibleOrGone(
            EmptyUtils.isNotEmpty(data.simName)
        )
        // Every fill starts from the unselected button image.
        findViewById<ImageView>(R.id.selectButton)
            .setBackgroundResource(R.drawable.shopping_plus_buy_item_unselect)
        HImageLoader.loadRound(
            context,
            NetUtils.urlString(
                data.mainPicUrl,
                findViewById<ImageView>(R.id.productImage)
            ), R.drawable.icon_empty_image, 3, findViewById<ImageView>(R.id.productImage)
        )
    }

}
