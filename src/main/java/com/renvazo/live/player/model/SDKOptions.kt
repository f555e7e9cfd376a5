package com.renvazo.live.player.model

/** Options of the player engine as a whole, given to PlayerManager.init. */
class SDKOptions
