/*
 * Loads the search tab configuration through SearchServiceImpl and passes the resulting
 * CategorysData to the attached view. The subscription is handed to addSubscribe from RxPresenter.
 */
package com.renvazo.search.presenter

import android.app.Activity

import cn.cyrilin.base.utils.LogUtils

import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.search.data.protocol.entity.CategorysData
import com.renvazo.search.presenter.contract.SearchConfigContract
import com.renvazo.search.service.impl.SearchServiceImpl

class SearchConfigPresenter(activity: Activity) : RxPresenter<SearchConfigContract.View>(activity),
    SearchConfigContract.Presenter {

    /**
     * Created on the first load call, then reused for later calls.
     */
    private val mSearchService: SearchServiceImpl by lazy { SearchServiceImpl() }

    override fun loadSearchTabViewData(mutableMap: Map<String, String>) {
        addSubscribe(mSearchService
            .searchTabConfig(mutableMap, object : RxSubscriber<CategorysData>() {

                override fun doNext(data: CategorysData?) {
                    // The view may be null here, and then the data is dropped.
                    view?.updateSearchTabViewData(data)
                }

                override fun errorCall(error: RxException?) {
                    // Failures are only logged, and the view gets no update.
                    LogUtils.e(error?.apiMessage)
                }

                override fun onComplete() {
                }
            }))
    }

}
