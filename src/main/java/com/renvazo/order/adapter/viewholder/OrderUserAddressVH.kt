/*
 * Binds one Address into a list row where the user picks and manages delivery addresses. The row
 * shows the buyer name and phone, an optional AOI name, the display address, a default-address
 * toggle, a selection check mark, an out-of-area tag for unavailable addresses and an error tip.
 * setData is meant to run on every bind; each view it changes is set in both branches, so a reused
 * row takes nothing from its last address. Delete and set-default taps are passed to the optional
 * OnAddressListener.
 */
package com.renvazo.order.adapter.viewholder

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.renvazo.address.adapter.OnAddressListener
import com.renvazo.base.address.model.Address
import com.renvazo.base.exts.tagRight
import com.renvazo.order.R

class OrderUserAddressVH(itemView: View) : BaseViewHolder(itemView) {
    var ivCheckBox: ImageView = itemView.findViewById<ImageView>(R.id.iv_check_box)
    var tvBuyerInfo: TextView = itemView.findViewById<TextView>(R.id.tv_buyer_info)
    var mAoiNameTv: TextView = itemView.findViewById<TextView>(R.id.aoi_name_tv)
    var tvAddress: TextView = itemView.findViewById<TextView>(R.id.tv_address)
    var ivDefaultAddress: ImageView = itemView.findViewById<ImageView>(R.id.iv_default_address)
    var tvDefaultAddress: TextView = itemView.findViewById<TextView>(R.id.tv_default_address)
    var tvAddressEdit: TextView = itemView.findViewById<TextView>(R.id.tv_address_edit)
    var tvAddressDelete: TextView = itemView.findViewById<TextView>(R.id.tv_address_delete)
    var tvErrorTips: TextView = itemView.findViewById<TextView>(R.id.tv_error_location_tips)


    /**
     * Fills every view from address and marks the row checked when its id matches selectedAddress.
     * Pass null for selectedAddress when nothing is chosen, and null for onAddressListener to make
     * taps do nothing.
     */
    fun setData(context: Activity, address: Address, selectedAddress: Address?, onAddressListener: OnAddressListener?) {
        // If either name or mobile is empty the line is cleared; otherwise it reads the name, two
        // spaces, then the mobile as formatted by formatPhoneNo.
        if (StringUtil.isAnyEmpty(address.buyerName, address.buyerMobile)) {
            tvBuyerInfo.text = ""
        } else {
            tvBuyerInfo.text = address.buyerName + "  " + StringUtil.formatPhoneNo(address.buyerMobile)
        }
        if (StringUtil.isNotEmpty(address.addressAoi)) {
            mAoiNameTv.text = address.addressAoi
            mAoiNameTv.visibility = View.VISIBLE
        } else {
            mAoiNameTv.visibility = View.GONE
        }


        tvAddress.text = address.getDisplayAddress()

        // Both the icon and the label are set in each branch, so the default state never stays
        // over from an earlier bind.
        if (address.is_default) {
            ivDefaultAddress.setImageResource(R.drawable.icon_pinglun_selected)
            tvDefaultAddress.text = "默认地址"
        } else {
            ivDefaultAddress.setImageResource(R.drawable.icon_pinglun_unselect)
            tvDefaultAddress.text = "设为默认"
        }

        // Hidden first so a reused row drops an old check mark; it shows only for an available
        // address whose id equals the selected id, ignoring case.
        ivCheckBox.visibility = View.GONE
        //判断地址是否可选
        if (address.available) {
            //可选的地址  判断是否选中
            if (address.addressId.equals(getSelectedAddressId(selectedAddress), ignoreCase = true)) {
                ivCheckBox.visibility = View.VISIBLE
                ivCheckBox.setImageResource(R.drawable.icon_order_address_selected)
            }
        } else {
            // For an unavailable address, a gray out-of-area label with 2dp padding on every side
            // is built here. It goes after the AOI name when there is one, else after the display
            // address, passed with a 5dp value.
            val view = TextView(context)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            TextViewCompat.setTextAppearance(view, R.style.TagStyle_Gray_Address)
            view.setBackgroundResource(R.drawable.bg_10_999_radius_1)
            view.setTextColor(ContextCompat.getColor(context, R.color.cl_999))
            view.setText(R.string.label_address_out_area)
            view.gravity = Gravity.CENTER
            val dip = Utils.dip2px(2f)
            view.setPadding(dip, dip, dip, dip)

            if (StringUtil.isNotEmpty(address.addressAoi)) {
                mAoiNameTv.tagRight(
                    context,
                    address.addressAoi,
                    Utils.dip2px(5f),
                    view
                )
            } else {
                tvAddress.tagRight(context, address.getDisplayAddress(), Utils.dip2px(5f), view)
            }
        }

        // A non-empty notLegalDes both shows the tip text and, below, grays out the buyer, AOI and
        // address text.
        if (StringUtil.isEmpty(address.notLegalDes)) {
            tvErrorTips.visibility = View.GONE
        } else {
            tvErrorTips.visibility = View.VISIBLE
            tvErrorTips.text = address.notLegalDes
        }
        if (EmptyUtils.isEmpty(address.notLegalDes)) {
            tvBuyerInfo.setTextColor(ContextCompat.getColor(context, R.color.cl_t1a))
            mAoiNameTv.setTextColor(ContextCompat.getColor(context, R.color.cl_t1a))
            tvAddress.setTextColor(ContextCompat.getColor(context, R.color.cl_838587))
        } else {
            tvBuyerInfo.setTextColor(ContextCompat.getColor(context, R.color.cl_b7babd))
            mAoiNameTv.setTextColor(ContextCompat.getColor(context, R.color.cl_b7babd))
            tvAddress.setTextColor(ContextCompat.getColor(context, R.color.cl_b7babd))
        }

        // Listeners are set again on each bind so a tap always acts on the current address, not on
        // an earlier one.
        tvAddressDelete.setOnClickListener { onAddressListener?.onDelete(address) }
        ivDefaultAddress.setOnClickListener { onAddressListener?.onSetDefault(address) }
        tvDefaultAddress.setOnClickListener { onAddressListener?.onSetDefault(address) }

    }


    /**
     * Gives the selected id, or an empty string when there is no selection or its id is empty, so
     * setData can compare strings without a null check.
     */
    private fun getSelectedAddressId(curAddress: Address?): String {
        return if (curAddress != null && !EmptyUtils.isEmpty(curAddress.addressId)) {
            curAddress.addressId
        } else ""
    }

}
