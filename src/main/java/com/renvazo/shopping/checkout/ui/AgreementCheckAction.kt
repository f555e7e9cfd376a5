/*
 * Routes an agreement check result: when both agreement and sign are present it shows the
 * agreement dialog, otherwise it submits the order directly.
 */
package com.renvazo.shopping.checkout.ui

import com.renvazo.base.checkout.CheckAgreement
import com.renvazo.shopping.checkout.ui.dialog.CheckAgreementDialog

internal class AgreementCheckAction(val activity: CheckoutActivity) : Function1<CheckAgreement, Unit> {
    override fun invoke(it: CheckAgreement) {
        if (it.agreement != null && it.sign != null) {
            // On a destroyed activity nothing happens, so neither the dialog nor the submission
            // runs.
            if (activity.isDestroyed) {
                return
            }
            CheckAgreementDialog(activity).apply {
                setData(it, AgreementConfirmAction(this@AgreementCheckAction))
            }.show()
            return
        }
        activity.requestSubmitOrder()
    }
}
