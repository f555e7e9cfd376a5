/*
 * Issues GET requests for the cities that have live streams and for the live category tags. Each
 * URL is built from the host that LiveKit returns for one shared key. The parsed DTO is passed to
 * the caller's callback.
 */
package com.renvazo.live.config.api

import com.renvazo.live.LiveHttpUtils
import com.renvazo.live.LiveKit
import com.renvazo.live.config.model.CityListDTO
import com.renvazo.live.config.model.TagListDTO

object ConfigApi {
    /**
     * 获取有直播的城市
     */
    fun getCityList(callback: LiveHttpUtils.ObjectCallback<CityListDTO>) {
        LiveHttpUtils.doHttpRequest("GET",
                "${LiveKit.call().getHost("nekhbet")}dinvoker/live!getServiceCities",
            null, CityListDTO::class.java, callback)
    }
    /**
     * 获取直播分类标签列表
     */
    fun getTagList(callback: LiveHttpUtils.ObjectCallback<TagListDTO>) {
        // This call sends no body, like getCityList, and parses the response into TagListDTO.
        LiveHttpUtils.doHttpRequest("GET",
               "${LiveKit.call().getHost("nekhbet")}dinvoker/live!getLiveBasicTags",
            null, TagListDTO::class.java, callback)
    }
}
