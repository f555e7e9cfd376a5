/*
 * Stores the chosen product count on the activity, then calls selectProductSumCallBack.
 */
package com.renvazo.shopping.checkout.ui

internal class ProductNumChangeAction(private val adapter: CheckoutActivity.Adapter) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        adapter.activity.selectProductNum = it
        adapter.activity.selectProductSumCallBack()
    }
}
