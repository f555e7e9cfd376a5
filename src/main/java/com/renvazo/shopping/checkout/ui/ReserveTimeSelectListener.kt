/*
 * Handles a reserve-time pick by storing the time and dropping the chosen shop when unbindShop is
 * set. When a shop still needs choosing, it opens the shop chooser with a callback that leads back
 * to the time dialog.
 */
package com.renvazo.shopping.checkout.ui

import android.text.TextUtils

import cn.cyrilin.schedule.view.ScheduleDateDialog

import java.util.Date

class ReserveTimeSelectListener(val activity: CheckoutActivity) : ScheduleDateDialog.OnSelectListener {
    override fun onSelected(date: Date?, selectPrice: String?) {
    }

    override fun onSelected2(date: Date?, selectPrice: String?, unbindShop: Boolean) {
        activity.updateReserveTime(date)
        if (unbindShop) {
            activity.updateSelectShopInfo(null)
        }
        // This applies only in shop-address mode with the shop chooser enabled, a non-empty time
        // and no shop selected yet.
        if (activity.mProductTypeView.isShopAddress && activity.mProductTypeView.isShowShopChoose
                && !TextUtils.isEmpty(activity.reserveTime)) {
            if (activity.mSelectShop == null) {
                activity.showShopChooseDialog(ReserveTimeReopenAction(this))
            }
        }
    }
}
