/*
 * Models one right and turns its status and remaining time into display values. needLeftTime
 * controls both descText and needCountDown: one or more whole days left gives day text, and less
 * than a day switches to a countdown.
 */
package com.renvazo.widget.model

import cn.cyrilin.base.utils.EmptyUtils

class GiftListRightEntity {
    var id: String? = null
    var name: String? = null
    var subName: String? = null

    var subType: Int = 0
    var type: Int = 0

    var url: String? = null
    var promotionVal: String? = null
    var useCountdown: Long = 0//剩余时间 ms
    var targetTime: Long = 0//剩余时间 ms
    var rightsStatusView: Int = 0// Android 使用1可用 2已领完立即领取 3不可用（购买金卡）


    //优惠券可用的产品集合，可以为空
    var rightsProductList: List<GiftListProduct>? = null

    /**
     * Zero when the product list is judged empty.
     */
    val productSize: Int get() {
        return if (EmptyUtils.isNotEmpty(rightsProductList)) rightsProductList!!.size else 0
    }

    //权益可用时间
    val descText: String get() {
        return if (needLeftTime()) {
            // Integer division truncates, so 36 hours gives 1 day and 20 hours gives 0, which
            // yields an empty string.
            var day = useCountdown / 1000 / 60 / 60 / 24
            if (day > 0)
                "还剩" + day + "天过期"
            else
                ""
        } else {
            subName ?: ""
        }
    }

    val countDown: Long get() {
        // A positive targetTime takes priority over useCountdown.
        return if (targetTime > 0) targetTime else useCountdown
    }

    val isDiscount: Boolean get() {
        return subType == 50
    }

    val isGoldCard: Boolean get() {
        return type == 2
    }

    val isCoupon: Boolean get() {
        return type == 1
    }

    fun needCountDown(): Boolean {
        return if (needLeftTime()) {
            var day = useCountdown / 1000 / 60 / 60 / 24
            // Matches the empty-text case in descText.
            day <= 0
        } else {
            false
        }

    }

    fun needLeftTime(): Boolean {
        // Because && binds tighter than ||, this means status 2 with time left, or a gold card at
        // status 3 with time left.
        return rightsStatusView == 2 && useCountdown > 0 || isGoldCard && rightsStatusView == 3 && useCountdown > 0
    }

}
