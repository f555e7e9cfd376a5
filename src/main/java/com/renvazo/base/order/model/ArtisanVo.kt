/*
 * Serializable pairing of an artisan id with a shop name.
 */
package com.renvazo.base.order.model

import java.io.Serializable

/**
 * 匠人信息
 *
 */
class ArtisanVo : Serializable {
    var artisanId: String? = null
    var shopName: String? = null
}
