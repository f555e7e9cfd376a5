/*
 * Renders the shop header row of a product detail page: name, rating, round logo, level stars, up
 * to three honor tags, a hot-rank tag, and a go-to-shop button. setProductNirvanaDetailData reads
 * the shop from productSubInfo, hides the row when there is none, and otherwise hands it to
 * updateShopViewData. updateShopViewData fills every child view and picks the theme color from the
 * studio flag. Taps on the row or the button log an exposure event and run the callback registered
 * through setOnGoShopCall. The bound shop is kept so its id can label both click and attach
 * events.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.exts.shapes
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.ShopEntity
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.product.R
import com.renvazo.widget.CommonViewHelper

import kotlinx.android.synthetic.main.product_nirvana_widget_shop_view.view.*

class ProductNirvanaShopView : ProductNirvanaBaseLinearLayoutView {
    // Holds the most recently bound shop. It is read when a click happens and when the view is
    // attached. While it is null, event ids become just "shop.".
    private var mShopEntity: ShopEntity? = null
    // Registered by the host. While it is unset, clicks only log the event.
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

    private fun init(context: Context?) {
        View.inflate(context, R.layout.product_nirvana_widget_shop_view, this)
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER_VERTICAL
        // Applies 15dp horizontal and 12dp vertical padding.
        val dip2px = Utils.dip2px(15)
        val dip2px1 = Utils.dip2px(12)
        setPadding(dip2px, dip2px1, dip2px, dip2px1)
        setBackgroundResource(R.color.cl_white)
    }

    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        // Returns true when detailData, productSubInfo or shop is null. The sku and data arguments
        // are ignored.
        return detailData?.productSubInfo?.shop == null
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        val shopEntity = detailData?.productSubInfo?.shop
        if (null == shopEntity) {
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        // detailData is known to be non-null here, because the non-null shopEntity was read from
        // it.
        updateShopViewData(shopEntity, detailData.isStudio())
    }

    private fun updateShopViewData(shopEntity: ShopEntity, isStudio: Boolean) {
        this.visibility = View.VISIBLE
        this.mShopEntity = shopEntity
        if (EmptyUtils.isNotEmpty(shopEntity.name)) {
            mShopNameTv.text = shopEntity.name
            mShopNameTv.visibility = View.VISIBLE
        } else {
            mShopNameTv.visibility = View.GONE
        }
        // One listener is shared by the button and the whole row. It reads mShopEntity when the
        // click happens, so after a rebind it reports the new shop's id.
        val mOnClickListener = OnClickListener {
            exposureEvent("", "shop.${mShopEntity?.id ?: ""}")
            mGoShopCall?.invoke()
        }
        mShopGoTv.setOnClickListener(mOnClickListener)
        this.setOnClickListener(mOnClickListener)
        //设置颜色
        val themeColorRes = if (isStudio) R.color.cl_5e51d5 else R.color.cl_cfb290
        val themeColor = ContextCompat.getColor(context, themeColorRes)
        mShopGoTv.setTextColor(themeColor)
        val bg = GradientDrawable()
        bg.shapes(14, themeColorRes, 0.5, R.color.cl_white)
        mShopGoTv.background = bg
        //好评率区域
        var satisfactionPercent = shopEntity.satisfactionPercent ?: ""
        if (EmptyUtils.isNotEmpty(satisfactionPercent)) {
            // Appends a percent sign only when one is missing, so "95" becomes "95%" and "95%" is
            // left unchanged.
            if (!satisfactionPercent.contains("%")) {
                satisfactionPercent = "$satisfactionPercent%"
            }
            mShopExtraInfoTv.visibility = View.VISIBLE
            val message = "好评度 $satisfactionPercent"
            val ss = SpannableStringBuilder(message)
            // The span covers only the percent value inside the message. With "95%", the prefix
            // "好评度 " is 4 characters, so the span runs from 4 to 7.
            val start = message.indexOf(satisfactionPercent)
            ss.setSpan(ForegroundColorSpan(themeColor),
                    start,
                    satisfactionPercent.length + start,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mShopExtraInfoTv.text = ss
        } else {
            mShopExtraInfoTv.visibility = View.GONE
        }
        //头像
        HImageLoader.loadCircle(context,
                NetUtils.url(shopEntity.logo, mShopCoverIv),
                R.drawable.icon_empty_image, mShopCoverIv)
        // 大师等级
        starLevelView.setLevel(
                shopEntity.artisanLevel ?: 0,
                shopEntity.artisanGlory ?: 0,
                shopEntity.artisanLevelValue ?: "",
                shopEntity.artisanTypeDesc, false)
        // 大师核酸疫苗荣誉
        mExtraTagView.removeAllViews()
        // The tag container is emptied and hidden on every bind, so rebinding never stacks tags.
        // It becomes visible only once a tag has actually been added.
        mExtraTagView.visibility = View.GONE
        if (shopEntity.isNucleicIcon()) {
            var view: View?
            for (item in shopEntity.userLevels!!) {
                if (item == null) continue
                // At most three tags are added. Null items and unrecognised level types add
                // nothing and do not count toward the limit.
                if (mExtraTagView.childCount >= 3) break
                // Reset on each item so an unrecognised type cannot re-add the previous item's
                // view.
                view = null
                if ("nucleic".equals(item.levelType, true)) {
                    val covid19PassText = Utils.getCovid19PassText()
                    view = CommonViewHelper.createCovid19Immunity(context, covid19PassText)

                } else if ("vaccine".equals(item.levelType, true)) {
                    val covid19InjectText = Utils.getCovid19InjectText()
                    view = CommonViewHelper.createCovid19Immunity(context, covid19InjectText)

                } else if ("aromaticBeauty".equals(item.levelType, true)) {
                    view = CommonViewHelper.createTagView(context, "芳香美容", 0xFFF6EADC.toInt(), 0xFF846745.toInt())

                } else if ("goodRecommend".equals(item.levelType, true)) {
                    view = CommonViewHelper.createTagView(context, "好物推荐", 0xFFF6EADC.toInt(), 0xFF846745.toInt())

                }

                if (view == null) continue
                // Each tag is wrap-content wide and 16dp tall, with a 6dp gap on its right.
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(16F))
                params.setMargins(0, 0, Utils.dip2px(6F), 0)
                mExtraTagView.addView(view, params)
                mExtraTagView.visibility = View.VISIBLE
            }
        }

        //热门榜单, 特殊样式(和当前大师等级都要显示)
        if (EmptyUtils.isNotEmpty(shopEntity.shopRankDesc)) {
            // Set independently of the level view, so both can be visible at the same time.
            mHotListTag.visibility = View.VISIBLE
            mHotListTag.setData(shopEntity.shopRankDesc)
        } else {
            mHotListTag.visibility = View.GONE
        }
    }

    fun setOnGoShopCall(goShopCall: () -> Unit) {
        // Replaces any callback registered earlier.
        mGoShopCall = goShopCall
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Logged on every attach. If attach happens before any shop is bound, the id part is
        // empty.
        exposureEvent("", "shop.${mShopEntity?.id ?: ""}")
    }
}
