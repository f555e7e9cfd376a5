/*
 * Holds a tag's id and display name as strings. Both are null until they are set.
 */
package com.renvazo.community.data.protocol

/**
 * 帖子上的话题标签。
 */
class PostTagEntity {
    var tagId: String? = null
    var tagName: String? = null
}
