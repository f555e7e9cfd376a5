/*
 * Serializable holder of nullable rank fields, all strings, with a fixed serialVersionUID for
 * stable Java serialization.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class RankInfo(
        val rankId: String?,
        val rankDesc: String?,
        val rankType: String?,
        val categoryCode: String?,
        val boardPeriod: String?) : Serializable {
    companion object {
        private const val serialVersionUID = -90022232L
    }
}
