/*
 * Notice content, a show flag and an optional limit price.
 */
package com.renvazo.order.data.protocol

class ExtraFeeData {
    var content: String? = null

//    0/1 0不显示 1显示
    var noticeOrNot: Int = 0

    var limitPrice: String? = null

}
