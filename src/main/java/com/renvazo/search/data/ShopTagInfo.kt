package com.renvazo.search.data

import java.io.Serializable

/**
 * 商家优势标签信息
 */
data class ShopTagInfo (val label:String?):Serializable
