/*
 * Declares the address-reset presenter and view pair. Each Presenter method has a like-named View
 * update method that takes its result. The presenter is bound to this View type through
 * BasePresenter.
 */
package com.renvazo.address.presenter.contract

import com.renvazo.base.address.model.Address
import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView

interface AddressResetContract {

    interface Presenter : BasePresenter<View> {

        fun loadUserAddress()

        /**
         * The changeCity flag is passed through to updateRequestAddressDistinct unchanged.
         */
        fun requestAddressDistinct(currentAddress: Address?, changeCity: Boolean)

        fun loadAddressDistinct(currentAddress: Address?, changeCity: Boolean)

    }

    interface View : BaseView {
        fun updateLoadUserAddressListViewData(address: List<Address>?)


        /**
         * Both address and distinct may be null, so an implementation must handle a missing
         * district array as well as a missing address.
         */
        fun updateRequestAddressDistinct(address: Address?,distinct: Array<Int>?, changeCity: Boolean)

        fun updateLoadAddressDistinct(address: Address?, changeCity: Boolean)
    }

}
