/*
 * Events a VodPlayer sends. MediaVodPlayer raises them from its platform player's listeners and
 * its once-a-second progress task, always over a copy of the observer list.
 */
package com.renvazo.live.player.receiver

import com.renvazo.live.player.model.MediaInfo
import com.renvazo.live.player.model.StateInfo

/** Events of a VodPlayer. */
interface VodPlayerObserver {
    fun onPreparing()
    fun onPrepared(info: MediaInfo)
    fun onFirstVideoRendered()
    fun onFirstAudioRendered()
    fun onAudioVideoUnsync()
    fun onSeekCompleted()
    fun onBufferingStart()
    fun onBufferingEnd()
    fun onBuffering(percent: Int)
    fun onStateChanged(stateInfo: StateInfo)
    fun onVideoDecoderOpen(value: Int)
    /**
     * MediaVodPlayer passes currentPosition as cachedPosition as well.
     */
    fun onCurrentPlayProgress(currentPosition: Long, duration: Long, percent: Float, cachedPosition: Long)
    fun onDecryption(ret: Int)
    fun onCompletion()
    fun onError(code: Int, extra: Int)
    fun onHttpResponseInfo(code: Int, header: String)
    fun onNetStateBad()
}
