package com.renvazo.live.livevideo.core

import android.content.Context
import android.net.ConnectivityManager

import com.renvazo.commons.core.CommonsCore

/** Whether the device has a connected network before the anchor starts a session. */
object NetworkUtils {
    /** orConnecting: a network still connecting counts too. */
    @JvmStatic
    fun isNetworkConnected(orConnecting: Boolean): Boolean {
        val cm = CommonsCore.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = cm?.activeNetworkInfo ?: return false
        return if (orConnecting) info.isConnectedOrConnecting else info.isConnected
    }
}
