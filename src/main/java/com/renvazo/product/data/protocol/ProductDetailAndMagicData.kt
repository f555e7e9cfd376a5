/*
 * Pairs a product detail with its magic data in one Serializable object, where either may be null.
 */
package com.renvazo.product.data.protocol

import com.renvazo.base.product.domain.ProductDetail
import com.renvazo.magic.product.model.ProductDetailMagicData

import java.io.Serializable

class ProductDetailAndMagicData : Serializable {
    var productDetail: ProductDetail? = null
    var magicData: ProductDetailMagicData? = null
}
