/*
 * Wraps one optional freight description string, null until set.
 */
package com.renvazo.order.data.protocol

class FreightEntity {
    var freightInfo: String? = null
}
