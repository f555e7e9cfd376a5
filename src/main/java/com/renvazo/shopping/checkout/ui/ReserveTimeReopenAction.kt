/*
 * Reopens the reserve-time dialog, passing null instead of another reopen callback.
 */
package com.renvazo.shopping.checkout.ui

internal class ReserveTimeReopenAction(private val action: ReserveTimeSelectListener) : Runnable {
    override fun run() {
        action.activity.showReserveTimeDialog(null)
    }
}
