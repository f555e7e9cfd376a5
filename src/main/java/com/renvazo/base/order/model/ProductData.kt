package com.renvazo.base.order.model

import java.io.Serializable

/**
 * 订单里product的数据
 */
class ProductData : Serializable {
    /**
     * Implements Serializable so it can be passed whole between screens, which means every field
     * type must itself stay serializable.
     */
    var productCover: String? = null//产品封面
    var productId: String? = null//产品id
    var productName: String? = null//产品名称
    var productMarketPrice: String? = null//市场价
    var productPrice: String? = null//产品价格
    var serviceMode: String? = null//到家O2O 到店O2O
    var serviceModeValue: String? = null//到家 到店
    var productDes: String? = null//产品描述
    var category: String? = null//一级分类id
    var shiwu: Boolean = false//是否是实物
    var productQuantity: Int = 0//数量
    var productTradePrice: Double = 0.toDouble()
    var productSalePrice: Double = 0.toDouble()// productSalePrice 原价
    var showTime: Boolean = false//是否展示 到店或 到家时间地址
    var workTime: Int = 0//服务时长
}
