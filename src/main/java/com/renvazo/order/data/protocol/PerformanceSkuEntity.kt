/*
 * Describes one SKU of a performance order item, with its remaining and total amounts.
 */
package com.renvazo.order.data.protocol

import java.lang.ref.WeakReference

class PerformanceSkuEntity {
    val projectCode: String = ""
    val projectName: String? = ""
    val projectVersion: Int? = 0
    val remainAmount: Int? = 0
    val totalAmount: Int? = 0
    val wikiName: String? = ""
    val wikiUrl: String? = ""
    val orderProjectPoolId: String? = ""
    /**
     * Weak back-reference to the owning item, so the SKU does not keep it reachable; get() may
     * return null.
     */
    var orderItemWeak: WeakReference<PerformanceOrderItemEntity>? = null
}
