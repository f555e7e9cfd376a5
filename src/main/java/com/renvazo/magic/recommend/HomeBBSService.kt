/*
 * Fetches recommended community posts as an Rx stream for the home screen. If the query carries a
 * "page" key, one request is made with the caller's map. Otherwise two requests are built on
 * NetUtils common parameters, one with contentType "1" and one with "2", and zipped into a single
 * result that lists the contentType 1 items first. Every request goes through requestObservable,
 * which adds default paging and city values, applies RetryWithDelay(2, 500), runs on the io
 * scheduler and delivers on the Android main thread.
 */
package com.renvazo.magic.recommend

import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import com.renvazo.magic.recommend.model.RecommendBBS
import com.renvazo.magic.recommend.model.RecommendBBSData
import com.renvazo.rx.RetryWithDelay
import com.renvazo.rx.RxUtil
import common.retrofit.RTHttpClient
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HomeBBSService {

    companion object {

        fun requestPostData(queryMap: Map<String, String>): Observable<RecommendBBSData?> {
            // A "page" key skips the common map and the split by content type, so paged calls pass
            // the caller's map through unchanged, including any contentType it holds.
            if (queryMap.containsKey("page")) {
                return requestObservable(queryMap)
            }

            val queryMap1 = NetUtils.getCommonMap()
            queryMap1.putAll(queryMap)
            // The put follows putAll, so "1" replaces any contentType the caller passed; the same
            // holds for "2" below.
            queryMap1.put("contentType", "1")
            val sourceSub1 = requestObservable(queryMap1)

            val queryMap2 = NetUtils.getCommonMap()
            queryMap2.putAll(queryMap)
            queryMap2.put("contentType", "2")
            val sourceSub2 = requestObservable(queryMap2)

            // Merge the live list and the post list into the second result
            return Observable.zip(sourceSub1, sourceSub2) { t1, t2 ->
                val list1 = t1?.data
                val list2 = t2?.data
                val resultList = ArrayList<RecommendBBS>()
                resultList.addAll(list1 ?: emptyList())
                resultList.addAll(list2 ?: emptyList())
                // Zip emits only once both requests have emitted. Example: 3 items in t1 and 5 in
                // t2 give t2 holding 8 items, with t1's 3 first. When t2 is null, the emitted
                // value is null.
                t2?.data = resultList
                t2
            }
        }

        private fun requestObservable(queryMap: Map<String, String>): Observable<RecommendBBSData?> {
            val params = mutableMapOf<String, String>()
            params["itemsPerPage"] = "20"
            val currentCityCode = Settings.getCurrentCityCode()
            params["cityCode"] = currentCityCode
            // putAll runs after the defaults, so caller entries override itemsPerPage "20" and the
            // current city code.
            params.putAll(queryMap)
            return RTHttpClient.create(RecommendApi::class.java, Config.ROOT_V3_URL)
                    .bbsPostList(params)
                    .retryWhen(RetryWithDelay(2, 500))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxUtil.handleMyResult<RecommendBBSData>())
        }

    }

}
