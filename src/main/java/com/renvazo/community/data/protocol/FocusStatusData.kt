/*
 * Carries a room's focus status as a mutable integer.
 */
package com.renvazo.community.data.protocol

data class FocusStatusData(
        var focusStatus: Int  //是否关注房间
)
