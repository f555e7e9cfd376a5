/*
 * Reacts to the remark input toggling by logging a remark click event to both analytics calls,
 * then resizing the recycler view's bottom padding.
 */
package com.renvazo.shopping.checkout.ui

import androidx.recyclerview.widget.RecyclerView

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.shopping.R
import com.renvazo.stat.BiFormatBuilder

internal class RemarkInputChangeAction(private val adapter: CheckoutActivity.Adapter) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        BiFormatBuilder.biRecordClick("b-order-submit.remark.\$", "设置备注", adapter.activity.spmPre, "", adapter.activity.extraParams)
        HAnalytics.onEvent("b-order-submit.remark.\$", adapter.activity.extraParams)
        // True sets dp2px(300F) of bottom padding and false sets dp2px(30F); the other three sides
        // stay 0.
        adapter.activity.findViewById<RecyclerView>(R.id.recyclerView).setPadding(0, 0, 0, UIUtils.dp2px(if (it) 300F else 30F))
    }
}
