/*
 * Holds a nullable list of PictureSkuInfo items, null until assigned.
 */
package com.renvazo.product.data.protocol

import com.renvazo.base.product.model.PictureSkuInfo

class PictureSkuInfoListData {
    var data: List<PictureSkuInfo>? = null
}
