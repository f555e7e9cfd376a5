/*
 * Fills one address row. The AOI name line is shown only when addressAoi is non-empty and is
 * hidden otherwise. For a default address, a small tag view is appended after whichever line is
 * visible. The bottom row's divider is made invisible.
 */
package com.renvazo.address.adapter.vh

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import com.renvazo.address.R
import com.renvazo.base.address.model.Address
import com.renvazo.base.exts.tagRight
import kotlinx.android.synthetic.main.item_adress_reset.view.*

class ResetAddressVh(itemView: View) : BaseViewHolder(itemView) {

    fun setData(context: Context, address: Address, isBottom: Boolean) {
        // A fresh tag TextView is built on every bind, though it is only attached when is_default
        // is true.
        val tvTag = TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            TextViewCompat.setTextAppearance(this, R.style.TagStyle_Store)
            setTextColor(ContextCompat.getColor(context, R.color.cl_be865d))
            setBackgroundResource(R.drawable.bg_store_10_c3902c_radius_1)
            gravity = Gravity.CENTER
            val padding = Utils.dip2px(2f)
            setPadding(padding, padding, padding, padding)
            text = "默认"
        }

        // Each branch sets text and visibility explicitly, because a recycled holder still carries
        // the state of the address it showed before.
        if (StringUtil.isNotEmpty(address.addressAoi)) {
            if (address.is_default) {
                itemView.mPoiNameTv.tagRight(
                    context,
                    address.addressAoi,
                    Utils.dip2px(5f),
                    tvTag
                )
            } else {
                itemView.mPoiNameTv.text = address.addressAoi
            }
            itemView.mPoiNameTv.visibility = View.VISIBLE
            itemView.mDescTv.text = address.displayAddress
        } else {
            itemView.mPoiNameTv.visibility = View.GONE
            if (address.is_default) {
                itemView.mDescTv.tagRight(
                    context,
                    address.displayAddress,
                    Utils.dip2px(5f),
                    tvTag
                )
            } else {
                itemView.mDescTv.text = address.displayAddress
            }
        }

        if (isBottom) {
            // INVISIBLE rather than GONE keeps the divider's space, so the last row keeps the same
            // height as the others.
            itemView.mBottomLine.visibility = View.INVISIBLE
        } else {
            itemView.mBottomLine.visibility = View.VISIBLE
        }
    }
}
