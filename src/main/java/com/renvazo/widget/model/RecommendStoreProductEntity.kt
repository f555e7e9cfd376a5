/*
 * A product shown under a recommended store: tag name, cover, dist, id, name, price, time label
 * and link.
 */
package com.renvazo.widget.model

class RecommendStoreProductEntity {

    var activeTagName: String? = null
    var coverPic: String? = null
    var dist: String? = null
    var id: String? = null
    var name: String? = null
    var price: Double = 0.toDouble()
    var timeLabel: String? = null
    var openUrl: String? = null
}
