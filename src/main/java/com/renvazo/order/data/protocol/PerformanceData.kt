/*
 * Service-performance order data, including the shop, the contact and a list of order items.
 * Derived properties walk orderItems on every read and return null, zero or an empty list when
 * orderItems is null or empty. Reading orderItemAll also links each sku back to its parent item.
 */
package com.renvazo.order.data.protocol

import cn.cyrilin.base.utils.EmptyUtils

import com.renvazo.base.order.model.ImInfoEntity

import java.lang.ref.WeakReference

class PerformanceData {

    var saleMode: Int = 1

    val shopName: String = ""

    //联系人
    var userName:String? = null
        private set
    //联系人手机号
    var userMobile: String? = null
        private set

    val orderSeq:String = ""

    val serviceSeq:String = ""

    val shopId:String = ""

    var shopType:String? = null
        private set

    var shopPicUrl: String? = null
        private set

    //服务项目
    var orderItems:List<PerformanceOrderItemEntity>? = null
        private set

    var imInfo: ImInfoEntity? = null

    var bigB: Boolean? = null
        private set

    /**
     * Returns the first item whose list is non-empty, or null when no item has a list.
     */
    val orderItem: PerformanceOrderItemEntity?
    get() {
        if (EmptyUtils.isEmpty(orderItems)) {
            return null
        }

        for (entity in orderItems!!) {
            if (EmptyUtils.isNotEmpty(entity.getList())) {
                return entity
            }
        }

        return null
    }

    /**
     * A null projectAmount counts as 0, so items with 2, null and 3 give 5.
     */
    val orderProjectAmount: Int
    get() {
        if (EmptyUtils.isEmpty(orderItems)) {
            return 0
        }

        var projectAmount= 0

        for (entity in orderItems!!) {
            projectAmount += (entity.projectAmount ?: 0)
        }

        return projectAmount
    }

    val orderItemCount: Int
        get() = if (EmptyUtils.isEmpty(orderItems)) {
            0
        } else orderItems!!.size

    /**
     * Builds a new flattened list on every read, in item order.
     */
    val orderItemAll: List<PerformanceSkuEntity>
    get() {
        var result = ArrayList<PerformanceSkuEntity>()

        if (EmptyUtils.isEmpty(orderItems)) {
            return result
        }

        for (entity in orderItems!!) {
            if (EmptyUtils.isNotEmpty(entity.getList())) {
                result.addAll(entity.getList()!!)


                for (entity1 in entity.getList()!!) {
                    // Each read reassigns this back-link. A WeakReference lets the sku point at
                    // its parent without keeping the parent alive.
                    entity1.orderItemWeak = WeakReference<PerformanceOrderItemEntity>(entity)
                }
            }
        }

        return result
    }

    //天猫商城
    fun tmallShopOrder():Boolean{
        // True only for an exact "city" match; a null shopType gives false.
        return shopType == "city"
    }
}
