package com.renvazo.product.card.ui

import android.content.Context

import com.renvazo.product.widget.dialog.ProductTextListDialog

/** The join (co-branded) cards usable on the product; the card data comes with the product. */
class JoinCardListDialog(context: Context, productId: String) : ProductTextListDialog(context, "联名卡") {
    init {
        addLine("开通联名卡，本商品（$productId）下单享卡后价")
    }
}
