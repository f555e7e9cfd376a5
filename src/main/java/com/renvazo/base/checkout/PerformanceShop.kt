/*
 * Holds one shop in a performance listing, where strings default to empty rather than null.
 */
package com.renvazo.base.checkout

/**
 * 演出门票-演出列表数据
 *
 */
class PerformanceShop {
    var shopId: String = ""
    var shopName: String = ""
    var shopType: String = ""
    var shopTypeName: String = ""
    var distance: String = ""
    /**
     * Starts at 0f when no value is assigned.
     */
    var level: Float = 0f
    var headPic: String = ""
    var desc: String = ""
    /**
     * This is the only nullable field, so readers must handle a missing address.
     */
    var addressInfo: PerformanceShopAddress? = null
}
