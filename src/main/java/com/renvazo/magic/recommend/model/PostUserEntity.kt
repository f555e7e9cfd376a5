/*
 * Holds a post author's profile fields; level defaults to -1 and other numbers default to zero.
 */
package com.renvazo.magic.recommend.model

class PostUserEntity {
    var headerUrl: String? = null
    var nick: String? = null
    var userType: String? = null
    var evaluator: Boolean = false
    var level = -1
    var focus: Int = 0
    var userId: String? = null
}
