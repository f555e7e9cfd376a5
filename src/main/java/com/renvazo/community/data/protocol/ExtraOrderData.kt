/*
 * A plain holder of an order product's name and id. Both start as null.
 */
package com.renvazo.community.data.protocol

/**
 * 笔记关联的订单商品。
 */
class ExtraOrderData {
    var name: String? = null
    var productId: String? = null
}
