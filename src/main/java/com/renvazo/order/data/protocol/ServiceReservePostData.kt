package com.renvazo.order.data.protocol

class ServiceReservePostData {

    //预约人姓名
    var customerName = ""
    //预约人手机
    var customerMobile = ""
    //主单编号
    var orderSeq = ""
    //服务单编号
    var serviceSeq = ""
    //服务商品编号
    var productId = ""
    //预约地址ID
    var addressID = ""
    //预约时间
    var reserveTime = ""

    /**
     * Free-form string with no default value other than empty.
     */
    var addressType = ""

}
