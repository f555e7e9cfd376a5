/*
 * Serializable set of three prices kept as strings, each defaulting to empty.
 */
package com.renvazo.base.product.model

import java.io.Serializable

class ProductJoinCardInfo : Serializable {
    var discount:String = ""
    var extraPrice:String = ""
    var endPrice:String = ""
}
