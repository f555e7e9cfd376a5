package com.renvazo.base.product.model

import java.io.Serializable

/**
 *
 * @param studioCode 影棚code
 * @param studioName 影棚名称
 * @param onlineSwitch 是否启用搜索过滤
 */
data class StudioEntity(
        val onlineSwitch: Int?,
        val studioCode: String?,
        val studioName: String?
): Serializable {
    /**
     * Pinned serialVersionUID keeps serialized instances readable. Every field is nullable and has
     * no default.
     */
    companion object {
        private const val serialVersionUID: Long = -90000108
    }
}
