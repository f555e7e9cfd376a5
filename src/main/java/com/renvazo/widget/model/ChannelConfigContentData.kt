/*
 * Describes one list entry; type matches ignoring case, so PRODUCT counts as a product, and a null
 * type matches neither.
 */
package com.renvazo.widget.model

data class ChannelConfigContentData(
    val marketPrice: Double? = null,
    val price: Double? = null,
    val picture: String? = null,
    val productId: String? = null,
    val productName: String? = null,
    val type: String? = null,
    val openUrl: String? = null
){
    val isProduct get() = type.equals("product",true)
    val isImage get() = type.equals("image",true)
}
