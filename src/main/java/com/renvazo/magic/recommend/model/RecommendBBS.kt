/*
 * Immutable record of one recommended post: author, video, cover image, star and online counts,
 * text, link and live-session fields; object fields are nullable and counts are non-null.
 */
package com.renvazo.magic.recommend.model

data class RecommendBBS (
        val contentType: Int,
        val user: PostUserEntity?,
        val openUrl: String?,
        val video: BBSVideo?,
        val starCount: Int,
        val title: String?,
        val summary: String?,
        val star: Boolean?,
        val onlineUserCount: Int,
        val anchorNick: String?,
        val profilePicture: String?,
        val cover: BBSImage?,
        val code: String?,
        val liveRoomState: String?,
        val liveSessionCode: String?
)
{}
