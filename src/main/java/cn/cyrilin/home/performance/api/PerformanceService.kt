/*
 * Retrofit interface for the service-widget endpoint. The caller supplies every query parameter
 * through the map, and the list arrives wrapped in BaseResp.
 */
package cn.cyrilin.home.performance.api

import cn.cyrilin.home.performance.HomePerformanceInfo
import com.renvazo.net.model.BaseResp
import retrofit.http.GET
import retrofit.http.QueryMap
import rx.Observable

interface PerformanceService {
    @GET("/performance/user/performanceWidgets")
    fun getCurrentPerformance(@QueryMap map: Map<String, String>):
            Observable<BaseResp<List<HomePerformanceInfo>>>
}
