/*
 * Applies a shop picked in the chooser. The reserve time is cleared first when isShowConfirm is
 * true. A city go-shop order left without a time opens the reserve-time dialog with
 * ShopChooseReopenAction.
 */
package com.renvazo.order.widget.performance

import com.renvazo.base.checkout.PerformanceShop

internal class ShopSelectAction(val dialog: PerformanceReserveDialog) : Function2<PerformanceShop?, Boolean, Unit> {
    override operator fun invoke(shop: PerformanceShop?, isShowConfirm: Boolean) {
        if (isShowConfirm) {
            dialog.updateReserveTime(null)
        }
        dialog.updateSelectShopInfo(shop)
        if (dialog.cityOrderWithGoShop() && dialog.mReserveTime == null) {
            dialog.showReserveTimeDialog(ShopChooseReopenAction(this))
        }
    }
}
