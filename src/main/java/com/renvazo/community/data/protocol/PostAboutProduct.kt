/*
 * Every field is a nullable string, prices included, so no numbers are parsed or formatted here.
 */
package com.renvazo.community.data.protocol

/**
 * 帖子关联的商品（价格按服务端原样显示）。
 */
class PostAboutProduct {
    var productId: String? = null
    var name: String? = null
    var picUrl: String? = null
    var currentPrice: String? = null
    var originalPrice: String? = null
}
