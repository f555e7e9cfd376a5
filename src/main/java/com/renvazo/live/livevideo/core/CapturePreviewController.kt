package com.renvazo.live.livevideo.core

import android.app.Activity
import android.content.Intent

import com.netease.LSMediaCapture.lsMediaCapture
import com.netease.LSMediaCapture.lsMessageHandler
import com.netease.vcloud.video.effect.VideoEffect
import com.renvazo.live.livevideo.model.PublishParam
import com.renvazo.live.player.core.LogUtil

/**
 * Drives the capture SDK for the anchor: the camera preview, beauty, filter, exposure and
 * mirror, and the push of the stream to the session's address; it tells the screen when the
 * stream has started or stopped.
 */
class CapturePreviewController(private val activity: Activity?, private val ui: CapturePreviewContract.CapturePreviewUi) : lsMessageHandler {

    private var capture: lsMediaCapture? = lsMediaCapture(this)
    private var publishParam = PublishParam()
    private var pushUrl: String? = null
    private var startRequested = false

    /** Run after the preview was rebuilt, so the screen puts its beauty settings back. */
    var restartCall: (() -> Unit)? = null

    val maxExpo: Int
        get() = capture?.maxExposureCompensation ?: 0

    val mirror: Boolean
        get() = capture?.isVideoMirror ?: false

    fun handleIntent(intent: Intent?) {
        (intent?.getSerializableExtra("data") as PublishParam?)?.let { publishParam = it }
        ui.checkInitVisible(publishParam)
        ui.setSurfaceView(publishParam.useFilter)
        ui.onStartInit()
        setPushUrl(publishParam.pushUrl)
    }

    fun setPushUrl(url: String?) {
        pushUrl = url
        publishParam.pushUrl = url
        ui.setStartBtnClickable(!url.isNullOrEmpty())
    }

    fun onResume() {
        if (capture?.isPreviewing == false) {
            capture?.startVideoPreview()
        }
    }

    fun onPause() {
        // The stream goes on while the anchor looks at another screen; only the preview stops.
        if (capture?.isStreaming == false) {
            capture?.stopVideoPreview()
        }
    }

    fun reStartPreview() {
        capture?.stopVideoPreview()
        capture?.startVideoPreview()
        restartCall?.invoke()
    }

    /** Starts the push when none runs, else stops it. */
    fun liveStartStop() {
        val c = capture ?: return
        if (c.isStreaming) {
            c.stopLiveStreaming()
            return
        }
        if (!c.initLiveStream(pushUrl)) {
            LogUtil.error("push address refused: $pushUrl")
            ui.onDisconnect()
            return
        }
        startRequested = true
        c.startLiveStreaming()
    }

    fun tryToStopLivingStreaming() {
        if (capture?.isStreaming == true) {
            capture?.stopLiveStreaming()
        }
    }

    fun switchCam() {
        capture?.switchCamera()
    }

    fun switchMirror() {
        capture?.let { it.setVideoMirror(!it.isVideoMirror) }
    }

    fun markMirror(on: Boolean) {
        capture?.setVideoMirror(on)
    }

    fun setBeauty(level: Int) {
        capture?.setBeautyLevel(level)
    }

    fun setExpoLevel(level: Int) {
        capture?.setExposureCompensation(level)
    }

    fun switchFilterTo(type: VideoEffect.FilterType) {
        capture?.setFilterType(type.name)
    }

    fun onDestroy() {
        capture?.uninitLsMediaCapture()
        capture = null
    }

    override fun handleMessage(msg: Int, `object`: Any?) {
        when (msg) {
            lsMessageHandler.MSG_START_LIVESTREAMING_FINISHED -> if (startRequested) {
                startRequested = false
                ui.onStartLivingFinished()
            }
            lsMessageHandler.MSG_STOP_LIVESTREAMING_FINISHED -> ui.onStopLivingFinished()
            lsMessageHandler.MSG_URL_NOT_AUTH -> ui.onDisconnect()
        }
    }
}
