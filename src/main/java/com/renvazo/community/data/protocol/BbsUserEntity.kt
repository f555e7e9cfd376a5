/*
 * Holds one user row of a follow list. focus is 0 until it is set, and 0 matches none of the four
 * documented codes.
 */
package com.renvazo.community.data.protocol

/**
 * 关注/粉丝列表中的用户。focus: 1 未关注，2 已关注，3 互相关注，4 对方关注了我。
 */
class BbsUserEntity {
    var userId: String? = null
    var userType: String? = null
    var headerUrl: String? = null
    var nick: String? = null
    var signature: String? = null
    var focus: Int = 0
    var showHidden: Boolean = false
}
