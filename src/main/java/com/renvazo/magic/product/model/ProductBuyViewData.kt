/*
 * Serializable buy-view widget data with three jump targets: new product, group and product entry.
 * All are read-only and null by default.
 */
package com.renvazo.magic.product.model

import java.io.Serializable

class ProductBuyViewData : ProductDetailWidgetData(), Serializable {
    /*去哪里的的（新）*/
    val newProduct: BuyViewTyEntity? = null
    val group: BuyViewTyEntity? = null
    /*商品进入*/
    val product: BuyViewTyEntity? = null
}
