/*
 * Serializable image reference with URL, width and height, where both dimensions default to 0.
 */
package com.renvazo.magic.product.model

import java.io.Serializable

class ImageEntity : Serializable {
    var url: String? = null
    var width: Int? = 0
    var height: Int? = 0

    companion object {
        private const val serialVersionUID = -90015346L
    }
}
