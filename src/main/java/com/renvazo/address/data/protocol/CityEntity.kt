package com.renvazo.address.data.protocol

class CityEntity {
    var code: String? = null //城市编码
    /**
     * Latitude and longitude are strings; parse them before any map use.
     */
    var lat: String? = null //纬度
    var lng: String? = null //经度
    var city //城市名
            : String? = null
}
