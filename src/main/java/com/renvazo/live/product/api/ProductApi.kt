/*
 * Builds and sends a GET request for one page of a live room's product list and delivers the
 * decoded LiveProductListDTO to the callback.
 */
package com.renvazo.live.product.api

import com.renvazo.live.LiveHttpUtils
import com.renvazo.live.LiveKit
import com.renvazo.live.product.model.LiveProductListDTO

object ProductApi {
    fun roomProductList(roomCode: String, page: Int, pageSize: Int, callback: LiveHttpUtils.ObjectCallback<LiveProductListDTO>) {
        // Shared client parameters go in first, and a later put with the same key replaces the
        // value but keeps the key's original position.
        val params = LinkedHashMap<String, String>()
        val clientParams = LiveHttpUtils.commonClientMap()
        params.putAll(clientParams)
        params.put("liveRoomCode", roomCode)
        params.put("page", page.toString())
        params.put("itemsPerPage", pageSize.toString())

        params.put("liveRoomCode", roomCode)

        val url = LiveKit.call().getHost("nekhbet") + "dinvoker/live!queryUserRoomProductList"
        LiveHttpUtils.doHttpRequest("GET", url, params, LiveProductListDTO::class.java, callback)
    }

}
