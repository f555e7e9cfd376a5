/*
 * Serializable summary of a prepaid card: names, descriptions, prices as doubles, type codes and
 * ids. All of these can be set after construction.
 */
package com.renvazo.base.product.model

import java.io.Serializable

class PrePayCardMiniEntity : Serializable {
    var name: String? = null
    var storeName: String? = null
    var price: Double = 0.0
    var extraPrice: Double = 0.0
    var restrictDesc: String? = null
    var desc: String? = null
    var discountType: Int = 0
    var merchantType: Int = 0
    var merchantTypeTitle: String? = null
    var cardType: Int = 0
    var cardId: String? = null
    var artisanId: String? = null

    /**
     * True only when merchantType is 3; the default of 0 gives false.
     */
    fun isShopInShop() = merchantType == 3
}
