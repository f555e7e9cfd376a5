package com.renvazo.live.player.core

import android.content.Context
import com.renvazo.live.player.model.SDKOptions
import com.renvazo.live.player.model.VideoOptions

/** Entry of the player: init once with the engine options, then build a player per url. */
object PlayerManager {
    private var sdkOptions: SDKOptions? = null

    @JvmStatic
    fun init(context: Context, options: SDKOptions) {
        sdkOptions = options
    }

    @JvmStatic
    fun buildVodPlayer(context: Context, url: String?, options: VideoOptions): VodPlayer {
        if (sdkOptions == null) {
            init(context, SDKOptions())
        }
        return MediaVodPlayer(context.applicationContext, url, options)
    }
}
