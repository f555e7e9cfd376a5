/*
 * Bundles shop id, cover image, price range, spec metadata and SKUs.
 */
package com.renvazo.product.data.protocol

import com.renvazo.base.product.model.MetaEntity
import com.renvazo.base.product.model.SkuEntityData

/**
 * @描述 多规格属性包装类
 */
class ProductAttributeData {
    var shopId: String = ""
    var coverImg: String? = null
    /**
     * Both prices default to 0.0, so an unset price reads as zero.
     */
    var minPrice : Double = 0.0
    var maxPrice : Double = 0.0
    var metas: List<MetaEntity>? = null //规格属性
    var skus: List<SkuEntityData>? = null //sku
}
