/*
 * Shows one recommended store in a home-feed cell, in one of three layouts picked by the data's
 * type, and reports exposure, visibility and click analytics for it. setData chooses the layout
 * and builds a child view, and that step also fills pScm and pScmMap with the store's tracking
 * codes. onAttachedToWindow sends one exposure record that uses pScmMap, and checkCellVisible
 * builds a one-time visibility record that lists the store and its products by position. Click
 * handlers log events with biPreMap and the storeType suffix, then open a product detail page, a
 * parsed URI or a web page.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.R
import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.H5URL
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.views.BaseLinearLayoutView

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.factory.data.protocol.search.SearchStudioEntity
import com.renvazo.factory.data.protocol.search.SimpleProductEntity
import com.renvazo.search.adapter.viewholder.SearchBPavilionItemView
import com.renvazo.search.adapter.viewholder.SearchStudioViewHolder
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.widget.model.BPavilionData
import com.renvazo.widget.model.HomeWidgetBaseCellData
import com.renvazo.widget.model.IBaseCellCheck
import com.renvazo.widget.model.RecommendStoreData
import com.renvazo.widget.model.RecommendStoreProductEntity
import com.renvazo.widget.model.RecommendStoreSimpleData

class RecommendStoreWidget : BaseLinearLayoutView, IBaseCellCheck {

    /**
     * Set only after setData has added a child view for a RecommendStoreData, so isDataNull and
     * checkCellVisible see only data that was actually shown.
     */
    private var mRecommendStoreData: RecommendStoreData? = null
    /**
     * Copied from data.type in setData and stays 0 until then, and both biStoreType and
     * getBiStoreTypeMap read it.
     */
    private var storeType: Int = 0
    /**
     * The click listeners read this store code when the click happens, not when they are created,
     * and it carries the storeType suffix, for example "studio.ABC|storeType.7".
     */
    private var pScm = ""

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Returns true until a setData call has built a view, including when setData returned early
     * because of missing or mismatched entities.
     */
    override fun isDataNull(): Boolean {
        return mRecommendStoreData == null
    }

    /**
     * 初始化View
     */
    override fun initView() {
        super.initView()
        // The 10dp padding is converted to pixels and applied on all four sides around the single
        // child view.
        setBackgroundResource(R.color.cl_f7)
        val padding = Utils.dip2px(10f)
        setPadding(padding, padding, padding, padding)
    }

    // 用来记录页面的曝光
    private var isExposure = false
    /**
     * Holds the store code without the suffix under "SCM" plus a separate "storeType" entry, and
     * it is cleared and refilled by whichever add method runs last.
     */
    private val pScmMap: MutableMap<String, String> = mutableMapOf()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The exposure is recorded at most once per widget instance, and if mSpm is still empty at
        // attach time nothing is sent until a later attach.
        if (isExposure == false && EmptyUtils.isNotEmpty(mSpm)) {
            BiFormatBuilder.biRecordExposure(
                mSpm,
                "",
                "",
                "",
                pScmMap
            )
            isExposure = true
        }
    }

    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        super.setData(data, widgetSpm)
        // The widget is hidden first so that every early return leaves it GONE, and input that is
        // not a RecommendStoreData is also left hidden.
        visibility = View.GONE
        data ?: return
        if (data is RecommendStoreData) {
            storeType = data.type
            // Types 2 and 7 build the studio layout and type 6 builds the pavilion layout. Any
            // other type uses recommendStoreSimpleData.
            when (data.type) {
                2,
                7 -> {
                    val searchStudioEntity = data.searchStudioEntity ?: return
                    addStudioView(searchStudioEntity)
                }
                6 -> {
                    val entity = data.searchStudioEntity ?: return
                    // A type 6 entity that is not a BPavilionData returns here, so the widget
                    // stays hidden and mRecommendStoreData keeps its previous value.
                    if (entity is BPavilionData) {
                        addBPavilionView(entity)
                    } else {
                        return
                    }
                }
                else -> {
                    addRecommendSimpleView(data.recommendStoreSimpleData ?: return)
                }
            }

            mRecommendStoreData = data
            visibility = View.VISIBLE
        }
    }

    private fun addRecommendSimpleView(storeSimpleData: RecommendStoreSimpleData) {
        val widget = RecommendStoreSimpleWidget(context)
        widget.setData(storeSimpleData, mSpm, object : OnRvItemClickListener<RecommendStoreProductEntity> {
            override fun onItemClick(entity: RecommendStoreProductEntity, position: Int) {
                // Clicks on products without an id do nothing. Analytics are sent only when mSpm
                // is non-empty, but navigation to the detail page happens either way.
                if (StringUtil.isNotEmpty(entity.id)) {
                    val bundle = Bundle()
                    bundle.putString("productId", entity.id)
                    if (StringUtil.isNotEmpty(mSpm)) {
                        val productSpm = HomeBiDataHandler.getSpmAtIndex(position, mSpm)
                        // For example, id "p1" with storeType 3 gives "product.p1|storeType.3",
                        // and this value is also passed on as scm_pre.
                        val productScm = "product." + entity.id + biStoreType
                        AppClickAgent.onEvent(context, productSpm, HomeBiDataHandler.getClickEventValueSting(productScm, biPreMap))
                        HAnalytics.onEvent(productSpm, mutableMapOf<String, Any>().apply {
                            putAll(HomeBiDataHandler.getCommonMap())
                            this["productId"] = entity.id ?: ""
                            this["storeType"] = storeType
                        })
                        bundle.putString("spm_pre", productSpm)
                        bundle.putString("scm_pre", productScm)
                    }
                    HRouter.open(context, Utils.open("app/product/detail"), bundle)
                }
            }
        })
        // The store code is set here, after the listener is attached, and the listeners read pScm
        // only when a click occurs.
        pScm = "artisan." + storeSimpleData.id + biStoreType
        pScmMap.clear()
        pScmMap.put("SCM", "artisan." + storeSimpleData.id)
        pScmMap.putAll(getBiStoreTypeMap())
        widget.setOnClickListener { v ->
            if (EmptyUtils.isNotEmpty(storeSimpleData.openUrl)) {
                val params = HashMap<String, String?>().apply {
                    putAll(biPreMap)
                    put("scm", pScm)
                    put("valueid", storeSimpleData.id)
                }
                AppClickAgent.onEvent(
                    context,
                    mSpm, params
                )
                JumpUtil.jumpToParseUri(
                    storeSimpleData.openUrl,
                    params
                )
            }
        }
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(widget, layoutParams)
    }

    /**
     * Unlike the simple layout, product clicks here use a fixed "m-list.product.<position>" spm
     * instead of one derived from mSpm, and they always log and navigate.
     */
    private fun addBPavilionView(entity: BPavilionData) {
        val view = SearchBPavilionItemView(context)
        view.setData(
            context,
            entity,
            0,
            object : OnRvItemClickListener<SimpleProductEntity> {
                override fun onItemClick(entity: SimpleProductEntity, position: Int) {
                    AppClickAgent.onEvent(context, "m-list.product.$position", object: HashMap<String, String>(){
                        init {
                            putAll(biPreMap)
                            put("scm", "product." + entity.id + biStoreType)
                        }
                    })
                    val bundle = Bundle()
                    bundle.putString("productId", entity.id)
                    bundle.putString("spm_pre", "m-list.product.$position")
                    HRouter.open(context, Utils.open("app/product/detail"), bundle)
                }
            }
        )
        pScm = "studio." + entity.studioCode + biStoreType
        pScmMap.clear()
        pScmMap.put("SCM", "studio." + entity.studioCode)
        pScmMap.putAll(getBiStoreTypeMap())
        // The goShopTv button and the whole item share this listener. It always logs the click,
        // but it navigates only when openUrl is non-empty.
        val clickListener = View.OnClickListener {
            val params = HashMap<String, String>().apply {
                putAll(biPreMap)
                put("scm", pScm)
                // A null studioCode becomes an empty string so that the map's String values stay
                // non-null.
                put("valueid", entity.studioCode ?: "")
            }
            AppClickAgent.onEvent(
                context,
                mSpm, params
            )
            if (EmptyUtils.isNotEmpty(entity.openUrl)) {
                JumpUtil.jumpToParseUri(entity.openUrl)
            }
        }
        view.findViewById<TextView>(R.id.goShopTv).setOnClickListener(clickListener)
        view.setOnClickListener(clickListener)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(view, layoutParams)
    }


    private fun addStudioView(entity: SearchStudioEntity) {
        // The holder is created with this widget as its parent, and its itemView is added as the
        // only child further down.
        val viewHolder = SearchStudioViewHolder(this)
        viewHolder.setData(
                context,
                entity,
                0,
                object : OnRvItemClickListener<SimpleProductEntity> {
                    override fun onItemClick(entity: SimpleProductEntity, position: Int) {
                        AppClickAgent.onEvent(context, "m-list.product.$position", object: HashMap<String, String>() {
                            init {
                                putAll(biPreMap)
                                put("scm", "product." + entity.id + biStoreType)
                            }
                        })
                        val bundle = Bundle()
                        bundle.putString("productId", entity.id)
                        bundle.putString("spm_pre", "m-list.product.$position")
                        HRouter.open(context, Utils.open("app/product/detail"), bundle)
                    }
                }
        )
        val view = viewHolder.itemView
        pScm = "studio." + entity.studioCode + biStoreType
        pScmMap.clear()
        pScmMap.put("SCM", "studio." + entity.studioCode)
        pScmMap.putAll(getBiStoreTypeMap())
        view.setOnClickListener {
            val params = HashMap<String, String>().apply {
                putAll(biPreMap)
                put("scm", pScm)
                put("valueid", entity.studioCode)
            }

            AppClickAgent.onEvent(
                context,
                mSpm, params
            )
            // If jumpToParseUri reports that it handled openUrl, nothing more happens. Otherwise a
            // sharable web view opens the studio page, built from the entity's own storeType
            // rather than the widget's storeType.
            if (JumpUtil.jumpToParseUri(entity.openUrl)) {
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("url", H5URL.getStudioUrl(entity.studioCode, entity.storeType))
            bundle.putInt("webviewtype", 1)
            bundle.putBoolean("is_share", true)
            bundle.putString("spm_pre", mSpm)
            HRouter.open(context, Utils.open("app/activity/webView"), bundle)
        }
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(view, lp)
    }

    /**
     * This suffix is appended to store and product codes in click events. For example, storeType 7
     * gives "|storeType.7".
     */
    internal val biStoreType: String
        get() = "|storeType.$storeType"

    /**
     * Returns a new single-entry map on each call, so putAll into pScmMap never shares state
     * between calls.
     */
    private fun getBiStoreTypeMap(): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            put("storeType", storeType.toString())
        }
    }


    /**
     * Once set, this stays non-null, and that makes every later checkCellVisible call return null.
     */
    private var homeBiWidgetData: HomeBiWidgetData? = null

    /**
     * Only the first call returns a record, so visibility is reported once per widget. This holds
     * even when called before setData, in which case the scm map is empty.
     */
    override fun checkCellVisible(): HomeBiWidgetData? {
        if (homeBiWidgetData != null) {
            return null
        }
        homeBiWidgetData = HomeBiWidgetData()
        homeBiWidgetData!!.spm = mSpm
        val recommendStoreSimpleData = mRecommendStoreData?.recommendStoreSimpleData
        // Key "0" holds the store code and keys "1", "2" and so on hold products in list order,
        // for example {"0": "artisan.s1", "1": "product.p1", "2": "product.p2"}.
        val scmList = mutableMapOf<String, String>()
        recommendStoreSimpleData?.let {
            scmList["0"] = "artisan." + it.id
            it.resultList?.forEachIndexed { index, recommendStoreProductEntity ->
                run {
                    scmList[(index + 1).toString()] = "product." + recommendStoreProductEntity.id
                }
            }
        }
        val studioData = mRecommendStoreData?.searchStudioEntity
        studioData?.let {
            // When both kinds of data exist, the studio code replaces "0" and its products
            // overwrite the matching indices written above.
            scmList["0"] = "studio." + studioData.studioCode
            studioData.products?.forEachIndexed { index, recommendStoreProductEntity ->
                run {
                    scmList[(index + 1).toString()] = "product." + recommendStoreProductEntity.id
                }
            }
        }
        homeBiWidgetData!!.scm = scmList
        return homeBiWidgetData
    }
}
