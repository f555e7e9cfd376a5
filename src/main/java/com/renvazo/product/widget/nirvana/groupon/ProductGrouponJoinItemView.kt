/*
 * Holds two entry views, first and second, and fills them from the first two items of a list.
 * Clicks on either view go to one shared join action after a login check. The second view starts
 * hidden, and singleData keeps it hidden.
 */
package com.renvazo.product.widget.nirvana.groupon

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Settings

import com.renvazo.base.product.model.ProductSubGrouponInfo
import com.renvazo.product.R

import kotlinx.android.synthetic.main.product_nirvana_widget_groupon_join_item.view.*

class ProductGrouponJoinItemView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private var mJoinAction: ((ProductSubGrouponInfo)->Unit)? = null

    init {
        FrameLayout.inflate(context, R.layout.product_nirvana_widget_groupon_join_item, this)
        second.visibility = View.GONE
    }

    fun setGrouponJoinAction(action: ((ProductSubGrouponInfo) ->Unit)) {
        mJoinAction = action
    }

    fun fillData(list: List<ProductSubGrouponInfo>, singleData: Boolean) {
        first.fillData(list.getOrNull(0))
        second.fillData(list.getOrNull(1))

        // The second view is hidden after it is filled, so it stays hidden even when the list has
        // a second item, whatever fillData set.
        if (singleData){
            second.visibility= View.GONE
        }

        // Each listener looks up its index in the captured list. A list with no item at that index
        // makes the click do nothing beyond the login check.
        first.setOnClickListener { invokeAction(list.getOrNull(0)) }
        second.setOnClickListener { invokeAction(list.getOrNull(1)) }
    }

    private fun invokeAction(info: ProductSubGrouponInfo?){
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn()
            return
        }

        // Nothing runs when the item is null or when no action has been set through
        // setGrouponJoinAction.
        info?.run { mJoinAction?.invoke(this) }
    }
}
