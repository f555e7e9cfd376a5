/*
 * Holds a live room's codes, status and pull URL. isLiving is true only when the status equals 1.
 */
package com.renvazo.product.live

data class LiveRoomInfo(
        val liveRoomCode: String?,
        val liveRoomSessionCode: String?,
        val liveStatus: Int?,
        val pullUrl: String?
) {
    fun isLiving(): Boolean {
        return liveStatus == 1
    }
}
