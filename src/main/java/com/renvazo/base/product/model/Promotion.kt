/*
 * Extends ProductDetail.ActiveTag with nullable color and tag, and marks the subclass
 * Serializable.
 */
package com.renvazo.base.product.model

import com.renvazo.base.product.domain.ProductDetail.ActiveTag
import java.io.Serializable

class Promotion : ActiveTag(), Serializable {

    var color: String? = null
    var tag: String? = null
}
