/*
 * Serializable widget data with two read-only links, openUrl and globalOpenUrl, both empty by
 * default.
 */
package com.renvazo.magic.product.model

import java.io.Serializable

class ProductPromiseDetailData : ProductDetailWidgetData(), Serializable {
    val openUrl: String? = ""
    val globalOpenUrl: String? = ""
}
