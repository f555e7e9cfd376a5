/*
 * Carries two non-null message strings, a warning and a confirmation.
 */
package com.renvazo.order.data.protocol

data class CheckCancelReservationData(
    var warnMessage: String,
    var confirmMessage: String
)
