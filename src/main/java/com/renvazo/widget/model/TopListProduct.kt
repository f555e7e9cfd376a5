/*
 * Wraps ranking product info and board info, exposing flat string getters.
 */
package com.renvazo.widget.model

class TopListProduct {
    var productInfo: TopListProductInfo? = null
    var productBoardInfo: TopListProductBoardInfo? = null

    /**
     * Getters return "" when the info object or its field is null.
     */
    val productName: String get() = productInfo?.productName ?: ""

    val price: String get() = productInfo?.price ?: ""

    val productUrl: String get() = productInfo?.productImgUrl ?: ""

    val indicatorInfo: String get() = productBoardInfo?.indicatorInfo ?: ""
}
