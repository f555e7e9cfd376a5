/*
 * Pairs the search config view, which receives CategorysData that may be null, with the presenter
 * that loads it from a map of string request parameters.
 */
package com.renvazo.search.presenter.contract

import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView
import com.renvazo.search.data.protocol.entity.CategorysData

interface SearchConfigContract {

    interface View : BaseView {
        fun updateSearchTabViewData(categorysData: CategorysData?)
    }

    interface Presenter : BasePresenter<View> {
        fun loadSearchTabViewData(mutableMap: Map<String, String>)
    }
}
