/*
 * Links a SKU id to golden card discount values; omitted arguments become 0.0 or empty, yet
 * explicit nulls remain possible.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class GoldenCardSkuItemData(val goldenCardDiscount: Double? = 0.0,
                                 val goldenCardDiscountPrice: Double? = 0.0,
                                 val skuId: String? = ""
) : Serializable {
    companion object {
        private val serialVersionUID: Long = -90029831
    }
}
