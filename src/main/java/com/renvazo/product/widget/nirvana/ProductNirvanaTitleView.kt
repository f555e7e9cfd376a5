/*
 * Renders a product's title block. It shows the name with an optional group-buy tag, a share
 * button whose text, colour and top icon follow the group-buy and cash-back flags, a group-buy
 * hint, and service type and promise texts. setProductNirvanaDetailData drives everything. It
 * calls the base setter first so fillServiceTypeAndSaleAmount can read productNirvanaDetailData.
 * The share button's click handler is supplied from outside through setTitleIconClick.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.util.getServiceTypeText
import com.renvazo.util.visibleOrGone

import kotlinx.android.synthetic.main.product_nirvana_widget_title_view.view.*

class ProductNirvanaTitleView : ProductNirvanaBaseLinearLayoutView {

    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context?){
        inflate(context, R.layout.product_nirvana_widget_title_view,this)
        orientation = LinearLayout.VERTICAL
        isBaselineAligned = false
        setBackgroundResource(R.color.cl_white)
        // 14dp bottom padding is the only padding; the other sides stay at 0.
        setPadding(0,0,0,Utils.dip2px(14))
    }

    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        return detailData == null
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        if (detailData == null){
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val isGroupon = detailData.isGroupon()
        // Compared with true, so a null flag counts as not group-buy.
        if (isGroupon == true){
            val grouponShapeSpan = SpanUtils.ShapeSpanBuilder(R.drawable.base_groupon_tag_bg, "拼团")
                    .setTextColor(Color.WHITE)
                    .setTextSizeInSp(11f)
                    .setHorizontalPaddingInDp(2f)
                    .setVerticalPaddingInDp(2f)
                    .build()
            // The tag text occupies indices 0–1 and the space is index 2. The shape span therefore
            // covers only the tag, and bold starts at index 3, the first character of the name.
            var productName: CharSequence = "拼团 ${detailData.name}"
            productName = SpanUtils.Builder(productName,0,2)
                    .setSpan(grouponShapeSpan)
                    .build()
            productName = SpanUtils.Builder(productName,3)
                    .setStyle(Typeface.BOLD)
                    .build()
            mProductNameTv.text = productName
            // Bold comes from the span on the name alone, so the view typeface stays regular to
            // keep the tag text unbolded.
            mProductNameTv.typeface = Typeface.DEFAULT
        }else{
            mProductNameTv.text = detailData.name
            mProductNameTv.typeface = Typeface.DEFAULT_BOLD
        }

        val productShareText: String
        val productShareColor: Int
        val drawableResourceId: Int
        // Group-buy wins over cash-back, which wins over the default QR code option.
        if (isGroupon == true) {
            productShareText = "玩法说明"
            // The hex literal is an ARGB Long; toInt keeps the same bits as a colour Int.
            productShareColor = 0xff999999.toInt()
            drawableResourceId = R.drawable.product_detail_groupon_rule
        } else if (detailData.isCashBack()) {
            productShareText = "分享返利"
            productShareColor = 0xfff82e39.toInt()
            drawableResourceId = R.drawable.product_detail_share_qr_code_cash_back
        } else {
            productShareText = "二维码"
            productShareColor = 0xff999999.toInt()
            drawableResourceId = R.drawable.product_detail_share_qr_code
        }
        // Places the icon above the text.
        mProductShareIv.setCompoundDrawablesWithIntrinsicBounds(0, drawableResourceId, 0, 0)

        //设置text
        mProductShareIv.text = productShareText
        mProductShareIv.setTextColor(productShareColor)
        val spellDesc = detailData?.productSubInfo?.spellGroup?.spellDesc;
        grouponJoinTip.setText(spellDesc)
        // The hint shows only for a non-null, non-empty description.
        grouponJoinTip.visibility = visibleOrGone(spellDesc != null && spellDesc.isNotEmpty());
        fillServiceTypeAndSaleAmount()
    }

    fun setTitleIconClick(listener:View.OnClickListener){
        mProductShareIv.setOnClickListener (listener)
    }

    private fun fillServiceTypeAndSaleAmount() {
        productNirvanaDetailData?.apply {
            // The cross-border flag overrides the service type text; otherwise, the extension's
            // result is used, with "实物" passed as its default text.
            val typeText = this.serviceVisit.getServiceTypeText(defText = "实物")
            serviceTypeText.text = if (productSubInfo?.globalStore?.globalShopping == true) "跨境进口" else typeText
            serviceTypeDesc.text = this.servicePromiseDesc
        }
    }
}
