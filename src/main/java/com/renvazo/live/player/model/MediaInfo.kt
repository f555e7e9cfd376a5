package com.renvazo.live.player.model

/** What is known of the stream once it is prepared. */
class MediaInfo(val url: String?, val duration: Long, val videoWidth: Int, val videoHeight: Int)
