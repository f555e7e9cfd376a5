/*
 * Serializable record: type, numeric shop score and info text.
 */
package com.renvazo.search.data

import java.io.Serializable

data class ShopScoreInfo(var type: String?,var shopScore:Double,var shopInfo:String?):Serializable
