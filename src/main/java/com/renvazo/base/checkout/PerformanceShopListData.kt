/*
 * Wraps a nullable list of performance shops.
 */
package com.renvazo.base.checkout

class PerformanceShopListData {
    var shopList: List<PerformanceShop>? = null
}
