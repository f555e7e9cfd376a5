/*
 * MediaVodPlayer reports hardwareDecode on start as decoder value 1, or 2 when it is off.
 */
package com.renvazo.live.player.model

/** Options of one player. */
class VideoOptions {
    var hardwareDecode: Boolean = false
    var isPlayLongTimeBackground: Boolean = false
    var bufferStrategy: VideoBufferStrategy = VideoBufferStrategy.ANTI_JITTER
}
