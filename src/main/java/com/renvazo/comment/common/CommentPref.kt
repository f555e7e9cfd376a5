/*
 * Stores one flag in the private "hlj-comment" preferences. It reads false until
 * saveIgnoreCheckCommentCompletion sets it to true, and nothing here clears it again.
 */
package com.renvazo.comment.common

import android.content.Context
import android.content.SharedPreferences
import cn.cyrilin.base.BaseApplication

object CommentPref {

    private fun pref(): SharedPreferences {
        return BaseApplication.getInstance().getSharedPreferences("hlj-comment", Context.MODE_PRIVATE)
    }

    fun ignoreCheckCommentCompletion():Boolean{
        return pref().getBoolean("ignoreCheckCommentCompletion",false)
    }

    fun saveIgnoreCheckCommentCompletion() {
        pref().edit().putBoolean("ignoreCheckCommentCompletion", true).apply()
    }
}
