/*
 * Shows one cart promotion row: type name, message and an optional action button. fillData stores
 * the promotion so that a tap on the row can open its searchUrl. The message gets a colour span on
 * the number that follows the fixed prefix in the pattern.
 */
package com.renvazo.shopping.cart.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil

import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.shopping.R
import com.renvazo.shopping.cart.api.model.CartPromotionInfo
import com.renvazo.util.visibleOrGone

import java.util.regex.Pattern

class CartPromotionView(context: Context) : FrameLayout(context) {
    /**
     * Null until fillData runs; until then a tap on the row does nothing.
     */
    private var mPromotion: CartPromotionInfo? = null

    init {
        View.inflate(context, R.layout.shopping_cart_item_promotion, this)

        setOnClickListener {
            if (mPromotion != null) {
                // Adds a source tag to the jump alongside searchUrl.
                val map = mutableMapOf("_searchSource" to "promotionJoin")
                JumpUtil.jumpToParseUri(context, mPromotion?.searchUrl, map)
            }
        }
    }

    fun fillData(promotion: CartPromotionInfo) {
        mPromotion = promotion

        findViewById<TextView>(R.id.promotionTypeName).text = promotion.promotionTypeName
        findViewById<TextView>(R.id.promotionMsg).text = formatPromotionMsg(promotion.promotionMessage)
        findViewById<TextView>(R.id.promotionActionBtn).text = promotion.searchName
        // The button is shown only when searchName is not empty.
        findViewById<TextView>(R.id.promotionActionBtn).visibility = visibleOrGone(EmptyUtils.isNotEmpty(promotion.searchName))
    }

    private fun formatPromotionMsg(text: String?): CharSequence? =
            if (text == null) null else run {
                // The prefix, then digits with an optional decimal part; in "再买10.5元" the match
                // spans 0 to 6, so the span covers 2 to 6, "10.5".
                val pattern = Pattern.compile("再买\\d+\\.?\\d*")// 匹配的模式
                val matcher = pattern.matcher(text)
                if (matcher.find()) {
                    // colour the amount after the two-character prefix
                    SpanUtils.Builder(text, matcher.start() + 2, matcher.end())
                            .setColor(0xffaf1d1d.toInt())
                            .build()
                } else text
            }

}
