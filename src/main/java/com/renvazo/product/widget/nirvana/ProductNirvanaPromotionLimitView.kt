/*
 * One promotion row, inflated once at construction. `fillData` writes the promotion's type name
 * and explanation into two text fields, replacing the earlier text on each call.
 * ProductNirvanaPromotionView casts the children of its limit layout to this class and fills them.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.renvazo.base.product.model.PromotionItem
import com.renvazo.product.R

/**
 * 展示活动限制内容
 */
class ProductNirvanaPromotionLimitView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.product_nirvana_widget_promotion_item, this)
    }

    fun fillData(promotion: PromotionItem) {
        val promotionType = findViewById<TextView>(R.id.promotionType)
        promotionType.text = promotion.typeName
        val promotionLimit = findViewById<TextView>(R.id.promotionLimit)
        promotionLimit.text = promotion.explainDesc
    }
}
