package com.renvazo.address.data.protocol

class PoiCheckResult {
    var poiId // 当前请求的唯一id
            : String? = null
    var available // true 在服务范围内   false 不在服务范围内
            : Boolean? = null

}
