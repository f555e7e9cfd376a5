/*
 * Reopens the shop chooser, passing null as its follow-up action.
 */
package com.renvazo.order.widget.performance

internal class ShopChooseReopenAction(private val outer: ShopSelectAction) : Function0<Unit> {
    override operator fun invoke() {
        outer.dialog.showShopChooseDialog(null)
    }
}
