/*
 * Names a business area and its range points; valid only when at least one point exists.
 */
package com.renvazo.address.data.protocol

class BusinessArea {
    var name: String? = null //商圈生活服务名称
    var points //商圈生活服务范围
        : List<BusinessAreaPoint>? = null

    val isValid: Boolean
        get() = !(this.points == null || this.points?.isEmpty() == true)

}
