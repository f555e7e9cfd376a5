/*
 * Drives the picture square screen for one product: it loads the picture groups, one sku's info
 * list and the product's attribute info from the product service and sends each result to the
 * view. Each call uses msubscribe with three callbacks, where the second receives the result and
 * the third receives an object whose message is shown.
 */
package com.renvazo.product.presenter

import android.app.Activity

import cn.cyrilin.base.utils.Utils

import com.renvazo.base.toast.ToastUtil
import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.product.presenter.contact.ProductPictureSquareContract
import com.renvazo.product.service.impl.ProductService
import com.renvazo.rx.msubscribe

class ProductPictureSquarePresenter(activity: Activity?,productId:String):RxPresenter<ProductPictureSquareContract.View>(activity),ProductPictureSquareContract.Presenter{

    private val mService = ProductService()
    private var mProductId = productId

    override fun loadData() {
        view.showProgress()
        mService.getPictureGroups(mProductId).msubscribe({

        },{
            // Only the projects of the response reach the view, and a null response passes null.
            view.updateContentData(it?.projects)
        },{
            view.showError(it?.message?:"")
        })
    }

    override fun loadSkuInfoList(skuId:String) {
        mService.getPictureSkuInfoList(skuId).msubscribe({

        },{
            view.updateSkuInfoList(it)
        },{
            ToastUtil.show(it?.message)
        })
    }

    override fun loadProductAttributeInfo() {
        // This progress is dismissed in the first callback of the request below.
        Utils.showEmptyProgress(activity)
        mService.getAttributeInfo(mProductId).msubscribe({
            Utils.dismissProgress()
        },{
            view.productAttributeInfoLoadDone(it)
        },{
            ToastUtil.show(it?.message)
        })
    }
}
