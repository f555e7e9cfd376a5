/*
 * Request body for a performance reservation, with shop and order fields and a list of
 * ReserveItemPostData.
 */
package com.renvazo.order.data.protocol

class PerformanceReservePostData {
    var shopId = ""
    var shopName = ""
    //主单编号
    var orderSeq = ""
    //备注
    var remark = ""
    var employeeId: String? = null
    val sourceFrom = "android"
    var reserveItems: List<ReserveItemPostData>? = null

}
