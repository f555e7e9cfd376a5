/*
 * Fills one shop-card row in checkout with the merchant name, the product count, and either a
 * buying guide or the card's balance line.
 */
package com.renvazo.shopping.checkout.view

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.cyrilin.base.utils.Utils
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.model.CheckoutShopCard
import com.renvazo.util.visibleOrGone

class ShopCardChooseItemView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.shopping_checkout_shopcard_shoose_item, this)
    }

    fun fillData(info: CheckoutShopCard){
        findViewById<TextView>(R.id.shopName).text = info.merchantName
        findViewById<TextView>(R.id.shopProductAmount).text = "共 ${info.productNum} 件"
        // needAdvertise drives the guide and the balance line set at the end in opposite ways, so
        // exactly one of them is visible.
        findViewById<TextView>(R.id.shopCardBuyGuide).visibility = visibleOrGone(info.needAdvertise)

        // A paid fee above zero marks the card as in use: "30" selects it, while "0.00" leaves it
        // unselected with only the balance shown.
        val selected = Utils.safeDouble(info.paidFee) > 0
        findViewById<TextView>(R.id.shopCardUse).isSelected = selected
        if (selected) {
            // For balance 120.50 and paid fee 30, the pattern below matches "¥ 120.50" and "¥ 30",
            // so both amounts get the styling.
            val text = "余额 ¥ ${info.balanceFee} 使用 ¥ ${info.paidFee}"
            // Bold and color every amount in the text
            val useText = SpanUtils.Builder(text, "¥ \\d+\\.?\\d*", true)
                .setStyle(Typeface.BOLD).setColor(0xFFFF4F4F.toInt()).build()
            findViewById<TextView>(R.id.shopCardUse).text = useText
        } else {
            findViewById<TextView>(R.id.shopCardUse).text = "余额 ¥ ${info.balanceFee}"
        }
        findViewById<TextView>(R.id.shopCardUse).visibility = visibleOrGone(!info.needAdvertise)
    }
}
