/*
 * Serializable project record with price and count held as text and total work time as an integer.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class ProjectEntityData(
    val code: String?,
    val name: String?,
    val marketPrice: String?,//市场价格
    val count: String,//次数
    val totalWorkTime: Int,
    val projectAttributes: List<ProjectAttribute>?,
    val steps: List<ProjectStepEntity>?//项目步骤信息
) : Serializable {
    companion object {
        /**
         * Fixed id checked when an instance is deserialized.
         */
        private const val serialVersionUID = -94774127L
    }
}
