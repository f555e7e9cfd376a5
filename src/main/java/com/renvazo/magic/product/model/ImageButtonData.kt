/*
 * Serializable clickable image button that holds its link and its ViewFrame placement.
 */
package com.renvazo.magic.product.model

import java.io.Serializable

class ImageButtonData : Serializable {
    var openUrl: String? = null
    var frame: ViewFrame? = null
}
