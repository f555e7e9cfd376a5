/*
 * Opens the coupon selection dialog, preselected true when selectDiscountType is 2, with
 * DiscountTypeSelectAction receiving the choice.
 */
package com.renvazo.shopping.checkout.ui

import com.renvazo.shopping.checkout.ui.dialog.CouponSelectDialog

internal class DiscountTypeChooseAction(val activity: CheckoutActivity) : Function0<Unit> {
    override fun invoke() {
        CouponSelectDialog.showDialog(activity.supportFragmentManager, activity.selectDiscountType == 2, DiscountTypeSelectAction(this))
    }
}
