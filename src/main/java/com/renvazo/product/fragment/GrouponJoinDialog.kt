package com.renvazo.product.fragment

import android.content.Context
import android.widget.Button

import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.product.widget.dialog.ProductTextListDialog

/**
 * Invitation to the group buy the user was sent to (the product's joinGroup): how many are
 * missing and until when; "立即参团" hands the group's id to the join action.
 */
class GrouponJoinDialog(context: Context, detailData: ProductNirvanaDetailData) : ProductTextListDialog(context, "参与拼团") {
    private var mJoinAction: ((String) -> Unit)? = null

    init {
        val joinGroup = detailData.productSubInfo?.spellGroup?.joinGroup
        addLine(detailData.name)
        if (joinGroup != null) {
            addLine("还差${joinGroup.missNum}人成团，${joinGroup.overTime}结束")
        }
        val join = Button(context)
        join.text = "立即参团"
        join.setOnClickListener {
            dismiss()
            if (joinGroup != null) mJoinAction?.invoke(joinGroup.groupId)
        }
        addLineView(join)
    }

    fun setJoinAction(action: (String) -> Unit) {
        mJoinAction = action
    }
}
