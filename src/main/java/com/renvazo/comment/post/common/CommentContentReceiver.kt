/*
 * Sends and listens for one in-process "comment content changed" signal through
 * LocalBroadcastManager, bound to the application instance. postChange sends an Intent that
 * carries only the action. register subscribes a receiver with a filter on that same action, and
 * unregister removes it, so each register call should be paired with an unregister.
 */
package com.renvazo.comment.post.common

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.cyrilin.base.BaseApplication

/**
 * @description 评论内容变动监听
 */
object CommentContentReceiver {

    private val action = "com.renvazo.client.comment.content.change"

    fun postChange() {
        val intent = Intent(action)
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent)
    }

    fun register(receiver: BroadcastReceiver?) {
        // A null receiver is ignored, so callers may pass a receiver that was never created.
        receiver ?: return
        LocalBroadcastManager.getInstance(BaseApplication.getInstance())
            .registerReceiver(receiver, IntentFilter(action))
    }

    fun unregister(receiver: BroadcastReceiver?) {
        receiver ?: return
        LocalBroadcastManager.getInstance(BaseApplication.getInstance())
            .unregisterReceiver(receiver)
    }

}
