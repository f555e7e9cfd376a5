package com.renvazo.address.data.protocol

import com.baidu.mapapi.search.core.PoiInfo

/**
 * 扩展百度地图
 */
data class PoiInfoExtra(var poiInfo: PoiInfo? = null, var available: Boolean? = null)
