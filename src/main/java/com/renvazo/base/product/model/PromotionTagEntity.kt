/*
 * Serializable tag carried in a promotion's tags list; only id is non-nullable.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class PromotionTagEntity(val color: String?, val desc: String?, val id: Int, val tag: String?,val openUrl:String?) : Serializable {

    companion object {
        private const val serialVersionUID = -90000010L
    }
}
