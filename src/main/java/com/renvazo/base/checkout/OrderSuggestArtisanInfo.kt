/*
 * Holds one suggested artisan's id and nick, both nullable.
 */
package com.renvazo.base.checkout

class OrderSuggestArtisanInfo {
    var id: String? = null
    var nick: String? = null
}
