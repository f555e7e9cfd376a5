/*
 * Marketing bubble data; needDisplay checks it against a given status and type code.
 */
package com.renvazo.magic.product.model

import cn.cyrilin.base.utils.EmptyUtils

import java.io.Serializable

/**
 * description  营销泡泡
 */
class PromotionBubble : Serializable {
    var activityStatus: String? = null//活动状态
    var duration: Int = 0 //持续时长
    var typeCodes: String? = null//活动类型

    fun needDisplay(activityStatus: String?, typeCode: String?): Boolean {
        // Returns true only if both arguments are non-empty, duration is above 0, and the stored
        // activityStatus and typeCodes contain them as substrings.
        return !(EmptyUtils.isEmpty(activityStatus) || EmptyUtils.isEmpty(typeCode) || duration <= 0 || this.activityStatus?.contains(activityStatus!!) != true || typeCodes?.contains(typeCode!!) != true)
    }
}
