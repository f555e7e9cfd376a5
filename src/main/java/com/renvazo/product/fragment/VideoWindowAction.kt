/*
 * Switches a product video between window modes from a boolean signal. True restores the normal
 * window; false shrinks a playing video to the tiny window, but only when no live floating window
 * is showing.
 */
package com.renvazo.product.fragment

import com.renvazo.live.LiveFloatWindow
import com.renvazo.product.video.ProductVideoView

import rx.functions.Action1

class VideoWindowAction<T>(private val videoView: ProductVideoView) : Action1<Boolean> {
    override fun call(t: Boolean) {
        val videoPlaying = videoView.isPlaying

        when {
            t -> {
                videoView.gotoNormalWindow()
            }

            videoPlaying && !LiveFloatWindow.showing() -> {
                videoView.gotoTinyWindow()
            }
        }
    }

}
