/*
 * Holds one product's display fields and derives a service-type label and a single-SKU flag from
 * the raw values.
 */
package com.renvazo.live.product.model

class LiveProductInfo {
    var productId: String = ""
    var productName: String = ""
    var cover: String = ""
    var price: String = ""
    var marketPrice: String = ""
    var skuIds: List<String>? = null

    /**
     * 促销标签
     */
    var activeLabel: String = ""
    var serviceType: Int = 0

    /**
     * Maps codes 1 to 3 to labels; any other value, including the default 0, gives null.
     */
    val serviceTypeText: String?
        get() = when (serviceType) {
            1 -> "上门"
            2 -> "到店"
            3 -> "上门丨到店"
            else -> null
        }

    /**
     * True only for exactly one SKU; a null list gives false.
     */
    val isSingleSku: Boolean
        get() = skuIds?.size == 1
}
