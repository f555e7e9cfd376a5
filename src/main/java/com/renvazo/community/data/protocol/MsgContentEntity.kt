/*
 * Holds user details parsed from a message's content; status can only be set from inside this
 * class.
 */
package com.renvazo.community.data.protocol

import cn.cyrilin.base.utils.StringUtil

class MsgContentEntity {

    var userId: String? = null
    var userType: String? = null
    var info: String? = null
    var cover: String? = null
    var headerUrl: String? = null
    var nick: String? = null
    var status: String? = null
        private set

    /**
     * True if userId or userType is empty.
     */
    val isEmpty: Boolean
        get() = StringUtil.isAnyEmpty(userId, userType)
}
