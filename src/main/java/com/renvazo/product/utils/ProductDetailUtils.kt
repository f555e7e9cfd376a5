/*
 * Caches the buy-view widget data found in product detail data in a process-wide singleton, so
 * later callers can read its new-product info without holding the detail data.
 */
package com.renvazo.product.utils

import com.renvazo.magic.product.model.BuyViewTyEntity
import com.renvazo.magic.product.model.ProductBuyViewData
import com.renvazo.magic.product.model.ProductDetailMagicData

object ProductDetailUtils {
    var buyViewData: ProductBuyViewData? = null
        private set

    fun saveBuyViewData(magicData: ProductDetailMagicData?) {
        if (magicData == null) return
        magicData.widgets.forEach { widget ->
            if (widget.name.equals("BuyView",true) == true) {
                if (widget.data != null &&
                    widget.data is ProductBuyViewData
                ) {
                    // If several widgets match, the last one wins; a null input or no match leaves
                    // any earlier cached value in place.
                    buyViewData = widget.data as ProductBuyViewData
                }
            }
        }
    }
    fun getNewProductInfo():BuyViewTyEntity?{
        return buyViewData?.newProduct
    }
}
