/*
 * Implemented by MediaVodPlayer, where observers and the render view may be set before or after
 * start. Start prepares asynchronously, and pause or stop cancels a start still waiting for
 * preparation.
 */
package com.renvazo.live.player.core

import com.renvazo.live.player.model.VideoScaleMode
import com.renvazo.live.player.receiver.VodPlayerObserver
import com.renvazo.live.player.view.AdvanceSurfaceView

/** One player of a stream url, built by PlayerManager. */
interface VodPlayer {
    fun registerPlayerObserver(observer: VodPlayerObserver, register: Boolean)
    fun setupRenderView(renderView: AdvanceSurfaceView?, scaleMode: VideoScaleMode)
    fun start()
    fun pause()
    fun stop()
    fun setMute(mute: Boolean)
    val isPlaying: Boolean
}
