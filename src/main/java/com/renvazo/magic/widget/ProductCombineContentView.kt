/*
 * Shows a treatment-card plan for a product detail page, and stays hidden until setData receives a
 * ProductDetail that carries a cardDetailsPageModel. The model's setData builds a summary line, a
 * service deadline and a list of product rows. When collapsed, the list shows rows 0..maxDisplay,
 * and a toggle appends or removes the remaining rows. maxDisplay, isShowAll and the row container
 * are shared between setData and the toggle's click listener. addProductView inflates each row and
 * uses addTag for service-mode labels. Row and toggle clicks go to mListener and clickEvent.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.model.MagicBaseData
import com.renvazo.base.product.model.CardDetailsPageModel
import com.renvazo.base.product.model.CardProductModel
import com.renvazo.base.product.domain.ProductDetail
import com.renvazo.common.image.HImageLoader
import com.renvazo.magic.product.ProductDetailBaseMagicWidget

import kotlinx.android.synthetic.main.view_magic_combine_content.view.*

/**
 * 项目详情-疗程卡方案内容
 */
class ProductCombineContentView : ProductDetailBaseMagicWidget {
    // Holds the last row index shown when collapsed, not a row count, so the default 4 shows five
    // rows (indices 0..4).
    private var maxDisplay = 4
    private var isShowAll = false

    init {
        // Inflates into this view and hides it, so nothing shows before valid data arrives.
        View.inflate(context, R.layout.view_magic_combine_content, this)
        visibility = View.GONE
        // This is the default heading, which setData replaces with a non-empty typeDesc.
        mTitleTv.text = "疗程卡信息"
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs, defStyleAttr)


    override fun setData(data: MagicBaseData?, widgetSpm: String?) {
        super.setData(data, widgetSpm)
        if (data != null && data is ProductDetail && data.cardDetailsPageModel != null) {
            visibility = View.VISIBLE
            setData(data.cardDetailsPageModel)
        } else {
            visibility = View.GONE
        }
    }

    fun setData(entity: CardDetailsPageModel?) {
        if (entity == null) {
            visibility = View.GONE
            return
        }

        // Builds the summary, so 2 goods and 3 services give "含2件实物3次服务"; if both counts are 0,
        // only "含" remains.
        var typeStr = "含"
        if (entity.totalShiWuCount > 0) {
            typeStr += "${entity.totalShiWuCount}件实物"
        }

        if (entity.totalServiceCount > 0) {
            typeStr += "${entity.totalServiceCount}次服务"
            // Converts days to months, rounding up: 45 days gives 1 + 1 = 2 months and 60 days
            // gives exactly 2.
            val date = entity.effectTime / 30 + if (entity.effectTime % 30 == 0) 0 else 1
            mExpressDateTv.text = "自购买日起${date}个月内完成服务"
        } else {
            mExpressDateTv.text = ""
        }

        mProgramTitleTv.text = typeStr

        // A null product list returns here, before the old rows are cleared and before the final
        // visibility update.
        val productList: List<CardProductModel> = entity.productList ?: return

        if (mProductListLy.childCount > 0) {
            mProductListLy.removeAllViews()
        }
        // The rows are rebuilt collapsed, so the toggle state has to match.
        isShowAll = false

        val baseWidgetData = baseWidgetData
        if (baseWidgetData != null) {
            // Treats limit as a row count, so limit 3 gives maxDisplay 2 and three rows. A null
            // baseWidgetData keeps the previous maxDisplay.
            maxDisplay = if (baseWidgetData.limit > 0) {
                baseWidgetData.limit - 1
            } else {
                4
            }
        }

        entity.typeDesc.let {
            if (StringUtil.isNotEmpty(it)) {
                mTitleTv.text = it
            }

        }

        // Holds the last list index, which is -1 for an empty list, so the display loop is
        // skipped.
        val productSize = productList.size - 1
        // For example, 7 products with maxDisplay 4 give productSize 6 and showLastIndex 4, so
        // rows 0..4 are added and the toggle appears because 6 > 4.
        val showLastIndex = Math.min(maxDisplay, productSize)

        //默认显示(0,maxDisplay)
        if (showLastIndex >= 0) for (index in 0..showLastIndex) {
            addProductView(mProductListLy, productList[index], index)
        }

        if (productSize > showLastIndex) {
            mSeeAllProductLy.visibility = View.VISIBLE
            mAllProductArrowIv.setImageResource(if (isShowAll) R.drawable.icon_black_arrow_up else R.drawable.icon_black_arrow_down)
            mSeeAllTv.text = "查看全部项目内容"
            // The listener is replaced on every setData call; isShowAll is reset when the rows
            // are rebuilt, so the arrow drawable above starts in the collapsed state.
            mSeeAllProductLy.setOnClickListener {
                // Collapsing removes children from the end down to index maxDisplay+1. Expanding
                // appends the rest with their list indices, so click reports use each product's
                // position in productList.
                if (isShowAll) {
                    //收起全部
                    for (index in mProductListLy.childCount - 1 downTo maxDisplay + 1) {
                        mProductListLy.removeViewAt(index)
                    }
                } else {
                    //展开全部
                    for (index in maxDisplay + 1..productList.size - 1) {
                        addProductView(mProductListLy, productList[index], index)
                    }
                }
                isShowAll = !isShowAll
                mAllProductArrowIv.setImageResource(if (isShowAll) R.drawable.icon_black_arrow_up else R.drawable.icon_black_arrow_down)
                mSeeAllTv.text = if (isShowAll) "收起" else "查看全部项目内容"
                // Requires mListener to be set before the toggle is clicked, because the non-null
                // assertion throws otherwise.
                mListener!!.onMultiProductWidgetSeeAllClick(isShowAll)
                clickEvent(spm, "查看全部项目内容")
            }
        } else {
            mSeeAllProductLy.visibility = View.GONE
        }
        visibility = View.VISIBLE
    }

