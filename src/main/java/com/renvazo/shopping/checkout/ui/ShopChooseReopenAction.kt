/*
 * Reopens the shop chooser, passing null instead of another callback.
 */
package com.renvazo.shopping.checkout.ui

internal class ShopChooseReopenAction(private val action: ShopSelectAction) : Runnable {
    override fun run() {
        action.activity.showShopChooseDialog(null)
    }
}
