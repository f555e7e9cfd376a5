/*
 * Holds both share forms. title, content, iconUrl and shareURL describe a web share, while
 * miniPath and the mini-prefixed fields describe a mini-program share. Every field starts as null.
 */
package com.renvazo.community.data.protocol

/**
 * 帖子分享信息（网页与小程序两种形式）。
 */
class PostShareData {
    var title: String? = null
    var content: String? = null
    var iconUrl: String? = null
    var shareURL: String? = null
    var mediaType: String? = null
    var userName: String? = null
    var miniPath: String? = null
    var webPageUrl: String? = null
    var miniPic: String? = null
    var miniTitle: String? = null
    var miniDesc: String? = null
}
