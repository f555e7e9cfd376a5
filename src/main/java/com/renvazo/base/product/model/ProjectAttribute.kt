/*
 * Serializable name and value pair for one project attribute; both parts may be null.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class ProjectAttribute(
        val attributeName: String?, // 属性名
        val attrValues: String? // 属性值
) : Serializable {
    companion object {
        private const val serialVersionUID = -90000043L
    }
}
