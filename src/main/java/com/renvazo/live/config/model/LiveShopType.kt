package com.renvazo.live.config.model

/**
 * Serializable, as it is held by the Serializable LiveRoomDetail.
 */
class LiveShopType : java.io.Serializable {
    var code: String? = null
}
