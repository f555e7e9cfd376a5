package com.renvazo.base.product.model

import java.io.Serializable

/**
 * sku下的项目
 * @param projectGroupCode 项目组code
 * @param projectGroupName 项目组名称
 * @param coverPic 封面
 * @param marketPrice 市场价格(原价)
 * @param minPrice 最低价格(售价)
 * @param projectCount 项目数量
 * @param projectAppointmentCount 预约数量
 * @param summaries 套餐描述
 * @param projects 项目集合（项目小卡片）
 */
data class SkuInfoData(
        val coverPic: String? = "",
        val marketPrice: String? = "",
        val minPrice: String? = "",
        val projectAppointmentCount: Int? = 0,
        val projectCount: Int? = 0,
        val projectGroupCode: String? = "",
        val projectGroupName: String? = "",
        val projects: List<ProjectCodeCountEntity>? = null,
        val summaries: List<ProjectSummaryEntity>? = null
): Serializable {
    /**
     * Fixed serialization version for the Java Serializable contract. An instance serialized under
     * one value fails to deserialize with InvalidClassException under another. Keep it unchanged
     * while the fields stay compatible, and change it deliberately when they are not. Nested lists
     * must also be Serializable.
     */
    companion object {
        private const val serialVersionUID: Long = -90000061
    }
}
