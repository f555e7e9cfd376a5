/*
 * Serializable artisan profile with name, image, contact numbers, shop and a certification flag.
 */
package com.renvazo.base.model

import java.io.Serializable

class ArtisanData : Serializable {
    val certIcon: String? = null
    private var isCert: Int = 0
    var artisanName: String? = null
    var artisanImage: String? = null
    var artisanId: String? = null
    var artisanMobile: String? = null
    var artisanTelephone: String? = null
    var shopName: String? = null

    fun isCert(): Boolean {
        // Only the stored value 1 counts as certified; the default 0 and any other value do not.
        return isCert == 1
    }
}
