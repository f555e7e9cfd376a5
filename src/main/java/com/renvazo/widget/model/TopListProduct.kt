package com.renvazo.widget.model

class TopListProduct {
    var productInfo: TopListProductInfo? = null
    var productBoardInfo: TopListProductBoardInfo? = null

    /**
     * Missing info gives empty strings, so views never receive null.
     */
    fun getProductName(): String = productInfo?.productName ?: ""

    fun getPrice(): String = productInfo?.price ?: ""

    fun getProductUrl(): String = productInfo?.productImgUrl ?: ""

    fun getIndicatorInfo(): String = productBoardInfo?.indicatorInfo ?: ""
}
