/*
 * Sends analytics events through AppClickAgent. click and view pass to event with the type codes 3
 * and 2. event puts spm into one JSON object under SPM, and puts TYPE, SCM and any extras into a
 * second JSON object. Any exception is caught and printed, so a failed event never reaches the
 * caller.
 */
package com.renvazo.bi

import cn.cyrilin.base.BaseApplication
import com.common.stat.AppClickAgent
import com.common.util.JsonUtil

object AppClickUtils {
    const val typeClick: Int = 3
    const val typeView: Int = 2

    @JvmStatic
    fun click(
            spm: String,
            scm: String,
            extras: Map<String, String>?
    ) {
        event(typeClick, spm, scm, extras)
    }

    @JvmStatic
    fun view(
            spm: String,
            scm: String,
            extras: Map<String, String>?
    ) {
        event(typeView, spm, scm, extras)
    }

    @JvmStatic
    fun event(
            type: Int,
            spm: String,
            scm: String,
            extras: Map<String, String>?
    ) {
        try {
            val spmInfo = JsonUtil.toJson(mapOf("SPM" to spm))

            val scmInfo = mutableMapOf("TYPE" to type.toString())
            scmInfo["SCM"] = scm

            if (extras != null) {
                // Extras are merged after TYPE and SCM, so an extra with either key replaces that
                // value.
                scmInfo.putAll(extras)
            }
            AppClickAgent.onEvent(BaseApplication.getInstance(), spmInfo, JsonUtil.toJson(scmInfo))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
