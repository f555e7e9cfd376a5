package cn.cyrilin.base.utils.apm

import com.renvazo.net.model.BaseResp
import retrofit.http.GET
import retrofit.http.QueryMap
import rx.Observable

/**
 * 上报服务
 */
interface ApmApi {

    /**
     * 以查询参数的形式上报日志
     */
    @GET("/logstores/fe-log/track")
    fun apiUpload(@QueryMap params: Map<String, String>? ): Observable<BaseResp<*>>




}