    private fun addProductView(parent: LinearLayout, entity: CardProductModel, index: Int) {
        // The row is inflated without a parent, so its layout params are set explicitly before it
        // is added.
        val view = LayoutInflater.from(context).inflate(R.layout.view_magic_combine_item, null)

        HImageLoader.loadRound(context,
            NetUtils.urlString(entity.productImgUrl),
            R.drawable.icon_empty_image,
            3,
            view.findViewById(R.id.product_cover_iv))

        view.findViewById<TextView>(R.id.product_name_tv).text = entity.productName

        // A service product shows its count and price, e.g. "共3次，¥199", and may get both the home
        // and in-store tags. A physical item shows "x 3，¥199" with no tags.
        if (!entity.shiwu) {
            view.findViewById<TextView>(R.id.product_info_tv).text = "共" + entity.serviceNumber + "次，¥" + entity.originalPrice
            if (entity.serviceHome) {
                addTag(view.findViewById(R.id.tag_layout), "上门")
            }

            if (entity.serviceStory) {
                addTag(view.findViewById(R.id.tag_layout), "到店")
            }

        } else {
            view.findViewById<TextView>(R.id.product_info_tv).text = "x " + entity.serviceNumber + "，¥" + entity.originalPrice
        }

        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = Utils.dip2px(8f)
        view.layoutParams = params

        parent.addView(view)

        view.setOnClickListener {
            mListener!!.onMultiProductWidgetItemClick(entity, index)
            // Every "$" in spm is replaced by the row index, so "a.b.$" at index 2 becomes
            // "a.b.2".
            clickEvent(spm.replace("$", "$index"), "product.${entity.productId}")
        }

    }

    // Creates a small 10dp label with 2dp/1dp padding and a 5dp right gap, and appends it to the
    // row's tag layout.
    private fun addTag(parent: LinearLayout, tagStr: String) {
        val tagView = TextView(context)
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        tagView.setTextColor(ContextCompat.getColor(context, R.color.cl_be865d))
        tagView.setBackgroundResource(R.drawable.bg_c3902c_20_radius_1)
        val px2dip = Utils.dip2px(2f)
        val px1dip = Utils.dip2px(1f)
        tagView.setPadding(px2dip, px1dip, px2dip, px1dip)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.rightMargin = Utils.dip2px(5f)
        tagView.layoutParams = params
        tagView.text = tagStr
        parent.addView(tagView)
    }
}
