/*
 * Binds one store or service address row in the order address list. setData marks the row checked
 * when its address id matches the selected address id, ignoring case. It shows the buyer line only
 * when both name and mobile are present. It may also build a small tag TextView (out of area,
 * studio, or store) that tagRight places after the address text. The tag branches are tried in
 * order, so an unavailable studio shows only the out-of-area tag.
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
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.address.model.Address
import com.renvazo.base.address.model.ShopAddressEntity
import com.renvazo.base.exts.tagRight
import com.renvazo.order.R

/**
 * 获取门店地址数据展示
 */

class OrderStoreAddressVh(itemView: View) : BaseViewHolder(itemView){
    var tvAddressEditStore: TextView = itemView.findViewById(R.id.tv_address_edit_store)
    var tvBuyerInfoStore: TextView = itemView.findViewById(R.id.tv_buyer_info_store)
    var vSpaceStore: View = itemView.findViewById(R.id.v_space_store)
    var ivCheckBox: ImageView = itemView.findViewById(R.id.iv_check_box)
    var tvAddress: TextView = itemView.findViewById(R.id.tv_address)

    /**
     * context is used to create and style the tag view. serviceAddress may be modified here, and
     * selectedAddress may be null, in which case no row is checked.
     */
    fun setData(context: Activity, serviceAddress: ShopAddressEntity, selectedAddress: Address?) {

        vSpaceStore.visibility = View.VISIBLE
        // Resetting the check box on every bind stops a reused holder from keeping a previous
        // row's check.
        ivCheckBox.visibility = View.GONE
        // Matching ignores case, so "A12" and "a12" count as the same address.
        if(selectedAddress != null &&
                serviceAddress.getAddressId().equals(getSelectedAddressId(selectedAddress), ignoreCase = true)) {
            // Contact details are copied from the selected address into serviceAddress only when
            // the selection has both a buyer name and a mobile and the store entry has neither; this
            // mutates the passed entity, so the copy persists beyond this bind.
            if(StringUtil.isNotEmpty(selectedAddress.buyerName) &&
                    StringUtil.isNotEmpty(selectedAddress.buyerMobile)&&
                    StringUtil.isEmpty(serviceAddress.buyerName) &&
                    StringUtil.isEmpty(serviceAddress.buyerMobile) ){
                serviceAddress.buyerMobile = selectedAddress.buyerMobile
                serviceAddress.buyerName = selectedAddress.buyerName
            }
            ivCheckBox.visibility = View.VISIBLE
            ivCheckBox.setImageResource(R.drawable.icon_order_address_selected)
        }
        // Both values are needed: a name without a mobile leaves the line blank rather than
        // half-filled.
        if(StringUtil.isAnyEmpty(serviceAddress.buyerName, serviceAddress.buyerMobile)){
            tvBuyerInfoStore.text = ""
        }else{
            // Name and formatted phone are joined by two spaces.
            tvBuyerInfoStore.text = serviceAddress.buyerName + "  " +
                    StringUtil.formatPhoneNo(serviceAddress.buyerMobile)
        }

        var tagTV: TextView? = null
        if (!serviceAddress.available){
            tagTV = TextView(context)
            tagTV.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // The gray out-of-area style and background come from this module's resources, while
            // the studio and store tags use the address module's resources.
            TextViewCompat.setTextAppearance(tagTV, R.style.TagStyle_Gray_Address)
            tagTV.setBackgroundResource(R.drawable.bg_10_999_radius_1)
            tagTV.setTextColor(ContextCompat.getColor(context, R.color.cl_999))
            tagTV.setText(R.string.label_address_out_area)
            tagTV.gravity = Gravity.CENTER
            // 2.0 dp is converted to pixels and applied on all four sides of the tag.
            val padding = Utils.dip2px(2.0f)
            tagTV.setPadding(padding, padding, padding, padding)
            tagTV.setText(R.string.label_address_out_area)
        }
        else if (serviceAddress.isStudio){ // 工作室
            tagTV = TextView(context)
            tagTV.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            TextViewCompat.setTextAppearance(tagTV, com.renvazo.address.R.style.TagStyle_Store)
            tagTV.setTextColor(ContextCompat.getColor(context, com.renvazo.address.R.color.cl_c3902c))
            tagTV.setBackgroundResource(com.renvazo.address.R.drawable.bg_store_10_c3902c_radius_1)
            tagTV.gravity = Gravity.CENTER
            val padding = Utils.dip2px(2.0f)
            tagTV.setPadding(padding, padding, padding, padding)
            tagTV.setText(R.string.str_label_studio)
        }
        else if(serviceAddress.isStoreSelf){
            tagTV = TextView(context)
            tagTV.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            TextViewCompat.setTextAppearance(tagTV, com.renvazo.address.R.style.TagStyle_Store)
            tagTV.setTextColor(ContextCompat.getColor(context, com.renvazo.address.R.color.cl_c3902c))
            tagTV.setBackgroundResource(com.renvazo.address.R.drawable.bg_store_10_c3902c_radius_1)
            tagTV.gravity = Gravity.CENTER
            val padding = Utils.dip2px(2.0f)
            tagTV.setPadding(padding, padding, padding, padding)
            tagTV.setText(R.string.str_label_store)
        }

        // The tag is placed to the right of the address with a 5 dp gap. Without a tag, plain text
        // is set, which replaces any tagged text left from an earlier bind.
        if (tagTV != null) {
            tagTV.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            tvAddress.tagRight(context, serviceAddress.getDisplayAddress(), Utils.dip2px(5.0F), tagTV)
        } else {
            tvAddress.text = serviceAddress.getDisplayAddress()
        }
    }

    /**
     * A null selection or a null addressId both become "".
     */
    private fun getSelectedAddressId(selectedAddress: Address?): String =
            selectedAddress?.addressId ?: ""

}
