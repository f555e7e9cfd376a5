/*
 * Serializable holder of a single flag, addShopCart, which defaults to false.
 */
package com.renvazo.base.product.model

import java.io.Serializable

class ProductAddCartInfo : Serializable {
        var addShopCart: Boolean = false
}
