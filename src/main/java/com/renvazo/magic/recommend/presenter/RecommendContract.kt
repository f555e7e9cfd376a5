/*
 * Declares the contract between a recommendation view, which receives RecommendResultData, and its
 * presenter, which takes widget data and request parameters, reports its RecommendType and tracks
 * exposure of items in a RecyclerView.
 */
package com.renvazo.magic.recommend.presenter

import androidx.recyclerview.widget.RecyclerView
import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView
import com.renvazo.magic.recommend.model.RecommendResultData
import com.renvazo.widget.model.RecommendScrollTagItem

class RecommendContract {

    //返回数据的接口
    interface View : BaseView {
        /**
         * The result is nullable, so implementations must handle a missing result.
         */
        fun updateRecommendData(resultData: RecommendResultData?)
    }
    //view与model交互的接口
    interface Presenter : BasePresenter<View> {
        fun setWidgetData(w: RecommendScrollTagItem?)
        fun requestData(params: Map<String, String>)
        fun getType(): RecommendType
        fun uploadExposureBi()
        fun addExposureWidget(recyclerView: RecyclerView?)
    }

}
