package com.renvazo.live.player.model

/** How the video fits its view: not at all, inside it, stretched to it, or covering it. */
enum class VideoScaleMode {
    NONE, FIT, FILL, FULL
}
