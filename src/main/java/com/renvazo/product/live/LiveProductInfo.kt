package com.renvazo.product.live

import java.io.Serializable

/**
 * 单个商品信息
 */
data class LiveProductInfo(
        val productId: String,
        val liveRoomCode: String,
        val productName: String,
        val skuIds: List<String>?,
        val cover: String,
        val serviceType: String,
        val price: String,
        val marketPrice: String,
        val activityName: String?,
        val activeLabel: String,
        val shopTypeLabel: String) : Serializable {

}
