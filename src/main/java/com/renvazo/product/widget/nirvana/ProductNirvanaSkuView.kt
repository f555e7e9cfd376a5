/*
 * Shows a product's SKU row: the current SKU's name and a prompt built from the product's spec
 * dimensions. When detail data arrives, getCds builds every combination of option codes across the
 * metas, and getSku picks the first SKU whose condition matches one. That SKU is shown with the
 * plain prompt. setSkuEntityValue later shows a chosen SKU with its option names and stores the
 * callback that both tappable texts run after clickEvent. Both setters feed
 * updateSkuEntityViewData, which needs the stored detail data, so the detail setter must run
 * first.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.model.MetaEntity
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R

import kotlinx.android.synthetic.main.product_nirvana_widget_sku_view.view.*

class ProductNirvanaSkuView : ProductNirvanaBaseLinearLayoutView {

    // Set only by setSkuEntityValue; until then, taps fire clickEvent alone.
    private var mCallSkuPanel:(() -> Unit)? = null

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
        inflate(context,R.layout.product_nirvana_widget_sku_view,this)
        orientation = LinearLayout.VERTICAL
        mSkuMoreTv.setOnClickListener {
            clickEvent()
            mCallSkuPanel?.invoke()
        }
        mPromotionTagTv.setOnClickListener {
            clickEvent()
            mCallSkuPanel?.invoke()
        }
    }

    // Only the SKU list decides emptiness here; empty metas are handled in
    // setProductNirvanaDetailData by hiding the view.
    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        return EmptyUtils.isEmpty(detailData?.skus)
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        val skus = detailData?.skus
        val subList = detailData?.productSubInfo?.metas
        if (EmptyUtils.isEmpty(skus) || EmptyUtils.isEmpty(subList)){
            visibility = View.GONE
        }else{
            // Both lists are non-empty in this branch, so the non-null assertions hold.
            val sku = getSku(skus!!, subList!!)
            if (sku != null){
                updateSkuEntityViewData(sku,false)
            }
            if (detailData!!.isBaoJieStyle()){
                mPromotionTitleTv.text = "需求"
            }else{
                mPromotionTitleTv.text = "选择"
            }
        }
    }

    // Scans SKUs in list order and returns the first whose condition equals any generated code
    // combination. Returns null when nothing matches, or when the metas yield no combinations.
    private fun getSku(skus: List<SkuEntityData>, metas: List<MetaEntity>): SkuEntityData? {
        val cds = getCds(metas)
        for (sku in skus) {
            for (cd in cds) {
                if (sku.condition == cd) {
                    return sku;
                }
            }
        }
        return null;
    }

    // Recursive cartesian product of option codes in meta order. For metas A(a1, a2) and B(b1),
    // the result is "a1,b1" then "a2,b1". Null options on the first meta produce an empty list.
    // The tail combinations are rebuilt for each option of the first meta.
    private fun getCds(subList: List<MetaEntity>): List<String> {
        if (EmptyUtils.isEmpty(subList)) {
            return ArrayList()
        } else if (subList.size == 1) {
            return subList[0].options?.map { it.code }?.toMutableList()?:ArrayList<String>()
        } else {
            val result = ArrayList<String>()
            subList[0].options?.apply {
                forEach {
                    getCds(subList.subList(1, subList.size)).forEach { s ->
                        result.add("${it.code},$s")
                    }
                }
            }
            return result
        }
    }

    fun setSkuEntityValue(skuEntity: SkuEntityData?,callSkuPanel:(() -> Unit)?){
        if (skuEntity != null){
            updateSkuEntityViewData(skuEntity,true)
        }
        mCallSkuPanel = callSkuPanel
    }


    // Returns early without the stored detail data, since the meta names and option names come
    // from it.
    private fun updateSkuEntityViewData(skuEntity: SkuEntityData,isCheck:Boolean){
        val productDetailInfo = productNirvanaDetailData?:return
        // Joins meta names with "、" and drops the trailing one, so metas Color and Size give
        // "请选择Color、Size".
        var skuTitleStr = ""
        productDetailInfo.productSubInfo?.metas?.forEach {
            skuTitleStr += "${it.name}、"
        }
        if (skuTitleStr.endsWith("、")){
            skuTitleStr = skuTitleStr.substring(0,skuTitleStr.length - 1)
        }
        mPromotionTagTv?.text = "请选择$skuTitleStr"
        val condition = skuEntity.condition?: ""
        if (EmptyUtils.isNotEmpty(condition)){
            var actionValues = ""
            // Each comma-separated code is matched by position to the meta at the same index. For
            // example, "a1,b1" collects the names of a1 in meta 0 and b1 in meta 1, each quoted.
            // The condition is expected to have no more parts than there are metas.
            condition.split(",").forEachIndexed { index, s ->
                productDetailInfo.productSubInfo?.metas?.get(index)?.options?.forEach {
                    if (it.code == s){
                        actionValues += "\"${it.name}\" "
                    }
                }
            }
            actionValues = actionValues.trim()
            // Only a SKU passed through setSkuEntityValue switches the prompt to the selected
            // names; the default SKU keeps the "please choose" text.
            if (EmptyUtils.isNotEmpty(actionValues) && isCheck){
                mPromotionTagTv.text = "已选择 $actionValues"
            }
        }
        mSkuNameTv.text = skuEntity.name
        // Resets to wrap content so the next layout measures the name's natural width before the
        // posted block caps it.
        mSkuNameTv.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mSkuNameTv.post {
            val currentWidth = mSkuNameTv.width
            // Cap is the screen width minus 171dp; for example, 1080px at 3x density gives 1080 −
            // 513 = 567px.
            val limitSuWidth = DeviceUtil.getScreenWidth() - Utils.dip2px(171)
            val layoutParams = mSkuNameTv.layoutParams
            if (limitSuWidth < currentWidth){
                layoutParams.width = limitSuWidth
            }else{
                layoutParams.width = currentWidth
            }
            mSkuNameTv.layoutParams = layoutParams
            mSkuNameTv.postInvalidate()
        }
    }

    // Exposure is reported on every attach, not once per data set.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        exposureEvent()
    }
}
