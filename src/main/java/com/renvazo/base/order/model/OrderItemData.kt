/*
 * List-item order data that adds price, address, coupon, promotions, service entries and display
 * flags to the BaseOrderEntity fields.
 */
package com.renvazo.base.order.model

import com.renvazo.base.model.OrderItemData.PromotionEntity

/**
 * 订单列表中的 item 数据
 *
 */

class OrderItemData : BaseOrderEntity() {
    var orderPrice: Double = 0.toDouble()
    var address: String? = null
    var coupon: CouponData? = null
    var orderProductId: String? = null
    /**
     * The element type is the nested PromotionEntity from com.renvazo.base.model.OrderItemData,
     * which is a different class despite the shared simple name.
     */
    var promotionInfos: List<PromotionEntity>? = null
    var type: String? = null //1-计次卡 2-普通 3-套餐,代表两个页面不同的跳转
    var finishCount: Int = 0
    var serviceInfos: MutableList<ServiceItem>? = null
    var serviceInfoTag: Int = 0
    //显示服务内容标识  0:非套餐 - 显示时间价格,1:第一次进入套餐,显示详细卡券,>1不显示卡券
    var showTime: Boolean = true
}
