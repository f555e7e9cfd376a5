package com.renvazo.live.player

/**
 * What the live room screen leaves behind when the user moves on while a room is playing:
 * LiveActivityLifeCycle reads it on the next resumed screen to open the float window there.
 */
object LiveActivityStatus {
    var living: Boolean = false
    var replay: Boolean = false
    var roomCode: String? = null
    var roomSession: String? = null
    var url: String? = null
}
