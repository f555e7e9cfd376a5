/*
 * Serializable data with a count, description text, a link, a nullable list of
 * ProductSubGrouponInfo and one joinGroup entry of the same type.
 */
package com.renvazo.base.product.model

import java.io.Serializable

class ProductGrouponInfo : Serializable {
    var num: Int = 0
    var spellDesc: String? = null
    var gameLink: String? = null
    var groupList: List<ProductSubGrouponInfo>? = null
    var joinGroup:ProductSubGrouponInfo? = null

}
