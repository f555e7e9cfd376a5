/*
 * Serializable share payload holding styled profit text plus one nullable ShareEntity for each of
 * six share targets, all null until assigned.
 */
package com.renvazo.product.data.protocol

import com.renvazo.base.exts.TextStyle
import com.renvazo.share.model.ShareEntity

import java.io.Serializable

/**
 * @描述 产品分享实体
 */
class ProductShareData :Serializable{
    var shareProfit: List<TextStyle>? = null
    var QRCode:ShareEntity? = null
    var weixin:ShareEntity? = null
    var link:ShareEntity? = null
    var tencentQQ:ShareEntity? = null
    var timeline:ShareEntity? = null
    var weibo:ShareEntity? = null
}
