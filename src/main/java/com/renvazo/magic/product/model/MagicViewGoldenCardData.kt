/*
 * Serializable product detail widget data that adds a single openUrl link.
 */
package com.renvazo.magic.product.model

import java.io.Serializable

class MagicViewGoldenCardData : ProductDetailWidgetData(), Serializable {
    var openUrl: String? = null
}
