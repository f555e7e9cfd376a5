/*
 * Handles the result of a storage permission request made before QR-code sharing. On grant, it
 * builds and shows a ProductQrCodeDialog from the fragment's detail data and the presenter's
 * selected SKU; on denial, it shows a toast. The dialog listener turns close and swipe actions
 * into presenter click events whose ids embed code. It dismisses the dialog before passing share
 * taps to the presenter.
 */
package com.renvazo.product.fragment

import com.renvazo.base.toast.ToastUtil
import com.renvazo.permission.PermissionHelper
import com.renvazo.product.data.protocol.ProductShareData
import com.renvazo.share.model.ShareEntity

class ProductQrShareCallback(
    private val fragment: ProductNirvanaDetailFragment,
    private val shareData: ProductShareData,
    private val code: String
) : PermissionHelper.RequestPermissionCallback {
    override fun onGranted() {
        val dialog = ProductQrCodeDialog(
            fragment.context!!,
            null,
            fragment.mDetailData,
            fragment.mPresenter?.checkedSkuEntity,
            shareData
        )
        dialog.setOnShareListener(object : ProductQrCodeDialog.OnShareListener {
            override fun cancel() {
                fragment.mPresenter?.clickEvent("b-product.popup$code-code.6", "关闭")
            }

            override fun onPageChanged(pos: Int) {
                fragment.mPresenter?.clickEvent("b-product.popup$code-code.0", "横滑查看|pos.$pos")
            }

            override fun doShare(
                channel: String,
                shareData: ShareEntity?,
                position: Int
            ) {
                dialog.dismiss()
                fragment.mPresenter?.productQrCodeSharedByChannel(channel, shareData, position)
            }
        })
        dialog.show()
    }

    override fun onDenied() {
        ToastUtil.show("未取得您的相册使用权限，此功能无法使用，请前往应用权限设置打开存储权限")
    }

}
