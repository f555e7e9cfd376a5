/*
 * Common base for product detail sub-views. It stores what arrives through the callback setters
 * (detail data, checked SKU, widget data with its spm, magic widget, BI extra data) and returns it
 * to subclasses through getters. From that state, getScm builds an "scm=" string and getScmMap a
 * matching map. clickEvent and exposureEvent send both to AppClickAgent and HAnalytics, with type
 * 3 for clicks and type 2 for exposures. Because the payloads read the current product id and
 * checked SKU, each event reflects the data set most recently. Subclasses decide when they have no
 * content through isEmptyContent.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import cn.cyrilin.base.utils.EmptyUtils
import com.common.stat.AppClickAgent
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.model.MagicBaseData
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.magic.product.ProductDetailDataCallback
import com.renvazo.magic.product.model.ProductDetailMagicWidget
import com.renvazo.magic.product.model.ProductDetailWidgetData

/**
 * 商品详情页子 View
 *
 */
abstract class ProductNirvanaBaseLinearLayoutView : LinearLayout, ProductDetailDataCallback,
    ProductNirvanaMagicCall {

    private var mDetailData: ProductNirvanaDetailData? = null
    private var mMagicEntity: ProductDetailMagicWidget<Any>? = null

    private var mWidgetData: ProductDetailWidgetData? = null
    private var mWidgetName: String? = null
    private var mSpm: String? = null
    private var mCheckedSkuEntityData: SkuEntityData? = null
    private var mBiPreData: Map<String, String>? = null

    override fun setBiPreData(biPreData: Map<String, String>) {
        mBiPreData = biPreData
    }

    /**
     * Lazily creates an empty map, so callers never get null; getScm iterates over it.
     */
    override fun getBiPreData(): Map<String, String> {
        if (mBiPreData == null) {
            mBiPreData = mutableMapOf()
        }
        return mBiPreData!!
    }

    override fun updateCheckedSkuEntityData(skuEntity: SkuEntityData?) {
        this.mCheckedSkuEntityData = skuEntity
    }

    /**
     * Ignored here; the stored state comes only from the other setters.
     */
    override fun setData(data: MagicBaseData?, widgetSpm: String?) {
    }

    /**
     * Returns an empty string when no spm was set; the event methods fall back to this value as
     * the key.
     */
    override fun getSpm(): String {
        return mSpm ?: ""
    }

    override fun getBaseWidgetData(): ProductDetailWidgetData? {
        return mWidgetData
    }

    override fun setWidgetName(widgetName: String?) {
        this.mWidgetName = widgetName
    }

    override fun setBaseWidgetData(widgetData: ProductDetailWidgetData?, spm: String?) {
        this.mWidgetData = widgetData
        this.mSpm = spm
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        this.mDetailData = detailData
    }

    override fun getProductNirvanaDetailData(): ProductNirvanaDetailData? {
        return mDetailData
    }

    override fun setMagicBaseData(detailMagicWidget: ProductDetailMagicWidget<Any>) {
        this.mMagicEntity = detailMagicWidget
    }

    override fun getMagicBaseData(): ProductDetailMagicWidget<Any>? {
        return mMagicEntity
    }


    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Example: extraScm "u", product "p1", skuId "s2" and biPreData {a=b} give
     * "scm=u+productId.p1+skuId.s2+apiVersion.2|a=b".
     */
    fun getScm(extraScm: String? = null): String {
        val builder = StringBuffer("scm=")
        if (extraScm != null) {
            builder.append(extraScm)
            builder.append("+")
        }

        // getProductId never returns null, so "productId." is appended even when there is no
        // detail data, giving "productId.+".
        getProductId()?.run {
            builder.append("productId.")
            builder.append(this)
            builder.append("+")
        }

        getCheckedSkuEntity()?.run {
            skuId?.let {
                builder.append("skuId.")
                builder.append(it)
                builder.append("+")
            }
        }
        builder.append("apiVersion.")
        builder.append(2)
        val biPreData = getBiPreData()
        for (entry in biPreData) {
            val entryKey = entry.key
            val entryValue = entry.value
            builder.append("|")
            builder.append(entryKey)
            builder.append("=")
            builder.append(entryValue)
        }
        return builder.toString()
    }

    /**
     * Mirrors getScm, but stores the argument under "value" (an empty string when it is null) and
     * leaves out the BI extra data.
     */
    fun getScmMap(value: String?) : Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["value"] = value ?: ""
        getProductId()?.run {
            map["productId"] = this
        }

        getCheckedSkuEntity()?.run {
            skuId?.let {
                map["skuId"] = it
            }
        }

        map["apiVersion"] = "2"
        return map
    }

    fun getCheckedSkuEntity(): SkuEntityData? {
        return mCheckedSkuEntityData
    }

    fun getProductId(): String? {
        // Returns "" instead of null when the detail data or productId is missing.
        return mDetailData?.productId ?: ""
    }

    abstract override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean

    fun clickEvent(
        eventName: String? = null,
        scm: String? = null
    ) {
        // An explicit event name wins; otherwise the widget's spm is used as the key.
        val key = if (EmptyUtils.isNotEmpty(eventName)) eventName else getSpm()
        var scmStr = getScm(scm)
        val add = "|"
        // Adds a separator before the type field, e.g. "...apiVersion.2" becomes
        // "...apiVersion.2|type=3".
        if (!scmStr.endsWith(add)) {
            scmStr += add
        }
        AppClickAgent.onEvent(context, key, "${scmStr}type=3")

        // HAnalytics receives the map form, which has no type field.
        getScmMap(scm).run {
            HAnalytics.onEvent(key, this)
        }
    }

    fun clickEventV2(eventName: String? = null, scmMap: Map<String, String>) {
        // Sends the given map unchanged, with no spm fallback and no scm fields added.
        HAnalytics.onEvent(eventName, scmMap)
    }


    /**
     * 曝光埋点
     * @param eventName 前缀(一般是 spm 指定)
     * @param scm 固定前缀(默认为空)
     */
    fun exposureEvent(
        eventName: String? = null,
        scm: String? = null
    ) {
        val key = if (EmptyUtils.isNotEmpty(eventName)) eventName else getSpm()
        var scmStr = getScm(scm)
        val add = "|"
        if (!scmStr.endsWith(add)) {
            scmStr += add
        }
        // Same payload as clickEvent but with type=2, and HAnalytics records it as an appearance
        // rather than an event.
        AppClickAgent.onEvent(context, key, "${scmStr}type=2")

        getScmMap(scm).run {
            HAnalytics.onAppear(key, this)
        }
    }
}
