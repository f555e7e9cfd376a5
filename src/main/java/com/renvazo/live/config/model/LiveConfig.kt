/*
 * Serializable live-room settings with every field nullable and defaulting to null, so callers
 * must handle any value being absent.
 */
package com.renvazo.live.config.model

import java.io.Serializable

data class LiveConfig(
    val liveRoomCode: String? = null,
    val cityCode: String? = null,
    val tagCode: String? = null,
    val cityName: String? = null,
    val chatRoomId: String? = null,
    val title: String? = null,
    val cover: String? = null
) : Serializable
