/*
 * A plain holder for a post detail response. Numeric fields default to 0 and object and list
 * fields to null. So a missing type or collect reads as neither a diary nor collected, and a
 * missing source reads as not from a reviewer.
 */
package com.renvazo.community.data.protocol

/**
 * 帖子详情。type 2 为日记（显示项目后天数与艺匠昵称）；collect 2 表示已收藏；
 * source 1 表示评测官发布。
 */
class PostDetailEntity {
    var code: String? = null
    var title: String? = null
    var date: String? = null
    var type: Int = 0
    var source: Int = 0
    var afterDays: Int = 0
    var artisanNick: String? = null
    var starCount: Int = 0
    var isStar: Boolean = false
    var collect: Int = 0
    var collectCount: Int = 0
    var commentCount: Int = 0
    var viewCount: Int = 0
    var header: PostHeaderEntity? = null
    var content: List<PostContentItem>? = null
    var tags: List<PostTagEntity>? = null
    var products: List<PostAboutProduct>? = null
    var user: PostUserEntity? = null
}
