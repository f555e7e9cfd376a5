/*
 * Refreshes the logged-in user's VIP data through the router. Each variant clears the cached data,
 * loads it with UserInfoServiceImpl and saves any non-null result to SettingsUserCenter. The plain
 * action returns super.action() straight after subscribing, not the loaded data. The callback
 * variant also reports the result to the caller. Nothing is loaded when the user is logged out.
 */
package com.renvazo.profile.action

import cn.cyrilin.base.utils.Settings

import com.github.welbetec.android.router.action.HAbstractAction
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.profile.SettingsUserCenter
import com.renvazo.profile.data.protocol.VipUserData
import com.renvazo.profile.service.impl.UserInfoServiceImpl
import com.renvazo.rx.msubscribe
import com.renvazo.rx.RxUtil

class VipUserInfoAction : HAbstractAction<VipUserData>() {
    override fun action(): VipUserData? {
        if (Settings.isLoggedIn()) {
            // Cleared first, so stale VIP data is not read while the request is in flight.
            SettingsUserCenter.clearUserVipData()
            val loadVipUserInfo = UserInfoServiceImpl().loadVipUserInfo()
                    .compose(RxUtil.combineSchedulerResult(true))
            // The second lambda receives the loaded data.
            loadVipUserInfo.msubscribe({}, {
                if (it != null) {
                    SettingsUserCenter.saveUserVipData(it)
                }
            }, {})
        }
        return super.action()
    }

    override fun action(callback: HCallback<VipUserData>) {
        if (Settings.isLoggedIn()) {
            SettingsUserCenter.clearUserVipData()
            val loadVipUserInfo = UserInfoServiceImpl().loadVipUserInfo()
                    .compose(RxUtil.combineSchedulerResult())
            loadVipUserInfo.msubscribe({}, {
                if (it != null) {
                    SettingsUserCenter.saveUserVipData(it)
                    // The callback fires only for non-null data; a null result calls neither ok
                    // nor failure.
                    callback.ok(it, null)
                }
            }, { callback.failure(it) })
        }
        // Runs whether or not the user is logged in, right after the request is subscribed.
        super.action(callback)
    }

}
