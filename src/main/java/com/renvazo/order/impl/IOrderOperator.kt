/*
 * Declares the callbacks an order list raises when the user taps an action on an order entry. Each
 * one receives the order's position in the list. It also receives either an OrderItemData for the
 * whole order or a ServiceItem for one service inside it, and both of these may be null, so
 * implementers must handle a missing item. Only orderLogistics takes a non-null BaseOrderEntity
 * instead.
 */
package com.renvazo.order.impl

import com.renvazo.base.model.ArtisanData
import com.renvazo.base.order.model.ArtisanVo
import com.renvazo.base.order.model.BaseOrderEntity
import com.renvazo.base.order.model.OrderItemData
import com.renvazo.base.order.model.ServiceItem

interface IOrderOperator {

    /**
     * 联系店家
     */
    fun contactShopManager(orderIndex: Int, orderItem: OrderItemData?)

    /**
     * 立即支付
     */
    fun goPayOrder(orderIndex: Int, orderItem: OrderItemData?)

    /**
     * 取消订单
     */
    fun orderCancel(orderIndex: Int, orderItem: OrderItemData?)

    /**
     * 已取消订单的删除操作
     */
    fun orderDelete(orderIndex: Int, orderItem: OrderItemData?)

    /**
     * 查看物流
     */
    fun orderLogistics(orderIndex: Int, item: BaseOrderEntity)

    /**
     * 再次购买按钮
     */
    fun reBuy(orderIndex: Int, orderItemData: OrderItemData?)

    /**
     * 立即预约按钮
     */
    fun reserveService(orderIndex: Int, orderItem: OrderItemData?)

    /**
     * 申请退款
     */
    fun serviceApplyRefund(orderIndex: Int, serviceItem: ServiceItem?)

    /**
     * 申请售后
     */
    fun serviceApplyAfterSale(orderIndex: Int, serviceItem: ServiceItem?)

    /**
     * 待商家确认
     */
    fun serviceNeedConfirm(orderIndex: Int, serviceItem: ServiceItem?)

    /**
     * 取消预约
     */
    fun cancelReserve(orderIndex: Int, serviceItem: ServiceItem?)

    /**
     * Order-level overload of artisanStore; the ServiceItem overload appears further down. Kotlin
     * picks between them by the static type of the second argument, so a call with a bare null
     * literal does not compile as ambiguous.
     */
    fun artisanStore(orderIndex: Int, orderItemData: OrderItemData?)

    /**
     * 再次购买
     */
    fun reBuy(orderIndex: Int, serviceItem: ServiceItem?)

    /**
     * 退款详情
     */
    fun serviceRefundDetail(orderIndex: Int, serviceItem: ServiceItem?)

    /**
     * 售后详情
     */
    fun serviceAfterSaleDetail(orderIndex: Int, serviceItem: ServiceItem?)

    /**
     * Service-level overload of artisanStore, used when the tap comes from a single ServiceItem
     * rather than a whole order.
     */
    fun artisanStore(orderIndex: Int, serviceItem: ServiceItem?)

    /**
     * 发表评论
     */
    fun appendComment(orderIndex: Int, serviceItem: ServiceItem?)

    /**
     * 编辑评论
     */
    fun editComment(orderIndex: Int, serviceItem: ServiceItem?)


    /**
     *  评论 & 追评
     */
    fun goComment(orderIndex: Int , serviceItem: ServiceItem?)

    /**
     * 立即联系
     */
    fun contactTa(orderIndex: Int , serviceItem: ServiceItem?)

    /**
     * 立即联系
     */
    fun contactTa(orderIndex: Int , orderItemData: OrderItemData?)

    /**
     * 查看拼团详情
     */
    fun goPinTuanOrderDetail(orderIndex: Int , orderItem: OrderItemData?)

    /**
     * 点击顶部手艺人
     */
    fun clickTopArtisan(orderIndex: Int ,orderSeq: String?, artisanInfo: ArtisanVo?)


    /**
     * Overload of clickTopArtisan that takes ArtisanData instead of ArtisanVo. As in the other
     * overload, orderSeq may be null.
     */
    fun clickTopArtisan(orderIndex: Int ,orderSeq: String?, artisan: ArtisanData?)

    /**
     * 查看预约记录
     */
    fun reserveRecordList(index: Int ,orderItem: OrderItemData?)

}
