/*
 * A card in the detail page's promotion list advertising the joint card. It shows the best
 * discount and the largest saving for this order, and opens the card list dialog when its action
 * button is tapped.
 */
package com.renvazo.product.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

import com.renvazo.base.exts.shapes
import com.renvazo.base.product.model.ProductJoinCardInfo
import com.renvazo.product.R
import com.renvazo.product.card.ui.JoinCardListDialog
import com.renvazo.util.visibleOrGone

/**
 * @des  :详情页活动券列表 万店联名卡视图
 */
class PromotionListJoinCardView  @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {
    /**
     * Styles the action button once, at construction, with a red rounded background.
     */
    init {
        inflate(
            context,
            R.layout.product_detail_promotion_list_dialog_join_card_item,
            this
        );
        val drawable = GradientDrawable()
        drawable.setColor(Utils.parseColor("#FF4F4F"))
        drawable.shapes(11)
        findViewById<TextView>(R.id.promotionAction).background = drawable
    }

    /**
     * The title always interpolates the raw discount value. The saving line stays visible only
     * when extraPrice parses to a number above zero; a non-numeric value counts as 0.0 and hides
     * it.
     */
    fun fillData(
        productId: String?,
        joinCardEntity: ProductJoinCardInfo,
        call:() ->Unit,
    ) {
        this.apply {
            findViewById<TextView>(R.id.promotionTitle).text =
                "使用万店联名卡最高可享${joinCardEntity.discount}折"

            findViewById<TextView>(R.id.promotionDescText).text =
                "本单最高可节省${joinCardEntity.extraPrice}元"

            val price = joinCardEntity.extraPrice.toDoubleOrNull() ?: 0.0


            findViewById<TextView>(R.id.promotionDescText).visibility =
                (price > 0).visibleOrGone()

            // Tapping does nothing when productId is null; otherwise the caller's callback runs
            // before the dialog for that product is shown.
            this.findViewById<TextView>(R.id.promotionAction)
                .setOnClickListener {
                    if (productId != null) {
                        call.invoke();
                        JoinCardListDialog(context,productId).show();
                    }

                }
        }
    }
}
