/*
 * Runs when the agreement dialog confirms: it records the agreement, then submits the order.
 */
package com.renvazo.shopping.checkout.ui

internal class AgreementConfirmAction(private val action: AgreementCheckAction) : Function0<Unit> {
    override fun invoke() {
        CheckoutHelper.submitAgreement()
        action.activity.requestSubmitOrder()
    }
}
