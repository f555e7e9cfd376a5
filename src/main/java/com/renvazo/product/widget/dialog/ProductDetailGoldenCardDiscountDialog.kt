package com.renvazo.product.widget.dialog

import android.content.Context

import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.model.GoldenCardSkuItemData

/** What the golden card saves on this product: its discount and the price with it. */
class ProductDetailGoldenCardDiscountDialog(context: Context) : ProductTextListDialog(context, "小金卡优惠") {
    fun setData(goldCardInfo: GoldenCardSkuItemData, price: String) {
        addLine("商品价格：¥$price")
        addLine("小金卡折扣：${Utils.autoFormatPrice((goldCardInfo.goldenCardDiscount ?: 0.0) * 10, false, false)}折")
        addLine("开卡后可省：¥${Utils.autoFormatPrice(goldCardInfo.goldenCardDiscountPrice ?: 0.0, false, false)}")
    }
}
