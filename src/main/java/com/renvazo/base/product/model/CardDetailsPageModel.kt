/*
 * Mutable serializable holder for a card's detail page: text, prices, counts and its list of
 * CardProductModel entries.
 */
package com.renvazo.base.product.model

import java.io.Serializable

class CardDetailsPageModel : Serializable {
    var id: Long = 0
    var name: String? = null
    var type: String? = null
    var typeDesc: String? = null
    var imageUrl: String? = null
    var desc: String? = null
    var remark: String? = null //备注
    var price: Double = 0.toDouble()
    var originalPrice: Double = 0.toDouble()
    var code: String? = null
    var effectTime: Int = 0
    var status: Int = 0
    var totalServiceCount: Int = 0
    var totalShiWuCount: Int = 0
    var isRule: Int = 0
    var productCount: Int = 0
    /**
     * Null until assigned; each entry describes one product included in the card.
     */
    var productList: List<CardProductModel>? = null
}
