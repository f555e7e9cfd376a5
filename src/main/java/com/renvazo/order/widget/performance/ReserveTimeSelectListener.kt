/*
 * Reacts when a date is picked in the schedule dialog. It dismisses that dialog, stores the date
 * and drops the shop when unbindShop is true. A city go-shop order that still has no shop then
 * opens the shop chooser with a ReserveTimeReopenAction. onSelected does nothing.
 */
package com.renvazo.order.widget.performance

import cn.cyrilin.schedule.view.ScheduleDateDialog

import java.util.Date

class ReserveTimeSelectListener(val dialog: PerformanceReserveDialog) : ScheduleDateDialog.OnSelectListener {
    override fun onSelected2(date: Date?, selectPrice: String?, unbindShop: Boolean) {
        dialog.mScheduleDateDialog?.dismiss()
        dialog.updateReserveTime(date)
        if (unbindShop) {
            dialog.updateSelectShopInfo(null)
        }
        if (dialog.cityOrderWithGoShop() && dialog.mSelectShop == null) {
            dialog.showShopChooseDialog(ReserveTimeReopenAction(this))
        }
    }

    override fun onSelected(date: Date?, selectPrice: String?) {

    }
}
