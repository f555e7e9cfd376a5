/*
 * Binds one recommended store product into an item view: its name, a rounded cover image, a
 * formatted price, and optional time and promotion labels. Each view is looked up with
 * findViewById on the stored view at every bind.
 */
package com.renvazo.magic.widget.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.cyrilin.base.R
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import com.renvazo.common.image.HImageLoader
import com.renvazo.widget.model.RecommendStoreProductEntity

class RecommendStoreViewHolder : BaseViewHolder{

    val mContext: Context
    val view: View

    constructor(mContext: Context, view: View):super(view){
        this.mContext = mContext
        this.view = view
    }

    fun setData(productContent: RecommendStoreProductEntity?) {
       // A null product returns at once, leaving the previous product's content in place.
       productContent?:return
        val nameView = view.findViewById<TextView>(R.id.mProductNameTv)
        nameView.text = productContent.name

        HImageLoader.loadRound(
                mContext,
                NetUtils.urlString(productContent.coverPic),
                R.drawable.icon_empty_image,
                3,
                view.findViewById<ImageView>(R.id.mProductCoverIv)
        )

        val priceView = view.findViewById<TextView>(R.id.mProductPriceTv)
        // The price text comes entirely from Utils.autoFormatPrice with the two flags shown.
        priceView.text =
                Utils.autoFormatPrice(productContent.price, false, true)

        // Each label is shown with its text when non-empty and hidden otherwise, so a reused view
        // never keeps a label from the last product.
        if (StringUtil.isNotEmpty(productContent.timeLabel)) {
            view.findViewById<TextView>(R.id.mTimeLabelTv).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.mTimeLabelTv).text = productContent.timeLabel
        } else {
            view.findViewById<TextView>(R.id.mTimeLabelTv).visibility = View.GONE
        }

        if (StringUtil.isNotEmpty(productContent.activeTagName)) {
            view.findViewById<TextView>(R.id.mPromotionTv).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.mPromotionTv).text = productContent.activeTagName
        } else {
            view.findViewById<TextView>(R.id.mPromotionTv).visibility = View.GONE
        }
    }

}
