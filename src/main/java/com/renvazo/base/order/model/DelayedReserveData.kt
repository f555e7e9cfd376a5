/*
 * Serializable value type for delayed-reservation state, with generated equals and copy.
 */
package com.renvazo.base.order.model

import java.io.Serializable

data class DelayedReserveData(
    var hasReservedTime: Boolean,
    var reserveEndTime: String,
    var reserveEndTimeDesc: String
) : Serializable
