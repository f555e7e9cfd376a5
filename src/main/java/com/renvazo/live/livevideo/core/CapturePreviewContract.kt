/*
 * Holds the callbacks the capture controller calls on its screen. When it reads its intent, it
 * calls checkInitVisible, setSurfaceView and onStartInit, in that order. It sets the start
 * button's clickability each time the push address changes. It reports the stream's start, stop
 * and lost authorisation as the capture SDK's messages arrive.
 */
package com.renvazo.live.livevideo.core

import android.view.View

import com.renvazo.live.livevideo.model.PublishParam

/** What the capture controller tells the capture screen. */
interface CapturePreviewContract {
    interface CapturePreviewUi {
        /**
         * hasFilter is the publish parameters' useFilter flag.
         */
        fun setSurfaceView(hasFilter: Boolean)

        fun getDisplaySurfaceView(hasFilter: Boolean): View?

        fun setStartBtnClickable(clickable: Boolean)

        fun setPreviewSize(hasFilter: Boolean, previewWidth: Int, previewHeight: Int)

        fun onStartLivingFinished()

        fun onStopLivingFinished()

        fun setVideoBtnState(isPlay: Boolean)

        fun setAudioBtnState(isPlay: Boolean)

        fun onStartInit()

        fun setFilterSeekBarVisible(isVisible: Boolean)

        fun checkInitVisible(mPublishParam: PublishParam)

        fun showAudioAnimate(isAnimate: Boolean)

        fun onDisconnect()

        fun normalFinish()

        fun onCameraPermissionError()

        fun onAudioPermissionError()
    }
}
