/*
 * Applies a shop pick: a shop change clears the reserve time first, then the shop is stored, and a
 * chosen shop without a time opens the time dialog.
 */
package com.renvazo.shopping.checkout.ui

import android.text.TextUtils

import com.renvazo.base.checkout.PerformanceShop

internal class ShopSelectAction(val activity: CheckoutActivity) : Function2<PerformanceShop?, Boolean, Unit> {
    override fun invoke(selectShop: PerformanceShop?, isChangeShop: Boolean) {
        if (isChangeShop) {
            activity.updateReserveTime(null)
        }
        activity.updateSelectShopInfo(selectShop)
        if (selectShop != null && TextUtils.isEmpty(activity.reserveTime)) {
            activity.showReserveTimeDialog(ShopChooseReopenAction(this))
        }
    }
}
