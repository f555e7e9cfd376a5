/*
 * Keeps one flag in private shared preferences. Reads return false until the save method sets it
 * true, and nothing here clears it.
 */
package com.renvazo.media

import android.content.Context
import android.content.SharedPreferences
import cn.cyrilin.base.BaseApplication

object MediaPref {

    /**
     * Looks up the store on each call through the application singleton registered at startup.
     */
    private fun pref(): SharedPreferences {
        val app = BaseApplication.getInstance()
        return app.getSharedPreferences("hlj-base-media", Context.MODE_PRIVATE)
    }

    fun autoPlayVideoOnCellularNetwork(): Boolean {
        return pref().getBoolean("autoPlayVideoOnCellular", false)
    }

    fun saveAutoPlayVideoOnCellular() {
        pref().edit().putBoolean("autoPlayVideoOnCellular", true).apply()
    }

}
