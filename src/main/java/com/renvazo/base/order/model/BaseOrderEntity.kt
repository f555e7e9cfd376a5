/*
 * Serializable base for an order in the order list, holding status, payment, product, artisan,
 * studio, messaging and button-visibility fields. OrderItemData extends it with list-specific
 * details. The helper methods classify the order by comparing its string codes against "1".
 */
package com.renvazo.base.order.model

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.StringUtil

import com.renvazo.base.model.ArtisanData
import com.renvazo.factory.data.protocol.search.StudioInfo

import java.io.Serializable

/**
 * 订单列表中的 item 数据
 *
 */

open class BaseOrderEntity : Serializable {
    var sourceFrom: String? = null//来源:0-普通，1-拼团 即类型
    var orderSeq: String? = null
    var statusDes: String? = null
    var payStatus: Int = 0
    var postponeStatus: Int = 0
    var product: ProductData? = null
    var artisan: ArtisanData? = null
    var reserveTime: String? = null
    var cardDesc: String? = null //服务时间描述
    /**
     * Nullable, unlike the Int counters, so an absent count stays distinguishable from zero.
     */
    var remainCount: Int? = null
    var realPayPrice: Double = 0.toDouble()
    var orderTimeType: Int = 0
    var imInfo: ImInfoEntity? = null
    var invalidTime: String? = null
    var studioInfoVo: StudioInfo? = null
    var advertising: String? = null
    var logisticsFlag: Boolean = false//是否显示物流
    var countService: Int? = null
    var extraFeePrice: Double = 0.toDouble()//订单附加金额
    var showAddExtraFeeBtn: Boolean = false //是否显示补差价按钮
    var showApplyRefundBtn: Boolean = false//是否显示申请退款按钮
    var showApplyAfterSaleBtn: Boolean = false//是否显示申请售后按钮
    var showUserFinishBtn: Boolean = false//是否显示消费者确认按钮
    var productType: String? = ""//订单类型 0普通 1套餐 即类型
    val status: String = ""
        get() = if (EmptyUtils.isEmpty(field)) "" else field

    @SuppressWarnings("zmwStringEqualsChecker")
    fun isPinTuan():Boolean{
        // True only when sourceFrom is non-empty and equals "1", ignoring case.
        return (StringUtil.isNotEmpty(sourceFrom) && "1".equals(sourceFrom!!, true))
    }

    @SuppressWarnings("zmwStringEqualsChecker")
    fun isCombineOrder(): Boolean {
        // A null productType, or any value other than "1", gives false.
        return "1".equals(productType, true)
    }

    @SuppressWarnings("zmwStringEqualsChecker")
    var delayedReserve: DelayedReserveData ?= null
}
