/*
 * Runs the wrapped Runnable when invoked; a null Runnable means nothing happens.
 */
package com.renvazo.shopping.checkout.ui

internal class ShopChooseCancelAction(private val cancelAction: Runnable?) : Function0<Unit> {
    override fun invoke() {
        cancelAction?.run()
    }
}
