package com.renvazo.product.fragment

/**
 * Values for the SKU panel's purchase mode; each names the entry point that opened the panel.
 */
object SkuPanelType {
    /**
     * 商详页 底部中间的购买按钮
     */
    const val addCartAndBuy = 0


    /**
     * 订单按钮
     */
    const val buy = 1

    /**
     * 只用来选择sku
     */
    const val selectSku = 2

    /**
     * 单独选择购买 ，直接走checkSkuBuy-> checkout
     */
    const val singleBuy = 3

    /**
     * 团的 购买
     */
    const val  grouponBuy= 4

    /**
     * 加入购物车
     */
    const val  addCart= 5
}
