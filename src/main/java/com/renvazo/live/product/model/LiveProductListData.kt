/*
 * Pairs an integer items count with a nullable list of LiveProductInfo entries.
 */
package com.renvazo.live.product.model

class LiveProductListData {
    var items: Int = 0
    var data: List<LiveProductInfo>? = null
}
