/*
 * Mutable serializable record for one product inside a card, mixing identifiers, three price
 * fields, service settings and boolean flags.
 */
package com.renvazo.base.product.model

import java.io.Serializable

class CardProductModel : Serializable {
    /**
     * Numeric fields default to 0 until assigned.
     */
    var cardItemId: Long = 0
    var productId: String? = null
    var productName: String? = null
    var productImgUrl: String? = null
    var originalPrice: Double = 0.toDouble()
    var settlePrice: Double = 0.toDouble()
    var singleServicePrice: Double = 0.toDouble()
    var serviceMethod: Int = 0
    var serviceNumber: Int = 0
    var shiwu: Boolean = false
    var serviceHome: Boolean = false
    var category: String? = null
    var sort: Int = 0
    var serviceStory: Boolean = false
}
