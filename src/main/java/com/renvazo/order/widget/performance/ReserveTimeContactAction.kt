/*
 * Handles the positive button of the contact dialog that ReserveTimeSubscriber shows. It reads the
 * order data through outer.dialog. It opens a routed chat action for tmallShopOrder orders, or the
 * shop's IM otherwise.
 */
package com.renvazo.order.widget.performance

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.github.welbetec.android.router.HRouter
import com.renvazo.base.toast.ToastUtil
import com.renvazo.order.R

internal class ReserveTimeContactAction(private val outer: ReserveTimeSubscriber) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        if (outer.dialog.mPerformanceData.tmallShopOrder()) {
            HRouter.action("haction://action/im/open/qiyuChat", outer.dialog.context)
        } else {
            // IM needs a non-empty imUserId. Without one, a toast is shown and no chat opens.
            if (EmptyUtils.isNotEmpty(outer.dialog.mPerformanceData.imInfo?.imUserId)) {
                Utils.openIm(outer.dialog.mPerformanceData.imInfo?.imUserId, outer.dialog.mPerformanceData.shopId)
            } else {
                ToastUtil.showShort(R.string.im_user_info_error)
            }
        }
    }
}
