package com.renvazo.base.product.model

import java.io.Serializable

/**
 * 分期付款组合方式
 * @param deposit 首付
 * @param balance 尾款
 * @param ratio 首付比例
 */
data class SkuPayStageData(
        val balance: Double? = null,
        val deposit: Double? = null,
        val ratio: Double? = null
): Serializable {
    /**
     * Pinned serialVersionUID keeps saved or passed instances readable across builds. All three
     * amounts may be null.
     */
    companion object {
        private const val serialVersionUID: Long = -1256451070
    }
}
