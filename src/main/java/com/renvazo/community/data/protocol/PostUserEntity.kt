/*
 * Holds a post author's profile and follow values.
 */
package com.renvazo.community.data.protocol

class PostUserEntity {

    var userId: String? = null
    var userType: String? = null
    var headerUrl: String? = null
    var nick: String? = null
    /**
     * 是否是评测官
     */
    var evaluator: Boolean = false
    var focus: Int = 0
    var level: Int = 0

    /**
     * Level starts at -1 instead of 0, so an unset level can be told apart from level 0.
     */
    constructor() {
        //默认无意义的数字
        level = -1
    }
}
