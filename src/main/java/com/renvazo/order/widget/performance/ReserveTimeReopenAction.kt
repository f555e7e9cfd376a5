/*
 * Reopens the reserve-time dialog, passing null as its follow-up action.
 */
package com.renvazo.order.widget.performance

internal class ReserveTimeReopenAction(private val outer: ReserveTimeSelectListener) : Function0<Unit> {
    override operator fun invoke() {
        outer.dialog.showReserveTimeDialog(null)
    }
}
