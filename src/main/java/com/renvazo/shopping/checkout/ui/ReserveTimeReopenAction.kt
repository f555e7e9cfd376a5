package com.renvazo.shopping.checkout.ui

/**
 * Reopens the date dialog with no follow-up action.
 */
internal class CheckoutActivityUpdateArtisanStockDateViewData1OnSelected21(private val action: CheckoutActivityUpdateArtisanStockDateViewData1) : Runnable {
    override fun run() {
        action.activity.showReserveTimeDialog(null)
    }
}
