package com.renvazo.product.fragment

import android.content.Context

import com.renvazo.base.product.model.ProductJoinCardInfo
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.product.widget.dialog.ProductTextListDialog

/**
 * The product's offers in full: its active promotions, the coupons it takes, and the join-card
 * price when one is given.
 */
class PromotionListDialog(context: Context, detailData: ProductNirvanaDetailData, joinCard: ProductJoinCardInfo?) :
        ProductTextListDialog(context, "优惠") {
    init {
        detailData.productSubInfo?.promotions
                ?.filter { it.isActive() && !it.explainDesc.isNullOrEmpty() }
                ?.forEach { addLine("${it.tagName ?: ""} ${it.explainDesc}".trim()) }
        detailData.productSubInfo?.coupons?.filter { it.canShow }?.forEach {
            addLine("${it.couponName ?: ""} ${it.couponShow ?: ""}".trim())
        }
        if (joinCard != null) {
            addLine("联名卡 ${joinCard.discount} 卡后价¥${joinCard.endPrice}")
        }
    }
}
