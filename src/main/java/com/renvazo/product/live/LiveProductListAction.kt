/*
 * Handles a router action that opens the live-room product list dialog. The param must be a Map
 * that has a non-null "context", a non-empty "anchorId" and a non-empty "roomId". A logged-out
 * user is asked to log in instead. Each failed check ends the action quietly and never calls the
 * callback.
 */
package com.renvazo.product.live

import android.content.Context
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.Settings
import com.github.welbetec.android.router.action.HAbstractAction
import com.github.welbetec.android.router.action.HCallback

class LiveProductListAction : HAbstractAction<String>() {
    override fun action(param: Any?, callback: HCallback<String>?) {
        if (param !is Map<*, *>) {
            return
        }
        param["context"] as Context? ?: return
        val map: Map<*, *> = param
        val context = param["context"] as Context
        // A missing or null key becomes an empty string, which the next check rejects and logs.
        val anchorId = map["anchorId"]?.toString() ?: ""
        if (EmptyUtils.isEmpty(anchorId)) {
            LogUtils.e("anchorId == null !!!")
            return
        }
        val roomCode = map["roomId"]?.toString() ?: ""
        if (EmptyUtils.isEmpty(roomCode)) {
            LogUtils.e("roomCode == null !!!")
            return
        }

        // Login is checked only after both ids are valid, so a bad param never prompts a login.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(context)
            return
        }
        // Each result from the dialog goes to callback.ok with code 0, and a null callback drops
        // it.
        val dlg = LiveProductListDialog(context, anchorId, roomCode) { it ->
            callback?.ok(it, 0)
        }
        // Any exception from show is printed and not rethrown.
        try {
            dlg.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
