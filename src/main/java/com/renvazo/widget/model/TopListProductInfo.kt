/*
 * Holds a ranked product's price, name and image URL, all nullable.
 */
package com.renvazo.widget.model

class TopListProductInfo {
    var price: String? = null
    var productName: String? = null
    var productImgUrl: String? = null
}
