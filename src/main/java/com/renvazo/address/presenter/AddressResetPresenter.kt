/*
 * Drives an address-reset view by loading the logged-in user's address list and asking the address
 * service which business districts an address falls in. Each request shows progress and subscribes
 * through AddressServiceImpl, registering the subscription with addSubscribe. onComplete hides
 * progress, doNext passes results to the view, and errorCall shows the error message. Both
 * district methods call the same service method, but loadAddressDistinct first stores a non-empty
 * result on the address, while requestAddressDistinct hands the raw array to the view.
 */
package com.renvazo.address.presenter

import android.app.Activity

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Settings

import com.renvazo.address.presenter.contract.AddressResetContract
import com.renvazo.address.service.impl.AddressServiceImpl
import com.renvazo.base.address.model.Address
import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber

class AddressResetPresenter(activity: Activity?, val productId: String?)
    : RxPresenter<AddressResetContract.View>(activity), AddressResetContract.Presenter {
    /**
     * Created on first use, so a presenter that never loads builds no service.
     */
    private val mAddressService by lazy { AddressServiceImpl() }

    /**
     * 获取用户地址列表
     */
    override fun loadUserAddress() {
        if (view == null) {
            return
        }
        // Users who are not logged in get no request and no progress indicator.
        if (Settings.isNotLoggedIn()) {
            return
        }
        showProgress()
        val param = mutableMapOf<String, String>()
        // productId is sent only when non-empty; otherwise the map goes out empty.
        if (EmptyUtils.isNotEmpty(productId)) {
            param["productId"] = productId!!
        }

        //登录用户,获取地址列表
        addSubscribe(mAddressService.loadUserAddress(param, object : RxSubscriber<List<Address>>() {
            override fun onComplete() {
                dismissProgress()
            }

            override fun doNext(addresses: List<Address>) {
                view?.updateLoadUserAddressListViewData(addresses)
            }

            override fun errorCall(e: RxException?) {
                view?.showError(e?.message)
            }
        }))

    }

    /**
     * 选择地址后, 获取是否在营范围
     */
    override fun loadAddressDistinct(address: Address?, changeCity: Boolean) {
        if (view == null) {
            return
        }
        if (address == null) {
            return
        }
        showProgress()

        addSubscribe(mAddressService.loadAddressDistinct(address, object : RxSubscriber<Array<Int>>() {
            override fun onComplete() {
                dismissProgress()
            }

            override fun doNext(integers: Array<Int>?) {
                if (view != null) {
                    // A null or empty result leaves the address's existing businessDistrictIds
                    // untouched, yet the view is still updated with changeCity.
                    if (null != integers && integers.isNotEmpty()) {
                        address.businessDistrictIds = integers
                    }
                    view?.updateLoadAddressDistinct(address, changeCity)
                }
            }

            override fun errorCall(e: RxException) {
                view?.showError(e.message)
            }
        }))
    }


    /**
     * 请求地址所属商圈, 结果直接交给view处理
     */
    override fun requestAddressDistinct(address: Address?, changeCity: Boolean) {
        if (view == null) {
            return
        }
        if (address == null) {
            return
        }
        showProgress()

        addSubscribe(mAddressService.loadAddressDistinct(address, object : RxSubscriber<Array<Int>>() {
            override fun onComplete() {
                dismissProgress()
            }

            // Unlike loadAddressDistinct, the array, possibly null or empty, goes to the view
            // unchanged and the address is not modified.
            override fun doNext(integers: Array<Int>?) {
                view?.updateRequestAddressDistinct(address, integers, changeCity)
            }

            override fun errorCall(e: RxException?) {
                view?.showError(e?.message)
            }
        }))
    }
}
