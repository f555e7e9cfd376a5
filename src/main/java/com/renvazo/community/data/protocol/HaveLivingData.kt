/*
 * Serializable flag telling whether any live broadcast is currently running.
 */
package com.renvazo.community.data.protocol

import java.io.Serializable

data class HaveLivingData(
        val haveLiving: Boolean    // 是否有直播正在直播
) : Serializable
