/*
 * Fetches tag styles from the server and passes the widgets field of the response's data object to
 * TagStyleManager.update. Empty responses and request errors are ignored, so the current styles
 * stay in use.
 */
package com.renvazo.widget.tag

import cn.cyrilin.base.utils.NetUtils

import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil

import common.retrofit.RTHttpClient

import org.json.JSONObject

import retrofit.http.GET
import retrofit.http.QueryMap

import rx.Observable

object TagStyleRepository {

    @JvmStatic
    fun updateTagStyle() {
        val map = NetUtils.getCommonMap()
        val service = RTHttpClient.create(Service::class.java, "https://p.service.example")
        service.updateTagStyle(map).compose(RxUtil.rxSchedulerHelper()).subscribe(object : RxSubscriber<String>() {
            override fun doNext(data: String?) {
                // Empty or null bodies are dropped before parsing.
                if(data.isNullOrEmpty()){
                    return
                }
                updateTagStyle(data!!)
            }

            // Failures are swallowed; the built-in or last fetched styles stay.
            override fun errorCall(error: RxException?) {
            }

            override fun onComplete() {
            }

        })
    }

    private fun updateTagStyle(data: String) {
        try {
            val jsonObject = JSONObject(data)
            // optString returns an array's JSON text; a missing data object throws and is caught,
            // keeping the styles unchanged.
            val json = jsonObject.optJSONObject("data").optString("widgets")
            TagStyleManager.update(json)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    interface Service {
        @GET("/api/magic/v2/pages/shop-tag-styles")
        fun updateTagStyle(@QueryMap map: Map<String, String>): Observable<String>
    }
}
