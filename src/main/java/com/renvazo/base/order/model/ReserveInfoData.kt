/*
 * Holds an order's reservation details: the project, the shop or address, the status, the time and
 * the assigned artisan, plus the amount due, fees, sequence numbers and the list buttons. Values
 * are exposed for reading only.
 */
package com.renvazo.base.order.model

class ReserveInfoData {
    /**
     * Every setter in this class is private, so code outside it can read these fields but cannot
     * assign them; each keeps its default unless set from within the class.
     */
    var orderBtn: List<NewOrderListActionButton>? = null// 列表按钮
        private set
    var projectName: String? = null
        private set
    var serviceShopName: String? = null  // 服务门店名称
        private set
    var serviceAddress: String? = null   // 服务地址
        private set
    var serviceStatus: String? = null    // 状态描述
        private set
    var reserveTime: String? = null      // 预约时间
        private set
    var artisanId: String? = null        // 服务老师ID
        private set
    var artisanNick: String? = null      // 服务老师昵称
        private set
    var shouldPayPrice: String? = null   // 应付金额
        private set
    var remark: String? = null           // 备注
        private set
    var extraFee: String? = null         // 保险费/其他费用
        private set
    var performanceSeq: String? = null   // 履约单
        private set
    var serviceSeq: String? = null       // 服务单
        private set
    var productId: String? = null        // 产品服务ID   备注：电器充值功能需要ID
        private set
    var wikiUrl: String? = null          // 产品链接
        private set
    var wikiTips: String? = null         // 电器充值提示信息
        private set
    var serviceType: Int? = null
        private set
    /**
     * Unlike the other fields, this is a val that starts as an empty string rather than null, so
     * Kotlin code cannot reassign it.
     */
    val artisanMobile: String? = ""
}
