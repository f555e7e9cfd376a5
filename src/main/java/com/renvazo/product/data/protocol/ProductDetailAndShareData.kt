/*
 * Serializable holder for a product detail, its pnDetail and its share data, all three null until
 * set.
 */
package com.renvazo.product.data.protocol

import com.renvazo.base.product.domain.ProductDetail
import com.renvazo.base.product.model.ProductNirvanaDetailData

import java.io.Serializable

class ProductDetailAndShareData : Serializable {
    var productDetail: ProductDetail? = null
    var pnDetail: ProductNirvanaDetailData? = null
    var productShareData: ProductShareData? = null
}
