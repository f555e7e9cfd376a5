package com.renvazo.live.livevideo.model

import java.io.Serializable

/** What the anchor's stream publishes: its push address, video and audio, and the video's size. */
data class PublishParam(
    var pushUrl: String? = null,
    var openVideo: Boolean = true,
    var openAudio: Boolean = true,
    var useFilter: Boolean = true,
    var videoWidth: Int = 720,
    var videoHeight: Int = 1280
) : Serializable
