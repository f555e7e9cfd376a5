package com.renvazo.live.player.model

/** A player state change; causeCode is the engine's error code for ERROR, else 0. */
class StateInfo(val state: PlayerState, val causeCode: Int = 0)

enum class PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, ERROR
}
