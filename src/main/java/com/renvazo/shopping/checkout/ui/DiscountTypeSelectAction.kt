/*
 * Applies the discount-type choice from the coupon dialog by mapping true to 2 and false to 1. It
 * then logs the change to two analytics calls, copies the value into mInfo and the summary view,
 * and reloads the checkout data.
 */
package com.renvazo.shopping.checkout.ui

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.stat.BiFormatBuilder

internal class DiscountTypeSelectAction(private val action: DiscountTypeChooseAction) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            action.activity.selectDiscountType = 2
        } else {
            action.activity.selectDiscountType = 1
            // Choosing type 1 also deselects every recommended card, when any exist.
            if (action.activity.mPriceInfo?.joinCard?.recommendCards != null) {
                for (card in action.activity.mPriceInfo?.joinCard?.recommendCards!!) {
                    card.selected = false;
                }
            }
        }
        // This is a fresh copy, so adding the value key leaves extraParams itself unchanged.
        val params = LinkedHashMap<String, String>()
        params.putAll(action.activity.extraParams)
        params["value"] = action.activity.selectDiscountType.toString()
        BiFormatBuilder.biRecordClick("b-order-submit.changeDiscountType.\$", "活动类型切换", action.activity.spmPre, "", params)
        HAnalytics.onEvent("b-order-submit.changeDiscountType.\$", params)
        action.activity.mInfo?.selectDiscountType = action.activity.selectDiscountType
        action.activity.mTotalSummaryView.updateSelectText(action.activity.selectDiscountType)
        action.activity.requestData()
    }
}
