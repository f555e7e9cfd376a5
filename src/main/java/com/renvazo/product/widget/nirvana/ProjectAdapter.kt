/*
 * Binds a list of SKU project groups into rows. Each row shows a name, a starting price, project
 * and appointment counts, optional summary lines and a cover image. A tap on the row and a tap on
 * its buy button go to two separate callbacks. Each callback gets the item and the position it had
 * when bound. The product detail from setProductDetail is read at bind time to pick the buy button
 * style and a fallback cover. It should therefore be set before rows bind, or the rows rebound
 * afterwards.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.exts.shapes
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.ProjectSummaryEntity
import com.renvazo.base.product.model.SkuInfoData
import com.renvazo.callback.IItemCallBack
import com.renvazo.common.image.HImageLoader
import com.renvazo.product.R
import com.renvazo.search.data.YimeiWikiParams
import com.renvazo.stat.BiFormatBuilder

import kotlinx.android.synthetic.main.product_nirvana_widget_sku_groups_item.view.*

class ProjectAdapter constructor(private val projectGroups: List<SkuInfoData>, private val clickCall: IItemCallBack<SkuInfoData, Int>, private val itemBuyCall: IItemCallBack<SkuInfoData, Int>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Null until setProductDetail is called. Rows bound while it is null get white text on the
    // resource background and no fallback cover.
    private var detailData: ProductNirvanaDetailData? = null
    fun setProductDetail(detailData: ProductNirvanaDetailData) {
        this.detailData = detailData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.product_nirvana_widget_sku_groups_item, parent, false)
        // The holder adds nothing; rows reach their views through the synthetic view properties on
        // itemView.
        return object : RecyclerView.ViewHolder(v) {

        }
    }

    override fun getItemCount() = projectGroups.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemView == null) {
            return
        }
        val itemData = projectGroups[position]
        // Listeners are replaced on every bind, so a recycled row never keeps the previous item's
        // callback.
        holder.itemView.setOnClickListener { clickCall.onClick(itemData, position) }
        holder.itemView.run {
            mSkuGroupItemBuyTv.setTextColor(if (detailData?.isBaoJieStyle() == true) Color.parseColor("#333333") else Color.WHITE)
            // The alternate style builds a yellow drawable on each bind; the other branch uses a
            // drawable resource. Both branches set the background, so a recycled row never keeps
            // the other style.
            if (detailData?.isBaoJieStyle() == true) {
                val drawable = GradientDrawable().apply {
                    setColor(Color.parseColor("#FFDB00"))
                    shapes(12)
                }
                mSkuGroupItemBuyTv.background = drawable
            }else
                mSkuGroupItemBuyTv.setBackgroundResource(R.drawable.bg_cfb290_radius_12)
            mSkuGroupItemBuyTv.setOnClickListener { itemBuyCall.onClick(itemData, position) }
            context.run {
                run {
                    projectGroupNameTv.text = itemData.projectGroupName
                }
                run {
                    priceTv.text = buildPrice(itemData.minPrice ?: "0")
                }
                run {
                    projectInfoTv.text = String.format("共%d个项目 共%d次", itemData.projectCount, itemData.projectAppointmentCount)
                }
                if (EmptyUtils.isEmpty(itemData.summaries)) {
                    projectDesc.visibility = View.GONE
                } else {
                    projectDesc.visibility = View.VISIBLE
                    createDescText(this, itemData.summaries, wikiDescView)
                    // Both exposure events fire on every bind of a row with summaries, so
                    // scrolling that row back into view sends them again.
                    YimeiWikiParams.biRecord("b-productdetail-mecial.\$", "商品详情百科曝光", BiFormatBuilder.exposureType())
                    HAnalytics.onAppear("b-productdetail-mecial.\$", mapOf("title" to "商品详情百科点击"))
                }
                run {
                    // Falls back to the first product cover when the group has none; if that is
                    // also absent, null is passed on to the loader.
                    val coverPic = if (EmptyUtils.isNotEmpty(itemData.coverPic)) itemData.coverPic else detailData?.coverList?.getOrNull(0)
                    HImageLoader.loadRound(this, NetUtils.url(coverPic, projectCoverIv), R.drawable.icon_empty_image, 3, projectCoverIv)
                }
            }
        }
    }

    private fun buildPrice(price: String): SpannableStringBuilder {
        // Example: if the formatted price is "¥99", the text becomes "¥99 起". The first span
        // shrinks only the first character, a range as long as "¥".
        val str = Utils.autoFormatPrice(price.toDouble(), false, true)
        return SpannableStringBuilder("$str 起").also {
            it.setSpan(RelativeSizeSpan(0.6f), 0, "¥".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.setSpan(RelativeSizeSpan(0.6f), str.length, str.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }


    private fun createDescText(context: Context?, list: List<ProjectSummaryEntity>?, layout: LinearLayout) {
        context ?: return
        list ?: return
        if(EmptyUtils.isEmpty(list)){
            return
        }
        // Cleared before adding, so a recycled row shows only the current item's lines. The early
        // returns above leave old lines in place; the caller avoids that by calling this only with
        // a non-empty list and hiding the section otherwise.
        layout.removeAllViews()
        var tempStr = ""
        list.let { innerList ->
            for (innerItem in innerList) {
                // An empty tilte shows tilteValue alone, with null becoming empty. Otherwise the
                // line is tilte, a colon and tilteValue, so "Area" and "Face" give "Area:Face",
                // and a null value there prints as "null".
                tempStr = if (EmptyUtils.isEmpty(innerItem.tilte)) {
                    innerItem.tilteValue.orEmpty()
                } else {
                    innerItem.tilte + ":" + innerItem.tilteValue
                }
                val textView = TextView(context)
                textView.let {
                    it.text = tempStr
                    it.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
                    it. setTextColor(Color.parseColor("#838587"))
                    layout.addView(it)
                }
            }
        }
    }
}
