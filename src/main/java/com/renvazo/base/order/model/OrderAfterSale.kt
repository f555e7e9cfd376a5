/*
 * Serializable after-sale record with its code, status, description and time.
 */
package com.renvazo.base.order.model

import java.io.Serializable

class OrderAfterSale : Serializable {
    var afterSaleCode: String? = null
    var afterSaleStatus: String? = null
    var afterSaleStatusDesc: String? = null
    var afterSaleTime: String? = null
}
