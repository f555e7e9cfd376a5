/*
 * Preview data for paying an extra fee on a package order. It carries the order and service
 * sequences, the amount, the remaining pay time and the stage, plus a static check for unusable
 * instances.
 */
package com.renvazo.order.data.protocol

import cn.cyrilin.base.utils.StringUtil

/**
 * 套包补差支付预览
 */
class ExtraFeePayEntity {

    var orderType: String? = null

    var orderSeq: String? = null

    var serviceSeq: String? = null


    //付款金额
    var amount: String? = null

    var remainPayTime: Long = 0
    var stage: Int = 0

    //补差金额seq
    var extraSeq: String? = null

    companion object {

        /**
         * Returns true for a null entity or one whose orderSeq or serviceSeq is empty. Amount and
         * extraSeq are not checked.
         */
        fun checkNull(extraFeePayEntity: ExtraFeePayEntity?): Boolean {
            return extraFeePayEntity == null || StringUtil.isEmpty( extraFeePayEntity.orderSeq) ||
                    StringUtil.isEmpty(extraFeePayEntity.serviceSeq)
        }
    }

}
