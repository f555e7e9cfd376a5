/*
 * Fetches the current user's service widgets by building the common query map and calling
 * PerformanceService on Config.PERFORMANCE_HOST. The result comes back as a plain list.
 */
package cn.cyrilin.home.performance.api

import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.home.performance.HomePerformanceInfo
import com.renvazo.rx.RxUtil
import common.retrofit.RTHttpClient
import rx.Observable

class PerformanceApi {

    fun getCurrentPerformance(): Observable<List<HomePerformanceInfo>> {
        val commonMap = NetUtils.getCommonMap()
        return RTHttpClient.create(PerformanceService::class.java, Config.PERFORMANCE_HOST)
                .getCurrentPerformance(commonMap)
                .compose(RxUtil.combineSchedulerResult<List<HomePerformanceInfo>>())
    }
}
