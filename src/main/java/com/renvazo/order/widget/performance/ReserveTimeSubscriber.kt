/*
 * Receives artisan schedule stock for PerformanceReserveDialog and feeds it into the open schedule
 * dialog. Errors show either a contact dialog or a toast. Results arriving after the dialog has
 * closed are dropped.
 */
package com.renvazo.order.widget.performance

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.renvazo.base.artisan.model.ArtisanScheduleDateData
import com.renvazo.base.toast.ToastUtil
import com.renvazo.order.R
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.util.isContactShop

class ReserveTimeSubscriber(val dialog: PerformanceReserveDialog) : RxSubscriber<ArtisanScheduleDateData>() {
    override fun doNext(data: ArtisanScheduleDateData) {
        // The request can finish after the user closes the dialog, so the views are left untouched
        // then.
        if (!dialog.isShowing()) {
            return
        }
        if (dialog.mScheduleDateDialog != null) {
            dialog.mScheduleDateDialog?.setArtisanStockDateForModifyService(data)
            if (dialog.mTmallCityOrder) {
                // For tmall city orders, the no-available-time view is shown exactly when
                // data.days contains no "1".
                val isShow = !data.days.contains("1")
                dialog.mScheduleDateDialog?.noAllAvailableTimeView?.visibility = if (isShow) View.VISIBLE else View.GONE
            }
        }
    }

    override fun errorCall(error: RxException?) {
        if (!dialog.isShowing()) {
            return
        }
        if (error != null) {
            // Contact-shop errors open a dialog titled with the API message. The positive button
            // reads customer service or shop depending on tmallShopOrder and runs
            // ReserveTimeContactAction.
            if (error.isContactShop()) {
                MaterialDialog.Builder(dialog.context)
                        .title(error.apiMessage)
                        .negativeText("取消")
                        .positiveText(if (dialog.mPerformanceData.tmallShopOrder()) "联系客服" else "联系店铺")
                        .positiveColorRes(R.color.cl_f1a162)
                        .onPositive(ReserveTimeContactAction(this))
                        .show()
            } else {
                ToastUtil.showCenter(error.message)
            }

            // For any non-null error, the schedule dialog also switches its stock dates to the
            // error state. A null error changes nothing.
            if (dialog.mScheduleDateDialog != null) {
                dialog.mScheduleDateDialog?.updateArtisanStockDateViewDataError()
            }
        }
    }

    override fun onComplete() {}
}
