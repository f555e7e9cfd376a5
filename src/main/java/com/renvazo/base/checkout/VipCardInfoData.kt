/*
 * Holds a single usage flag that starts false and is read-only in Kotlin.
 */
package com.renvazo.base.checkout

class VipCardInfoData {
    /**
     *  是否允许使用-重要：肯定有多张储值卡，是否存在多张储值卡都是可以使用状态，用此字段判断
     */
    val enableUse: Boolean? = false
}
