/*
 * Serializable holder of a count and an optional nearest store.
 */
package com.renvazo.base.product.model

import java.io.Serializable

class RelationShop : Serializable {
    var count: Int = 0
    var nearestShop: StoreInfo? = null
}
