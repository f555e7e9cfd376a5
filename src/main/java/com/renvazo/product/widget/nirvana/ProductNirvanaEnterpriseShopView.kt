/*
 * Builds a horizontal shop card for a product detail page from the shop in the detail data. It
 * shows a type tag, the name, a round logo, a star progress bar, three one-decimal sub-scores, the
 * business scope and up to three extra level tags. setProductNirvanaDetailData is the entry point:
 * it hides the card when there is no shop, and otherwise stores the entity and fills every child
 * view. The stored entity is shared with the click handler and onAttachedToWindow, which both
 * report an event keyed "shop." plus the shop id.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.ShopEntity
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.product.R
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.widget.CommonViewHelper
import com.renvazo.widget.tag.TagStyleManager

class ProductNirvanaEnterpriseShopView : ProductNirvanaBaseLinearLayoutView {

    /**
     * Last shop bound by updateShopViewData. The click and attach events read it only when they
     * fire, so the id part of their key is empty until data is set.
     */
    private var mShopEntity: ShopEntity? = null
    /**
     * Registered through setOnGoShopCall. It may stay null, and then a click only reports the
     * event.
     */
    private var mGoShopCall: (() -> Unit)? = null

    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Shared by all three constructors. It inflates the layout into this view, then forces a
     * vertically centered row with 15dp side padding, 12dp top and bottom padding, and a white
     * background.
     */
    private fun init(context: Context?) {
        LinearLayout.inflate(context, R.layout.product_nirvana_widget_enterprise_shop_view, this)
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val paddingX = Utils.dip2px(15)
        val paddingY = Utils.dip2px(12)
        setPadding(paddingX, paddingY, paddingX, paddingY)
        setBackgroundResource(R.color.cl_white)
    }

    /**
     * Counts as empty in exactly the case where setProductNirvanaDetailData hides the view: no
     * shop in the detail data.
     */
    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        return detailData?.productSubInfo?.shop == null
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        val shopEntity = detailData?.productSubInfo?.shop
        // A null detail data, null sub-info or null shop all end here, and GONE also frees the
        // card's layout space.
        if (shopEntity == null) {
            visibility = View.GONE
            return
        }
        // Set back to visible because an earlier call may have hidden this view.
        visibility = View.VISIBLE
        updateShopViewData(shopEntity)
    }

    private fun updateShopViewData(shopEntity: ShopEntity) {
        mShopEntity = shopEntity
        // Each call replaces the listener. It reads mShopEntity at click time, so it reports the
        // latest bound shop and then runs the navigation callback.
        setOnClickListener {
            exposureEvent("", with(StringBuilder()) {
                append("shop.")
                append(mShopEntity?.id ?: "")
                toString()
            })
            mGoShopCall?.invoke()
        }

        // True when any level entry has levelType exactly "kaShop", compared case-sensitively; a
        // null list or null entries give false. The result picks both the tag text and the tag
        // style key.
        val isHeart = shopEntity.userLevels?.find {
            it?.levelType == "kaShop"
        } != null
        findViewById<TextView>(R.id.shopTypeTagView).run {
            text = if (isHeart) "心选门店" else "优选门店"
        }
        TagStyleManager.apply(findViewById<TextView>(R.id.shopTypeTagView), if (isHeart) "shop_property_shop_heart" else "shop_property_shop")
        findViewById<TextView>(R.id.shopName).text = shopEntity.name
        HImageLoader.loadCircle(context, NetUtils.url(shopEntity.logo, findViewById(R.id.shopAvatar)), R.drawable.icon_empty_image, findViewById(R.id.shopAvatar))
        // The star value is scaled by ten and truncated, so a star of 4.56 gives progress 45.
        findViewById<ProgressBar>(R.id.shopScoreProgress).progress = (shopEntity.star * 10).toInt()
        // Rounds to one decimal, so 4.56 becomes "4.6"; the decimal separator follows the default
        // locale.
        val technologyScore = String.format("%.1f", shopEntity.technologyScore)
        val serviceScore = String.format("%.1f", shopEntity.serviceScore)
        val environmentScore = String.format("%.1f", shopEntity.businessScore)
        val scoreText = "技术${technologyScore}丨服务${serviceScore}丨环境${environmentScore}"
        // The pattern matches a digit with an optional point and an optional second digit, such as
        // "4.6". This picks out each score inside the joined text for the given color.
        val shopScoreText = SpanUtils.Builder(scoreText, "\\d\\.?\\d?", true)
            .setColor(0xFFBE865D.toInt())
            .build()
        findViewById<TextView>(R.id.shopScoreDetail).text = shopScoreText
        findViewById<TextView>(R.id.shopBusinessScope).run {
            text = "主营：${shopEntity.businessScope}"
            // Hidden when the scope is null or empty, so the label prefix never shows on its own.
            visibility = if (TextUtils.isEmpty(shopEntity.businessScope)) View.GONE else View.VISIBLE
        }
        // Tags from a previously bound shop are cleared and the row is hidden before rebuilding.
        // The row reappears only once a tag view is actually added.
        findViewById<LinearLayout>(R.id.mExtraTagView).run {
            removeAllViews()
        }
        findViewById<LinearLayout>(R.id.mExtraTagView).run {
            visibility = View.GONE
        }
        // The loop dereferences userLevels with !!, so this branch requires the list to be
        // non-null whenever isNucleicIcon() returns true.
        if (shopEntity.isNucleicIcon()) {
            for (userLevels in shopEntity.userLevels!!) {
                if (userLevels == null) continue
                // Caps the row at three tags; later entries are ignored even when recognized.
                if (findViewById<LinearLayout>(R.id.mExtraTagView).childCount >= 3) break
                // Level types are compared ignoring case. Unrecognized types give null and are
                // skipped without counting toward the cap.
                val view: View? = when {
                    "nucleic".equals(userLevels.levelType, true) -> {
                        val content = Utils.getCovid19PassText()
                        CommonViewHelper.createCovid19Immunity(context, content)
                    }
                    "vaccine".equals(userLevels.levelType, true) -> {
                        val content = Utils.getCovid19InjectText()
                        CommonViewHelper.createCovid19Immunity(context, content)
                    }
                    "aromaticBeauty".equals(userLevels.levelType, true) -> {
                        CommonViewHelper.createTagView(context, "芳香美容", 0xFFF6EADC.toInt(), 0xFF846745.toInt())
                    }
                    "goodRecommend".equals(userLevels.levelType, true) -> {
                        CommonViewHelper.createTagView(context, "好物推荐", 0xFFF6EADC.toInt(), 0xFF846745.toInt())
                    }
                    else -> null
                }
                if(view == null) continue
                val margins = Utils.dip2px(6f)
                // Each tag is wrap-content wide and 16dp tall, with a 6dp gap on its right.
                val hP = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(16f))
                hP.setMargins(0, 0, margins, 0)
                findViewById<LinearLayout>(R.id.mExtraTagView).addView(view, hP)
                findViewById<LinearLayout>(R.id.mExtraTagView).run {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Stores the action that runs after a click reports its event. Replacing it changes later
     * clicks without rebinding data.
     */
    fun setOnGoShopCall(goShopCall: () -> Unit) {
        mGoShopCall = goShopCall
    }

    /**
     * Reports the same key as a click each time the view is attached. If the view is attached
     * before data is bound, the key is just "shop.".
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        exposureEvent("", with(StringBuilder()) {
            append("shop.")
            append(mShopEntity?.id ?: "")
            toString()
        })
    }
}
