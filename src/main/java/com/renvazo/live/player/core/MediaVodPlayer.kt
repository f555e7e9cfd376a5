/*
 * Wraps one MediaPlayer that start creates on demand and stop releases, so a later start builds a
 * fresh player for the same url. startWhenPrepared records that playback was asked for. onPrepared
 * starts the player only while that flag is set and the prepared player is still the current one,
 * and pause and stop clear the flag. The render view's holder reaches the player at once when its
 * surface is already valid, otherwise through surfaceCallback when the surface is created.
 * Observers are notified over a copy of the list, so one may unregister inside a callback.
 */
package com.renvazo.live.player.core

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import com.renvazo.live.player.model.MediaInfo
import com.renvazo.live.player.model.PlayerState
import com.renvazo.live.player.model.StateInfo
import com.renvazo.live.player.model.VideoOptions
import com.renvazo.live.player.model.VideoScaleMode
import com.renvazo.live.player.receiver.VodPlayerObserver
import com.renvazo.live.player.view.AdvanceSurfaceView

/**
 * VodPlayer on the platform's MediaPlayer: prepares the url asynchronously, draws on the render
 * view's surface once it exists, and reports to its observers on the main thread.
 */
internal class MediaVodPlayer(
    private val context: Context,
    private val url: String?,
    private val options: VideoOptions
) : VodPlayer {

    private val handler = Handler(Looper.getMainLooper())
    private val observers = ArrayList<VodPlayerObserver>()
    private var mediaPlayer: MediaPlayer? = null
    private var renderView: AdvanceSurfaceView? = null
    private var scaleMode = VideoScaleMode.FULL
    /**
     * Set in onPrepared and cleared in stop; starting, pausing, isPlaying and the progress reads
     * all wait for it.
     */
    private var prepared = false
    private var startWhenPrepared = false
    /**
     * Kept here so onPrepared can apply it again when the value was set before a player existed.
     */
    private var mute = false

    private val progressTask = object : Runnable {
        override fun run() {
            val mp = mediaPlayer ?: return
            if (prepared) {
                val duration = mp.duration.toLong()
                val position = mp.currentPosition.toLong()
                // Example: at 30000 ms of a 120000 ms stream, percent is 0.25; a duration of 0 or
                // less, as with a live stream, gives 0.
                val percent = if (duration > 0) position.toFloat() / duration else 0f
                observers.toList().forEach { it.onCurrentPlayProgress(position, duration, percent, position) }
            }
            // Reposts itself every second; stop and notifyError remove it, and it also ends once
            // there is no player.
            handler.postDelayed(this, 1000)
        }
    }

    private val surfaceCallback = object : AdvanceSurfaceView.SurfaceCallback {
        override fun onSurfaceCreated(holder: SurfaceHolder) {
            mediaPlayer?.setDisplay(holder)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            mediaPlayer?.setDisplay(null)
        }
    }

    override fun registerPlayerObserver(observer: VodPlayerObserver, register: Boolean) {
        if (register) {
            if (!observers.contains(observer)) observers.add(observer)
        } else {
            observers.remove(observer)
        }
    }

    override fun setupRenderView(renderView: AdvanceSurfaceView?, scaleMode: VideoScaleMode) {
        // Detaches surfaceCallback from the previous view so that view's surface events no longer
        // reach this player.
        this.renderView?.removeCallback()
        this.renderView = renderView
        this.scaleMode = scaleMode
        if (renderView == null) {
            mediaPlayer?.setDisplay(null)
            return
        }
        renderView.setVideoScaleMode(scaleMode)
        renderView.setCallback(surfaceCallback)
        // A surface created before setCallback will not report again, so an already valid one is
        // attached now.
        if (renderView.isSurfaceValid) {
            mediaPlayer?.setDisplay(renderView.holder)
        }
    }

    override fun start() {
        val mp = mediaPlayer
        if (mp != null) {
            // An existing player is either started at once when prepared, or left for onPrepared
            // to start.
            if (prepared) {
                mp.start()
                notifyState(PlayerState.PLAYING)
            } else {
                startWhenPrepared = true
            }
            return
        }
        if (url.isNullOrEmpty()) {
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            return
        }
        startWhenPrepared = true
        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioAttributes(AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
        player.setOnPreparedListener { onPrepared(it) }
        player.setOnCompletionListener {
            notifyState(PlayerState.STOPPED)
            observers.toList().forEach { it.onCompletion() }
        }
        player.setOnErrorListener { _, what, extra ->
            notifyError(what, extra)
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        player.setOnInfoListener { _, what, _ ->
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START ->
                    observers.toList().forEach { it.onFirstVideoRendered() }
                MediaPlayer.MEDIA_INFO_BUFFERING_START ->
                    observers.toList().forEach { it.onBufferingStart() }
                MediaPlayer.MEDIA_INFO_BUFFERING_END ->
                    observers.toList().forEach { it.onBufferingEnd() }
            }
            false
        }
        player.setOnBufferingUpdateListener { _, percent ->
            observers.toList().forEach { it.onBuffering(percent) }
        }
        player.setOnSeekCompleteListener { observers.toList().forEach { it.onSeekCompleted() } }
        player.setOnVideoSizeChangedListener { _, width, height ->
            renderView?.setVideoSize(width, height)
        }
        val view = renderView
        // Registered before prepareAsync so a surface created while the player is preparing still
        // reaches it.
        view?.setCallback(surfaceCallback)
        if (view != null && view.isSurfaceValid) {
            player.setDisplay(view.holder)
        }
        try {
            player.setDataSource(context, android.net.Uri.parse(url))
        } catch (e: Exception) {
            LogUtil.error("setDataSource failed: " + e.message)
            // Cleared before release so the next start builds a new player instead of reusing the
            // failed one.
            mediaPlayer = null
            player.release()
            notifyError(MediaPlayer.MEDIA_ERROR_IO, 0)
            return
        }
        observers.toList().forEach { it.onPreparing() }
        notifyState(PlayerState.PREPARING)
        observers.toList().forEach { it.onVideoDecoderOpen(if (options.hardwareDecode) 1 else 2) }
        player.prepareAsync()
    }

    private fun onPrepared(mp: MediaPlayer) {
        prepared = true
        applyMute()
        notifyState(PlayerState.PREPARED)
        val info = MediaInfo(url, mp.duration.toLong(), mp.videoWidth, mp.videoHeight)
        renderView?.setVideoSize(mp.videoWidth, mp.videoHeight)
        observers.toList().forEach { it.onPrepared(info) }
        // The identity check ignores a prepared event from a player that is no longer the current
        // one.
        if (startWhenPrepared && mediaPlayer === mp) {
            mp.start()
            notifyState(PlayerState.PLAYING)
            // Removing first keeps a single progress task running when a new player is prepared
            // after a restart.
            handler.removeCallbacks(progressTask)
            handler.post(progressTask)
        }
    }

    override fun pause() {
        startWhenPrepared = false
        val mp = mediaPlayer ?: return
        if (prepared && mp.isPlaying) {
            mp.pause()
            notifyState(PlayerState.PAUSED)
        }
    }

    override fun stop() {
        handler.removeCallbacks(progressTask)
        startWhenPrepared = false
        // Only the callback is dropped; the view stays set, so a later start registers the
        // callback again.
        renderView?.removeCallback()
        val mp = mediaPlayer ?: return
        mediaPlayer = null
        prepared = false
        try {
            mp.stop()
        } catch (e: IllegalStateException) {
            // never prepared
        }
        mp.release()
        notifyState(PlayerState.STOPPED)
    }

    override fun setMute(mute: Boolean) {
        this.mute = mute
        applyMute()
    }

    private fun applyMute() {
        val volume = if (mute) 0f else 1f
        mediaPlayer?.setVolume(volume, volume)
    }

    override val isPlaying: Boolean
        get() = prepared && mediaPlayer?.isPlaying == true

    private fun notifyState(state: PlayerState, cause: Int = 0) {
        val info = StateInfo(state, cause)
        observers.toList().forEach { it.onStateChanged(info) }
    }

    /**
     * Stops the progress reports, then sends ERROR with the code as its cause before onError; the
     * player itself is not released here.
     */
    private fun notifyError(what: Int, extra: Int) {
        handler.removeCallbacks(progressTask)
        notifyState(PlayerState.ERROR, what)
        observers.toList().forEach { it.onError(what, extra) }
    }
}
