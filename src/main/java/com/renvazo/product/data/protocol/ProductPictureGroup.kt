/*
 * One poster group: a project name with its list of poster items.
 */
package com.renvazo.product.data.protocol

import com.renvazo.base.product.model.ProductPosterItem

/**
 * @描述 产品海报分组
 */
class ProductPictureGroup {
    var projectName: String? = null
    var pictures: List<ProductPosterItem>? = null
}
