package com.renvazo.live.player.core

import android.util.Log

/** Log lines of the player under one tag. */
object LogUtil {
    private const val TAG = "LivePlayer"

    @JvmStatic
    fun info(msg: String?) {
        Log.i(TAG, msg ?: "")
    }

    @JvmStatic
    fun error(msg: String?) {
        Log.e(TAG, msg ?: "")
    }

    /** The live screens' own steps (capture settings). */
    @JvmStatic
    fun app(msg: String?) {
        Log.d(TAG, msg ?: "")
    }
}
