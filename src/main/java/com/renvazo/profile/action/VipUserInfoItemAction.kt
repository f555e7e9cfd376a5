/*
 * Reads the cached VIP user JSON. It returns an empty string when logged out and null when nothing
 * is cached. It returns the whole JSON when param is not a non-empty String. Otherwise it returns
 * the field named by param, as text.
 */
package com.renvazo.profile.action

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Settings

import com.github.welbetec.android.router.action.HAbstractAction
import com.renvazo.profile.SettingsUserCenter

import org.json.JSONObject

class VipUserInfoItemAction : HAbstractAction<String>() {
    override fun action(param: Any?): String? {
        if (Settings.isNotLoggedIn()) {
            return ""
        }
        val userVipDataJson = SettingsUserCenter.getUserVipDataJson()
        if (userVipDataJson != null) {
            // With param "level", this returns opt("level").toString(), so a missing key gives the
            // text "null" and unparsable JSON gives "".
            if (!(param !is String || EmptyUtils.isEmpty(param))) {
                return try {
                    JSONObject(userVipDataJson).opt(param).toString()
                } catch (ignored: Exception) {
                    ""
                }
            }
            return userVipDataJson
        }
        return null
    }
}
