package com.renvazo.live.config.model

/**
 * Not Serializable, yet held by the Serializable LiveRoomDetail.
 */
class LiveShopType {
    var code: String? = null
}
