/*
 * Pairs the shop-choosing view with its presenter. Calling loadData on the presenter drives the
 * view's updateLoadingView and updateList, and the list may arrive as null.
 */
package com.renvazo.order.presenter.contract

import com.renvazo.base.checkout.OrderPerformanceInfo
import com.renvazo.base.checkout.PerformanceShop
import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView

object PerformanceShopContract {
    interface View : BaseView {
         fun updateLoadingView(show: Boolean)

         fun updateList(shopList: List<PerformanceShop>?)

    }

    interface Presenter : BasePresenter<View> {
        fun loadData(smartSort: Boolean, info: OrderPerformanceInfo)
    }
}
