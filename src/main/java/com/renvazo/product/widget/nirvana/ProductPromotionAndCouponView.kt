/*
 * Shows up to three chips for a product detail page: an optional join-card chip, then tagged
 * promotions, then coupons. Tapping the view opens PromotionListDialog. The dialog uses the data
 * kept from the last fillData call. Until fillData is called, or when it was given null, a tap
 * does nothing. When there is something to show, each fillData call clears and rebuilds the chip
 * group. It hides the whole view when there are neither tagged promotions nor coupons.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.cyrilin.base.utils.Utils

import com.google.android.material.chip.ChipGroup
import com.renvazo.base.product.model.ProductJoinCardInfo
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.PromotionItem
import com.renvazo.product.R
import com.renvazo.product.fragment.PromotionListDialog
import com.renvazo.util.visibleOrGone

import kotlin.math.min

class ProductPromotionAndCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Maximum number of chips in the group; coupons get whatever slots the join chip and
     * promotions leave.
     */
    private val mLimit = 3
    /**
     * Kept from the last fillData call so the click listener opens the dialog with the current
     * data.
     */
    private var mDetailData: ProductNirvanaDetailData? = null
    private var mJoinCardEntity: ProductJoinCardInfo? = null

    init {
        inflate(context, R.layout.product_detail_promotion_and_coupon, this)
        setOnClickListener {
            val data = mDetailData
            if (data != null) {
                PromotionListDialog(context, data, mJoinCardEntity).show()
            }
        }
    }

    fun fillData(detailData: ProductNirvanaDetailData?, joinCard: ProductJoinCardInfo?) {
        mDetailData = detailData
        mJoinCardEntity = joinCard

        val productSubInfo = detailData?.productSubInfo
        val promotions = productSubInfo?.promotions

        // Promotions without a tag name are dropped before counting, so a list of only untagged
        // promotions counts as none and can hide the view.
        val allPromotions = if (detailData != null && productSubInfo != null && promotions != null) {
            promotions.filter { !it.tagName.isNullOrEmpty() }
        } else null
        val coupons = detailData?.coupons
        // The join card only decides whether the extra chip appears; it never makes the view
        // visible by itself.
        val hasJoinCard = detailData?.productSubInfo?.showJoinCard() == true

        val hasPromotion = allPromotions?.isNotEmpty() == true
        val hasCoupon = coupons?.isNotEmpty() == true
        visibility = (hasPromotion || hasCoupon).visibleOrGone()
        val actionBtn = findViewById<TextView>(R.id.actionButton)
        // The label depends only on coupons: one text when any coupon exists, another otherwise.
        actionBtn.text = if (hasCoupon) "领券" else "查看"
        // Returning here skips clearing the chip group, so chips from an earlier call stay in the
        // hidden view.
        if (!hasPromotion && !hasCoupon) {
            return
        }
        findViewById<ChipGroup>(R.id.chipGroup).removeAllViews()
        if (hasJoinCard) {
            // -2 is WRAP_CONTENT width; the join chip gets a fixed 18dp height, while promotion
            // and coupon chips wrap in both directions.
            findViewById<ChipGroup>(R.id.chipGroup).addView(makeJoinView(), -2, Utils.dip2px(18))
        }
        if (hasPromotion) {
            // Promotions share the mLimit chip slots with the join card and coupons
            val showCount = min(when {
                // Slots left for promotions: 3 with neither coupons nor join card, 2 with one of
                // them, 1 with both.
                !hasCoupon || !hasJoinCard -> if (hasCoupon || hasJoinCard) 2 else mLimit
                else -> 1
            }, allPromotions!!.size)
            repeat(showCount) {
                findViewById<ChipGroup>(R.id.chipGroup).addView(makePromotionView(allPromotions[it]), -2, -2)
            }
        }
        if (hasCoupon) {
            // Coupons fill the slots left after the join chip and promotions. With a join card and
            // 1 promotion, 3 - 2 = 1 coupon. With no join card and 2 promotions, again 1. With no
            // join card and no promotions, up to 3.
            val showCount = min(mLimit - findViewById<ChipGroup>(R.id.chipGroup).childCount, coupons!!.size)
            repeat(showCount) {
                findViewById<ChipGroup>(R.id.chipGroup).addView(makeCouponView(coupons[it]), -2, -2)
            }
        }
    }

    private fun makePromotionView(promotionItem: PromotionItem): View {
        // Activity status 2 is what marks a promotion as pre-sale here. Such a chip gets a prefix
        // before the tag name and is set selected; other promotions show the tag name as is.
        val isPreSale = promotionItem.activityStatus == 2
        val tv = inflate(context, R.layout.product_detail_promotion_and_coupon_promotion, null) as TextView
        tv.text = if (isPreSale) "预告丨${promotionItem.tagName}" else promotionItem.tagName
        tv.isSelected = isPreSale
        return tv
    }

    private fun makeCouponView(coupon: String): View {
        // Inflated without a parent, so its layout params come from the addView call in fillData.
        val tv = inflate(context, R.layout.product_detail_promotion_and_coupon_coupon, null) as TextView
        tv.text = "券丨$coupon"
        return tv
    }

    private fun makeJoinView() : View {
        // Built in code rather than inflated: a background drawable, 4dp horizontal padding, and
        // 10dp text in a fixed color.
        val tv = TextView(context)
        tv.setBackgroundResource(R.drawable.product_detail_join_card_bg)
        tv.gravity= Gravity.CENTER
        val padding = Utils.dip2px(4)
        tv.setPadding(padding, 0, padding, 0)
        tv.text = "万店联名卡"
        tv.setTextColor(ContextCompat.getColor(context, R.color.cl_ebd7c0))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
        return tv
    }

}
