/*
 * Holds one item of a performance order with its SKU list. getDefaultSkuItem picks the first SKU.
 * The private fields have no setters here and are read through the getters below.
 */
package com.renvazo.order.data.protocol

import cn.cyrilin.base.utils.EmptyUtils

class PerformanceOrderItemEntity {
    val orderItemSeq: String = ""
    val productId: String = ""
    val productName: String? = ""
    val productPrice: String? = ""
    val projectAmount: Int? = 0
    val skuId: String? = ""
    val productCategory: String? = ""

    private var productVersion: Int? = null
    private var list: List<PerformanceSkuEntity>? = null
    private var artisanVisit: Boolean? = null
    private var customerVisit: Boolean? = null
    private var showAddressFlag: Boolean? = null
    var serviceType: Int = 0

    /**
     * Returns null when EmptyUtils.isEmpty reports the list empty, otherwise element 0, so a list
     * of three SKUs yields the first one; the !! relies on that check excluding null.
     */
    fun getDefaultSkuItem(): PerformanceSkuEntity? {
        return if (EmptyUtils.isEmpty(list)) {
            null
        } else {
            list!![0]
        }
    }

    fun getProductVersion(): Int? {
        return productVersion
    }
    fun getList(): List<PerformanceSkuEntity>? {
        return list
    }
    fun getArtisanVisit(): Boolean? {
        return artisanVisit
    }
    fun getCustomerVisit(): Boolean? {
        return customerVisit
    }
    fun getShowAddressFlag(): Boolean? {
        return this.showAddressFlag
    }
}
