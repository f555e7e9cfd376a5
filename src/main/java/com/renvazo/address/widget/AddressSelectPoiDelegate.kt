package com.renvazo.address.widget

import com.baidu.mapapi.search.core.PoiInfo

/**
 * 服务范围内选择poi 代理
 */
interface AddressSelectPoiDelegate {
    /**
     * 点击搜索
     */
    fun goSearchClick()
    /**
     * 选择poi
     */
    fun selectPoiAddress(selectPoi: PoiInfo?)
}
