/*
 * Wraps a nullable list of suggested artisan entries.
 */
package com.renvazo.base.checkout

class OrderSuggestArtisanData {
    var resultList: List<OrderSuggestArtisanInfo>? = null
}
