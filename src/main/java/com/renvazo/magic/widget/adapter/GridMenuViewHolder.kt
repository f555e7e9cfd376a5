/*
 * Holds one grid menu cell. Its constructor fixes the cell, icon and promotion icon sizes passed
 * in by GridMenuAdapter, and setData fills the title, text color, both images and icon padding
 * from a HomeWidgetGridMenuContent.
 */
package com.renvazo.magic.widget.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils
import com.renvazo.common.image.HImageLoader
import com.renvazo.widget.model.HomeWidgetGridMenuContent

class GridMenuViewHolder(
    itemView: View,
    itemIconDimen: Int,
    itemPromotionIconDimen: Int,
    mItemHeight: Int,
    mItemRootWidth: Int
) : RecyclerView.ViewHolder(itemView) {

    private var mIcon: ImageView
    private var mTitle: TextView
    private var mPromotionIcon: ImageView
    private var mRootView: View

    init {
        mIcon = itemView.findViewById(R.id.icon)
        mTitle = itemView.findViewById(R.id.title)
        mPromotionIcon = itemView.findViewById(R.id.promotion_icon)
        mRootView = itemView.findViewById<RelativeLayout>(R.id.root_item)

        // Sizes are set once per holder, so binding new data never changes them; only holders
        // created after a size change pick it up.
        mRootView.layoutParams.height = mItemHeight
        mRootView.layoutParams.width = mItemRootWidth

        mIcon.layoutParams.width = itemIconDimen
        mIcon.layoutParams.height = itemIconDimen

        mPromotionIcon.layoutParams.width = itemPromotionIconDimen
        mPromotionIcon.layoutParams.height = itemPromotionIconDimen
    }

    fun setData(data: HomeWidgetGridMenuContent?) {
        // A null item leaves the views showing whatever was bound before.
        if (data == null) return
        mTitle.text = data.categoryName
        mTitle.setTextColor(Utils.parseColor(data.textColor))
        // The corner image goes to mPromotionIcon and the main image to mIcon; both URLs pass
        // through replaceIllegalString and then urlString before loading.
        HImageLoader.loadDontAnimate(
            itemView.context,
            NetUtils.urlString(Utils.replaceIllegalString(data.cornerImageUrl), mPromotionIcon),
            mPromotionIcon
        )

        HImageLoader.loadDontAnimate(
            itemView.context,
            NetUtils.urlString(Utils.replaceIllegalString(data.imageUrl), mIcon),
            mIcon
        )

        //设置Padding
        if (data.needPadding) {
            val paddingLeft = Utils.dip2px(data.paddingLeft)
            val paddingRight = Utils.dip2px(data.paddingRight)
            val paddingTop = Utils.dip2px(data.paddingTop)
            val paddingBottom = Utils.dip2px(data.paddingBottom)
            mIcon.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        } else {
            // Reset explicitly so a recycled holder does not keep padding from a previous item
            // that needed it.
            mIcon.setPadding(0, 0, 0, 0)
        }
    }

}
