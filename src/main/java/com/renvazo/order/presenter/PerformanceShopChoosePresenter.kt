/*
 * Loads candidate shops for a service booking. It copies an OrderPerformanceInfo into string
 * request parameters, shows a loading state, calls PerformanceService.getServiceShops, and then
 * updates or notifies the attached view.
 */
package com.renvazo.order.presenter

import android.app.Activity

import cn.cyrilin.base.utils.EmptyUtils

import com.renvazo.base.checkout.OrderPerformanceInfo
import com.renvazo.base.toast.ToastUtil
import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.order.presenter.contract.PerformanceShopContract
import com.renvazo.order.service.impl.PerformanceService
import com.renvazo.rx.msubscribe

class PerformanceShopChoosePresenter(activity: Activity) : RxPresenter<PerformanceShopContract.View>(activity),PerformanceShopContract.Presenter {

    override fun loadData(smartSort: Boolean, info: OrderPerformanceInfo) {
        val params = mutableMapOf<String, String>()
        // smartSort true sends type "0" and false sends "1".
        params["type"] =if (smartSort) "0" else "1"
        params["serviceType"]=info.serviceType
        // Nullable fields fall back to "", so these keys are always sent.
        params["reserveTime"]=info.reserveTime?:""
        params["orderSeq"]=info.orderSeq?:""
        params["productId"]=info.productId
        params["productVersion"]=info.productVersion.toString()
        params["skuId"]=info.skuId
        params["projectCode"]=info.projectCode?:""
        params["projectVersion"]=info.projectVersion?:""
        params["reserveLongitude"]=info.reserveLongitude
        params["reserveLatitude"]=info.reserveLatitude
        // actives and allowTips are sent only when set. allowTips is left out rather than sent as
        // "0".
        if (EmptyUtils.isNotEmpty(info.actives)){
            params["actives"]=info.actives
        }
        if (info.isAllowTips){
            params["allowTips"]="1"
        }

        view?.updateLoadingView(true)

        // The three lambdas hide loading, pass the possibly null shopList, and toast the error
        // message. Each uses view?., which skips the call when no view is attached.
        PerformanceService.getServiceShops(params).msubscribe(
                {
                    view?.updateLoadingView(false)
                },{
            view?.updateList(it?.shopList)
        },{
            ToastUtil.show(it?.message)
        }
        )
    }
}
