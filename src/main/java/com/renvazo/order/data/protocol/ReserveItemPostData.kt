/*
 * Per-item reservation data sent inside PerformanceReservePostData, with time, address, customer,
 * artisan and project fields.
 */
package com.renvazo.order.data.protocol

class ReserveItemPostData {

    //预约时间
    var reserveTime = ""
    //地址信息
    var addressInfo = ""
    //预约人姓名
    var customerName = ""
    //预约人手机
    var customerMobile = ""
    //服务商品编号
    var orderItemSeq = ""
    //预约地址ID
    var addressId = ""
    //skuId
    var orderProjectPoolId = ""
    //预约工匠ID
    var artisanId = ""

    /**
     * Only the service type is an Int; coordinates and projectVersion stay strings.
     */
    var serviceType: Int = 0
    var longitude = ""
    var latitude = ""
    var projectCode = ""
    var projectName = ""
    var projectVersion = ""
    var addressType = ""

}
