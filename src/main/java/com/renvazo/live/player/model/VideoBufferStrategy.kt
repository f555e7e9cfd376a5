package com.renvazo.live.player.model

/** Buffering for live streams (low latency) or for a steadier picture (anti jitter). */
enum class VideoBufferStrategy {
    LOW_LATENCY, ANTI_JITTER
}
