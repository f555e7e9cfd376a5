package com.renvazo.base.checkout

import java.io.Serializable

/**
 * jiakeId    家客id
 * jiakeTimeStamp 家客分享活动创建时间
 * jiakeType  家客身份
 */
class JiakeShareInfo(val jiakeId: String, val jiakeTimeStamp: String) : Serializable {
    /**
     * This is not a constructor parameter, so every instance holds the same value.
     */
    val jiakeType: String = "user" //默认为普通家客 "user"
}
