/*
 * Fills a studio product card from a SimpleStudioProductEntity. It sets the name and a rounded
 * cover image, shows or hides the studio name, time label and promotion tag depending on whether
 * each is empty, and writes the price and a struck-through market price with a yen prefix. Each
 * view is looked up again on every call, and a null entity leaves the card untouched.
 */
package com.renvazo.magic.widget.adapter.holder

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.cyrilin.base.R
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil

import com.renvazo.common.image.HImageLoader
import com.renvazo.widget.model.SimpleStudioProductEntity

class StudioProductViewHolder(val mContext: Context, val view: View) : BaseViewHolder(view) {

    fun setData(productContent: SimpleStudioProductEntity?) {
        // Because of this early return, a recycled holder keeps the previous product's views.
        if (productContent == null) return
        val nameTv = view.findViewById<TextView>(R.id.mProductNameTv)
        nameTv.text = productContent.name
        // The cover URL passes through NetUtils.urlString before HImageLoader.loadRound loads it
        // into mProductCoverIv.
        HImageLoader.loadRound(mContext, NetUtils.urlString(productContent.coverPic), R.drawable.icon_empty_image, 3, view.findViewById<ImageView>(R.id.mProductCoverIv))
        // GONE removes the studio name's space when it is empty. Visibility is set in both
        // branches because the view may be recycled.
        if (StringUtil.isNotEmpty(productContent.studioName)) {
            val studioNameTv = view.findViewById<TextView>(R.id.mStudioNameTv)
            studioNameTv.visibility = View.VISIBLE
            studioNameTv.text = productContent.studioName
        } else {
            val studioNameTv = view.findViewById<TextView>(R.id.mStudioNameTv)
            studioNameTv.visibility = View.GONE
        }
        // An empty price clears mProductPriceTv.
        if (StringUtil.isNotEmpty(productContent.price)) {
            val priceTv = view.findViewById<TextView>(R.id.mProductPriceTv)
            // A price of "99" is shown as "¥99".
            priceTv.text = "¥${productContent.price}"
        } else {
            val priceTv = view.findViewById<TextView>(R.id.mProductPriceTv)
            priceTv.text = ""
        }
        val marketPriceTv = view.findViewById<TextView>(R.id.mMarketPriceTv)
        // The market price is shown when present. A null value leaves the text empty.
        marketPriceTv.text = productContent.marketPrice?.let { "¥$it" } ?: ""
        // Assigning flags replaces every other paint flag with strike-through and anti-aliasing,
        // so the market price is always drawn struck out.
        marketPriceTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The time label and the promotion tag follow the same show-or-GONE rule as the studio
        // name.
        if (StringUtil.isNotEmpty(productContent.timeLabel)) {
            val timeLabelTv = view.findViewById<TextView>(R.id.mTimeLabelTv)
            timeLabelTv.visibility = View.VISIBLE
            timeLabelTv.text = productContent.timeLabel
        } else {
            val timeLabelTv = view.findViewById<TextView>(R.id.mTimeLabelTv)
            timeLabelTv.visibility = View.GONE
        }
        if (StringUtil.isNotEmpty(productContent.activeTagName)) {
            val promotionTv = view.findViewById<TextView>(R.id.mPromotionTv)
            promotionTv.visibility = View.VISIBLE
            promotionTv.text = productContent.activeTagName
        } else {
            val promotionTv = view.findViewById<TextView>(R.id.mPromotionTv)
            promotionTv.visibility = View.GONE
        }
    }
}
