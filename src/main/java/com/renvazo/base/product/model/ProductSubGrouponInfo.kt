/*
 * Holds the state of one group-buy: its id, member ids, avatar URLs, missing member count, status
 * code and deadline text. Helpers turn the deadline into epoch milliseconds and report whether the
 * logged-in user has joined.
 */
package com.renvazo.base.product.model

import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.TimeUtils
import java.io.Serializable

class ProductSubGrouponInfo : Serializable {


    /**
     * userId : []
     * groupId :
     * groupStatus : 1 (进行中)
     * overTime :
     * missNum : 0
     * headUrl : []
     */
    var groupId: String = ""
    var overTime: String = ""
    var missNum: Int = 0
    var groupStatus: Int = 0

    var userId: List<String>? = null

    var headUrl: List<String>? = null

    val endTime: Long
        get() {
            try {
                // Any exception while parsing overTime yields 0 instead of propagating.
                val date = TimeUtils._yyyy_mm_dd_hh_mm_ss.parse(overTime)
                return date.time
            } catch (e: Exception) {
                return 0
            }

        }


    /**
     * This is false when logged out or when userId is null; otherwise it is true only if the list
     * contains the current user id.
     */
    fun meJoined() : Boolean = if (Settings.isLoggedIn() && userId?.contains(Settings.getUserId()) == true) { true } else {false}

    /**
     * Only status 1 counts as in progress.
     */
    fun inProgress() : Boolean = groupStatus == 1
}
