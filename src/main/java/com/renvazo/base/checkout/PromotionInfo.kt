package com.renvazo.base.checkout

/**
 * 活动信息
 */
class PromotionInfo {
    //活动id
    var promotionId: String? = null
    //活动类型
    var promotionType: String? = null
    //活动名称
    var promotionName: String? = null
    //活动展示的信息
    var promotionDesc: String? = null
}
