/*
 * Router action that fetches search options for a keyword and category and hands them to an
 * HApiCallback. It reads keyWord, category and context from a map parameter, shows a progress
 * view, adds category and areaIds to the common network map, and calls the search service. The
 * subscriber hides the progress on completion and forwards either the options list or the error.
 */
package com.renvazo.search.action

import android.content.Context

import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.action.HAbstractAction
import com.github.welbetec.android.router.action.HCallback
import com.renvazo.callback.HApiCallback
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.search.data.SearchOption
import com.renvazo.search.data.SearchOptionData
import com.renvazo.search.service.impl.SearchServiceImpl

class SearchOptionsAction : HAbstractAction<List<SearchOptionData>>() {
    override fun action(param: Any?, callback: HCallback<List<SearchOptionData>>?) {
        super.action(param, callback)
        // Callers with any other callback type get no reply at all.
        if (callback !is HApiCallback<List<SearchOptionData>>) return
        (param as? Map<*, *>)?.let {
            // A non-map param skips the request and gets apiOk(null); in a map, keyWord and
            // category must be non-null Strings or the cast throws.
            val keyWord = it["keyWord"] as String
            val category = it["category"] as String
            it["context"].let { context ->
                if(context is Context){
                    Utils.showEmptyProgress(context)
                    val commonMap = NetUtils.getCommonMap()
                    val areaId = commonMap["areaId"]
                    commonMap.set("category", category)
                    // A missing areaId is sent as an empty string.
                    commonMap.set("areaIds", areaId ?: "")
                    SearchServiceImpl().searchOptions(keyWord, commonMap, object : RxSubscriber<SearchOption?>() {
                        override fun onComplete() {
                            Utils.dismissProgress()
                        }
                        override fun doNext(data: SearchOption?) {
                            callback?.apiOk(data?.data)
                        }
                        override fun errorCall(error: RxException?) {
                            callback.apiFailure(error)
                        }
                    })
                }
            }
        } ?: callback.apiOk(null)
    }
}
