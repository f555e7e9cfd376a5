/*
 * Forwards the coupons picked within one checkout block to chooseCoupon, together with that
 * block's shopId, which is bound when the action is built.
 */
package com.renvazo.shopping.checkout.ui

import com.renvazo.shopping.checkout.api.model.CheckoutBlock
import com.renvazo.shopping.checkout.api.model.CheckoutCoupon

internal class ShopCouponChooseAction(private val adapter: CheckoutActivity.Adapter, private val info: CheckoutBlock) : Function1<List<CheckoutCoupon>, Unit> {
    override fun invoke(it: List<CheckoutCoupon>) {
        adapter.activity.chooseCoupon(it, info.shopInfo.shopId)
    }
}
