package com.renvazo.community.data.protocol

/**
 * 社区信息流中的评论条目（与帖子条目 PostEntity 并列，见 PostData.comments）。
 * isDing: 1 已点赞，0 未点赞（Java 侧读作 isDing()/setDing(int)）。
 */
class CommunityItemEntry {
    var id: Int = 0
    var summary: String? = null
    var imgs: List<CommunityImageData>? = null
    var user: CommunityUserData? = null
    var countDing: Int = 0
    var isDing: Int = 0
    var openUrl: String? = null
}
