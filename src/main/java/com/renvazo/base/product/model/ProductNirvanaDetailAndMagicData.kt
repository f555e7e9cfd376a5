/*
 * Serializable pair that joins a ProductNirvanaDetailData and a ProductDetailMagicData so both
 * travel as one object; either may be null.
 */
package com.renvazo.base.product.model

import com.renvazo.magic.product.model.ProductDetailMagicData

import java.io.Serializable

class ProductNirvanaDetailAndMagicData  : Serializable {
    var productDetail: ProductNirvanaDetailData? = null

    var magicData: ProductDetailMagicData? = null

    companion object {
        private val serialVersionUID = -90000025L
    }
}
