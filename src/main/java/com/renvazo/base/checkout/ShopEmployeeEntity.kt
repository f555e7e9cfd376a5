/*
 * Holds a serializable employee entry, where equals, hashCode and copy use only artisanId, nick
 * and picUrl.
 */
package com.renvazo.base.checkout

import java.io.Serializable

data class ShopEmployeeEntity(val artisanId: String?,
                              val nick: String?,
                              val picUrl: String?) : Serializable {
    //0:不可预约 1:可以预约
    var timeValid: Boolean? = null
        private set
    //0:提供服务  1:不提供服务
    var serviced: Boolean? = null
        private set
    /**
     * Both of these start at 0 and are declared with val.
     */
    val level: Int? = 0
    val artisanGlory: Int? = 0
}
