package com.renvazo.base.product.model

import java.io.Serializable

/**
 * @desc: sku 是否可以购买信息
 */
data class ProductSkuCheckBuyData(
    val buy: Boolean, //可以预约
    val dialog: Boolean, //弹框提示
    val code: String, //code码
    val msg: String // 内容
) : Serializable {
    companion object {
        /**
         * A fixed UID keeps serialized instances readable after the class changes.
         */
        private const val serialVersionUID = -90010983L
    }
}
