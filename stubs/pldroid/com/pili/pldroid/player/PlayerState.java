// Stand-in for the PLDroidPlayer SDK (com.pili.pldroid.player), which no registry serves: the members the app calls.
package com.pili.pldroid.player;

/** States of the stand-in player. */
public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, ERROR
}
