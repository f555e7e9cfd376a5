/*
 * A router action that opens the live player from a parameter map. It requires a context and a
 * room code and passes an optional session code. Every path returns null, and missing input is
 * only logged.
 */
package com.renvazo.util

import android.content.Context
import android.content.Intent

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.LogUtils

import com.github.welbetec.android.router.action.HAbstractAction
import com.renvazo.live.player.LiveActivity

class LiveKitAction : HAbstractAction<Any>() {
    override fun action(param: Any?): Any? {
        // Anything but a map is ignored.
        if (param == null || param !is Map<*, *>) {
            return null
        }
        val args = param as Map<*, *>?
        val mContext = args!!["KEY_ACTIVITY_Data"] as Context?
        if (mContext == null) {
            LogUtils.e("LiveKitAction ", "Context is null or not <? extends Activity>")
            return null
        }
        val roomCode = args["LiveRoomCode"] as String?
        if (EmptyUtils.isEmpty(roomCode)) {
            LogUtils.e("LiveKitAction ", "roomId is null")
            return null
        }
        // A missing session code is sent as an empty string.
        val playCode = args["LiveSessionCode"] as String?
        val intent = Intent(mContext, LiveActivity::class.java)
        intent.putExtra("media_type", "livestream")
        intent.putExtra("decode_type", "software")
        intent.putExtra("LiveRoomCode", roomCode!!)
        intent.putExtra("LiveSessionCode", playCode ?: "")
        // The new-task flag lets a non-Activity context start the player.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mContext.startActivity(intent)
        return null
    }
}
