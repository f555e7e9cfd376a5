/*
 * Holds one post's counts, media, author and tags. The type number is kept private behind a text
 * label, and equality depends only on a non-empty code.
 */
package com.renvazo.community.data.protocol

import cn.cyrilin.base.utils.StringUtil

class PostEntity {

    var code: String? = null
    var title: String? = null
    var summary: String? = null
    var date: String? = null
    var starCount: Int = 0
    var viewCount: Int = 0
    var commentCount: Int = 0
    var star: Boolean = false
    var cover: PostImageEntity? = null
    var images: List<String>? = null
    var user: PostUserEntity? = null
    var tags: List<PostTagEntity>? = null
    var video: VideoEntity? = null
    private var type: Int = 0

    /**
     * Types 0 and 1 read as 帖子; any other, e.g. 2, reads as 日记.
     */
    fun getType(): String = if (type == 0 || type == 1) "帖子" else "日记"

    fun setType(type: Int) {
        this.type = type
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        // Distinct posts are equal only when this code is non-empty and both codes match, so two
        // posts with null codes differ.
        val that = other as PostEntity?

        return StringUtil.isNotEmpty(code) && this.code == that!!.code
    }
}
