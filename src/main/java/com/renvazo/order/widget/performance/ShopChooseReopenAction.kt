package com.renvazo.order.widget.performance

internal class PerformanceReserveDialogShowShopChooseDialog31(private val outer: PerformanceReserveDialogShowShopChooseDialog3) : Function0<Unit> {
    override operator fun invoke() {
        outer.dialog.showShopChooseDialog(null)
    }
}
