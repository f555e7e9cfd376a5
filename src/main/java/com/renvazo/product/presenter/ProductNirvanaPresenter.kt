/*
 * Drives a product detail screen by loading a layout of widgets (ProductDetailMagicData) whose
 * embedded detailData JSON, when its apiVersion is 2, is parsed into ProductNirvanaDetailData and
 * sent to the view together with the layout. setProductNirvanaDetailAndMagicData stores that pair
 * and fans out follow-up requests (favorite status, hot products, artisan schedule, combo
 * products). Those requests patch widgets in the shared mMagicData list or fields of mPnDetail and
 * may ask the view to redraw. The selected SKU kept in mCheckedSkuId feeds sharing, the scm
 * analytics strings and the bi maps. Sharing is routed by channel to a clipboard copy, generated
 * images, a mini-program card or a plain share.
 */
package com.renvazo.product.presenter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.FileUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.artisan.model.ArtisanScheduleDateData
import com.renvazo.base.product.model.ProductNirvanaDetailAndMagicData
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.callback.HApiCallback
import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.factory.data.protocol.search.SearchProductData
import com.renvazo.magic.product.model.ProductDetailMagicData
import com.renvazo.magic.product.model.ProductDetailMagicWidget
import com.renvazo.product.R
import com.renvazo.product.adapter.ProductNirvanaDetailAdapter
import com.renvazo.product.net.ProductHelper
import com.renvazo.product.presenter.contact.ProductNirvanaContract
import com.renvazo.product.service.impl.ProductService
import com.renvazo.product.service.impl.ProductShareService
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.msubscribe
import com.renvazo.share.ShareManager
import com.renvazo.share.model.ShareEntity
import com.renvazo.stat.BiFormatBuilder
import org.json.JSONObject

/**
 * 综合详情页 Presenter
 */
class ProductNirvanaPresenter(activity: Activity?, productId: String, explainCode: String?, skuId: String?) : RxPresenter<ProductNirvanaContract.View>(activity), ProductNirvanaContract.Presenter {
    /**
     * Widget layout that later loads edit in place, so after each change the same object is sent
     * to the view again.
     */
    private var mMagicData: ProductDetailMagicData? = null//魔方数据
    /**
     * Parsed detail. It is null until setProductNirvanaDetailAndMagicData runs, and most methods
     * return early while it is null.
     */
    private var mPnDetail: ProductNirvanaDetailData? = null//匠人+螺旋数据
    /**
     * Seeded from the detail's skuId and replaced by setCheckedSkuId. The checkedSkuEntity getter
     * also overwrites it when the detail has exactly one SKU.
     */
    private var mCheckedSkuId: String? = null//当前选中的skuId
    /**
     * Used only by loadProductNirvanaDetail. Every later request reads the productId getter, which
     * comes from mPnDetail.
     */
    private var mParamProductId = ""//服务详情ID
    private val productService : ProductService by lazy { ProductService() }
    private val mProductShareService : ProductShareService by lazy { ProductShareService() }
    private var mExplainCode: String? = null
    /**
     * Passed unchanged, with mExplainCode, to getProductMagicData.
     */
    private var mParamSkuId: String? = null

    init {
        mParamProductId = productId
        mExplainCode = explainCode
        mParamSkuId = skuId
    }
    override val productId: String? get() {
        // Yields the loaded detail's product id, or an empty string when no detail or no id is
        // present, so callers check for emptiness rather than null.
        return if (mPnDetail?.productId != null) mPnDetail?.productId else ""
    }
    /**
     * 设置综合详情数据
     */
    override fun setProductNirvanaDetailAndMagicData(nirvanaDetailAndMagicData: ProductNirvanaDetailAndMagicData) {
        mMagicData = nirvanaDetailAndMagicData.magicData
        mPnDetail = nirvanaDetailAndMagicData.productDetail
        // Selection is reset to the server's sku on each new detail, so an earlier user choice
        // does not carry over.
        mCheckedSkuId = mPnDetail?.skuId
        //1. productFavoriteStatus 刷新收藏
        productFavoriteStatus()
        //2. 本地热门数据插入魔方数据
        if (mMagicData?.widgets?.firstOrNull { "HotProducts" == it.name } != null) {
            loadRecommendProduct()
        }
        //3. 匠人排期数据插入魔方数据
        if (mMagicData?.widgets?.firstOrNull { "ShopScheduleCard" == it.name } != null) {
            loadArtisanScheduleStock()
        }
        //4. 加载组合品
        loadComboProductList()
    }

    /**
     * 加载排期信息
     */
    private fun loadArtisanScheduleStock() {
        if (view == null) {
            return
        }
        val artisanId = mPnDetail?.artisanId
        val productId = mPnDetail?.productId
        if (EmptyUtils.isEmpty(artisanId) || EmptyUtils.isEmpty(productId)) {
            return
        }
        val params = mutableMapOf<String, String>()
        // The artisan id is sent as both artisanId and shopId.
        params["artisanId"] = artisanId!!
        params["shopId"] = artisanId
        params["productId"] = productId!!
        // Calls the routed action with these params. On success every ShopScheduleCard widget gets
        // the schedule as its data and the whole layout is redrawn. On failure the card keeps its
        // original data.
        HRouter.action(Utils.action("action/artisan/stockDate/createOrder"), params, object : HApiCallback<ArtisanScheduleDateData>() {
            override fun apiOk(scheduleData: ArtisanScheduleDateData?) {
                if (view == null || scheduleData == null) {
                    return
                }
                if (EmptyUtils.isEmpty(mMagicData?.widgets)) {
                    return
                }
                for (widget in mMagicData!!.widgets!!) {
                    if ("ShopScheduleCard" == widget.name) {
                        widget.data = scheduleData
                    }
                }
                view?.updateProductUiData(mMagicData!!)
            }

            override fun apiFailure(e: RxException) {}
        })
    }

    /**
     * 商品的收藏状态
     */
    override fun productFavoriteStatus() {
        // Logged-out users get no request, so the view keeps whatever favorite state it already
        // shows.
        if (Settings.isNotLoggedIn()) {
            return
        }

        val productId = this.productId
        if (view == null || EmptyUtils.isEmpty(productId)) {
            return
        }

        addSubscribe(ProductHelper.getProductFavorite(productId)
                .subscribe(object : RxSubscriber<Boolean>() {
                    override fun doNext(aBoolean: Boolean?) {
                        // A null result is shown as not favorited.
                        view?.updateFavoriteStatus(aBoolean ?: false)
                    }

                    override fun errorCall(e: RxException?) {
                        LogUtils.e(e?.message)
                    }

                    override fun onComplete() {}
                }))


    }

    /**
     * 获取组合品列表 (根据螺旋的匠人ID和当前选中的SKUID来请求)
     */
    private fun loadComboProductList() {
        if (view == null || mPnDetail == null) {
            return
        }
        val artisanId = mPnDetail?.artisanId//螺旋的匠人Id
        // Prefers the selected SKU, else the first SKU of the detail. For example, with no
        // selection and skus [A, B], A is used. With no skus the id is null and no request is
        // made.
        var skuId : String? = ""
        if (mCheckedSkuId !=null) {
            skuId = mCheckedSkuId//当前选中的规格ID
        } else {
            skuId = mPnDetail?.skus?.firstOrNull()?.skuId//没有选中的话就拿第一个
        }
        if (artisanId == null || skuId == null) {
            return
        }
        // On success the additional products are stored on mPnDetail.localComboProducts. The view
        // is not notified here, and start and error callbacks do nothing.
        msubscribe(ProductService().requestSkuAfterCouponData(artisanId, skuId),
                {},
                {
                    mPnDetail?.localComboProducts = it?.addtionalProducts?.toMutableList()
                },
                {})
    }

    /**
     * 加载热门推荐
     */
    private fun loadRecommendProduct() {
        if (view == null || mPnDetail == null) {
            return
        }
        val params = NetUtils.getCommonMap()
        params["queryType"] = "2"
        params["productId"] = productId ?: ""
        // The shop id from the product sub info goes out as artisanId, or an empty string if it is
        // missing.
        params["artisanId"] = mPnDetail?.productSubInfo?.shop?.id ?: ""
        addSubscribe(productService.loadRecommendProduct(params)!!.subscribe(object : RxSubscriber<SearchProductData>() {
            override fun doNext(data: SearchProductData?) {
                val resultList = data?.resultList
                //没有推荐商品可以直接不展示，不影响后续功能
                if (view == null || data == null || resultList == null || resultList.isEmpty()) {
                    return
                }
                if (EmptyUtils.isEmpty(mMagicData?.widgets)) {
                    return
                }

                // The scan keeps the index and spm of the last widget named HotProducts.
                var index = -1
                var spm = ""
                mMagicData!!.widgets!!.forEachIndexed { id, widget ->
                    if ("HotProducts" == widget?.name) {
                        spm = widget.spm
                        index = id
                    }
                }

                // Items are inserted only when that widget sits past position 0, and they go
                // directly after it. Walking the results backwards while inserting at one fixed
                // index keeps their order: with the header at 3 and results [a, b], b goes in at
                // 4, then a at 4 pushes b to 5. Null entries are skipped, and every inserted
                // widget shares the header's spm.
                if (index > 0) {
                    index += 1
                    for (i in resultList.indices.reversed()) {
                        val entity = resultList[i]

                        if (entity != null) {
                            val widget = ProductDetailMagicWidget<Any>()
                            widget.name = "LocalHotProductItem"
                            widget.data = entity
                            widget.spm = spm
                            mMagicData!!.widgets!!.add(index, widget)
                        }
                    }

                    view?.updateProductUiData(mMagicData!!)
                }
            }

            override fun errorCall(error: RxException) {}
            override fun onComplete() {}
        }))
    }

    override fun loadProductNirvanaDetail() {
        if (view == null) {
            return
        }
        if (EmptyUtils.isEmpty(mParamProductId)) {
            showError("商品ID不能为空")
            return
        }
        // Progress is dismissed in onComplete.
        showProgress()

        addSubscribe(productService.getProductMagicData(mParamProductId, mExplainCode, mParamSkuId, null)
                .subscribe(object : RxSubscriber<ProductDetailMagicData>() {
                    override fun doNext(data: ProductDetailMagicData?) {
                        if (view == null) {
                            return
                        }
                        if (data == null) {
                            showError("商品信息获取失败")
                            return
                        }
                        // detailData is a JSON string carried inside the layout response. A
                        // missing value becomes empty and is reported as a load failure.
                        val detailData = data.detailData ?: ""
                        if (EmptyUtils.isEmpty(detailData)) {
                            showError("商品信息获取失败")
                            return
                        }
                        try {
                            val jsonObject = JSONObject(detailData)
                            // optInt returns 0 when the key is absent, so a missing apiVersion
                            // falls to the parse-failure branch.
                            val apiVersion = jsonObject.optInt("apiVersion")
                            if (apiVersion == 2) {
                                // Gson parses the same string into the detail model once the
                                // version check passes.
                                val response = Gson().fromJson<ProductNirvanaDetailData>(
                                        detailData
                                        , object : TypeToken<ProductNirvanaDetailData>() {
                                }.type)

                                if (response == null) {
                                    showError("数据解析失败")
                                    return
                                }
                                val nirvanaDetail = ProductNirvanaDetailAndMagicData()
                                nirvanaDetail.magicData = data
                                nirvanaDetail.productDetail = response
                                // Only hands the pair to the view. The follow-up loads start in
                                // setProductNirvanaDetailAndMagicData, not here.
                                view?.updateProductNirvanaDetailData(nirvanaDetail)
                            } else {
                                showError("数据解析失败")
                            }
                        } catch (e: Exception) {
                            showError("数据解析失败")
                            LogUtils.e(e.toString())
                        }
                    }

                    override fun errorCall(error: RxException?) {
                        showError(error?.apiMessage)
                    }

                    override fun onComplete() {
                        dismissProgress()
                    }
                }))
    }

    //收藏商品
    override fun operateFavoriteStatus(favoriteStatus: Boolean) {
        if (view == null) {
            return
        }

        // Logged-out users are sent to the login prompt instead of toggling.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn()
            return
        }
        val productId = this.productId
        if (EmptyUtils.isEmpty(productId)) {
            showError("商品ID不存在")
            return
        }
        showProgress()
        // favoriteStatus is not sent with the request. It only selects the message and the new
        // state below.
        addSubscribe(ProductHelper.setProductFavorite(productId, object : RxSubscriber<String>() {
            override fun doNext(s: String) {
                if (view == null) {
                    return
                }
                // The message follows the state before the toggle: false gives the collect-success
                // text and true the un-collect text. The view then receives the flipped value.
                view?.showError(if (!favoriteStatus) R.string.msg_collect_success else R.string.msg_un_collect_success)
                view?.updateFavoriteStatus(!favoriteStatus)
            }
            override fun onComplete() {
                dismissProgress()
            }

            override fun errorCall(e: RxException?) {
                showError(e?.message)
            }
        }))
    }

    override fun setCheckedSkuId(skuId: String?) {
        // Only records the choice. The combo list and share data are not reloaded here.
        mCheckedSkuId = skuId
    }

    override val checkedSkuEntity: SkuEntityData? get() {
        if (mPnDetail == null || EmptyUtils.isEmpty(mPnDetail?.skus)) {
            return null
        }
        val skus = mPnDetail?.skus
        // A single SKU counts as selected automatically, and reading this getter writes its id
        // into mCheckedSkuId.
        if (skus!!.size == 1) {
            val entity = skus[0]
            mCheckedSkuId = entity.skuId
            return entity
        }
        // With several SKUs, no selection or an id absent from the list both give null. Callers
        // then fall back to minSkuForShare.
        return if (EmptyUtils.isNotEmpty(mCheckedSkuId)){
            skus.find { mCheckedSkuId == it.skuId }
        }else {
            null
        }
    }

    override fun loadProductShareData(isQr: Boolean) {
        if (view == null) {
            return
        }
        val productId = this.productId
        if (EmptyUtils.isEmpty(productId)){
            showError("商品信息错误")
            return
        }
        showProgress()
        // Share data is requested for the current selection, which may be null. isQr picks the QR
        // dialog or the regular share dialog.
        productService.loadProductShareData(productId!!, mCheckedSkuId)?.let { observable ->
            msubscribe(observable,
                    {
                        dismissProgress()
                    },
                    {
                        // A detached view or a null payload shows nothing.
                        if (view == null || it == null) {
                        } else {
                            if (isQr) {
                                view?.showProductQRShareDialog(it)
                            } else {
                                view?.showProductShareDialog(it)
                            }
                        }
                    },
                    {
                        showError(it?.apiMessage)
                    })
        }

    }

    override fun productSharedByChannel(channel: String, shareData: ShareEntity) {
        if (view == null || mPnDetail == null) {
            return
        }

        // The link channel copies shareURL to the clipboard and stops. When the URL is empty it
        // falls through to the general channel handling below.
        if ("link" == channel) {
            val shareURL = shareData.shareURL
            if (StringUtil.isNotEmpty(shareURL)) {
                // 得到剪贴板管理器
                val cmb = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.primaryClip = ClipData.newPlainText("text", shareURL)
                showError("链接已复制到粘贴板")
                return
            }
        }

        val manager = ShareManager(mActivity)
        // Timeline renders a share image for the selected SKU, or for minSkuForShare when none is
        // selected. Without either SKU it returns silently before any progress is shown.
        if ("timeline" == channel) {
            //生成图片
            var skuEntity = checkedSkuEntity
            if (skuEntity == null) {
                skuEntity = mPnDetail!!.minSkuForShare
            }
            if (skuEntity == null) {
                return
            }
            showProgress()

            addSubscribe(
                    mProductShareService.createProductNirvanaSharedImage(mActivity, mPnDetail!!, skuEntity, shareData, 0)
                            ?.let {
                                msubscribe(it,
                                        { dismissProgress() },
                                        { manager.shareLocalImageByType(it, channel, shareData) },
                                        { showError(it?.apiMessage) })
                            }
            )
            return
        }
        // Per the existing note, weixin with mediaType "2" is the mini-program share. A card image
        // is rendered for the SKU, with the same fallback as timeline.
        if ("weixin" == channel && "2" == shareData.mediaType) {
            //微信小程序分享
            var skuEntity = checkedSkuEntity
            if (skuEntity == null) {
                skuEntity = mPnDetail!!.minSkuForShare
            }
            if (skuEntity == null) {
                return
            }
            showProgress()
            addSubscribe(msubscribe(
                    mProductShareService.createProductSharedWeChatMiniImage(mActivity, mPnDetail!!, skuEntity, 0),
                    { dismissProgress() },
                    {
                        // A new entity is filled from shareData. Its icon is replaced by the
                        // generated file only if that file exists on disk, otherwise the icon from
                        // shareData stays.
                        val entity = ShareEntity()
                        entity.build(shareData)
                        if (FileUtils.isFileExist(it)) {
                            entity.iconUrl = it
                        }
                        manager.shareDataByType(channel, entity)
                    },
                    { showError(it?.apiMessage) }))

        } else {
            // Every other channel shares shareData unchanged.
            manager.shareDataByType(channel, shareData)
        }
    }


    override fun productQrCodeSharedByChannel(channel: String, shareData: ShareEntity?, position: Int) {
        if (view == null) {
            return
        }
        if (mPnDetail == null) {
            return
        }
        if (shareData == null) {
            return
        }
        // The scm value is derived from the channel before any image work, so the click is logged
        // even when no SKU is found later.
        val scm = ShareManager.getQrBiScmByType(channel)

        // Event suffix is "-rebate" with cashback and "-qr" without it. For example, a product
        // without cashback logs "b-product.shareto-qr.$".
        val rebate = if (isCashBack) biRebate() else "-qr"
        AppClickAgent.onEvent(mActivity, "b-product.shareto$rebate.$",
                "scm=$scm|productId=${productId}")
        val biEventParams = mutableMapOf<String, String>()
        biEventParams["value"] = "$scm"
        biEventParams["productId"] = "${productId}"
        HAnalytics.onEvent("b-product.shareto$rebate.$", biEventParams)

        // Uses the same SKU fallback as productSharedByChannel. With no SKU it returns after
        // logging.
        var skuEntity = checkedSkuEntity
        if (skuEntity == null) {
            skuEntity = mPnDetail!!.minSkuForShare
        }
        if (skuEntity == null) {
            return
        }
        showProgress()
        addSubscribe(mProductShareService.productQrCodeSharedByChannel(mActivity, mPnDetail!!,
                channel, shareData, position, skuEntity)
                .subscribe(object : RxSubscriber<List<String>?>() {
                    override fun doNext(data: List<String>?) {
                        if (data == null || data.isEmpty()) {
                            return
                        }
                        LogUtils.i(data)
                        // The IMAGES channel only saves the generated pictures, so it shows a
                        // saved message. Other channels share the first generated path.
                        if ("IMAGES" == channel) {
                            showError("图片已经保存到相册")
                            return
                        }
                        ShareManager(mActivity).shareLocalImageByType(data[0], channel, shareData)
                    }

                    // Every generation error shows the same failure text. Progress is dismissed in
                    // onComplete.
                    override fun errorCall(error: RxException) {
                        showError("图片生成失败")
                    }

                    override fun onComplete() {
                        LogUtils.e("onComplete")
                        dismissProgress()
                    }
                }))
    }

    /**
     * Builds a "+"-joined scm followed by "|key=value" pairs. For example, extraScm "pType.1",
     * product "p9", sku "s2" and a preBiMap holding from=home give
     * "scm=pType.1+productId.p9+skuId.s2+apiVersion.2|from=home". Before any detail loads, the
     * getter's empty id still adds "productId.+".
     */
    override fun getScm(extraScm: String?): String {
        val scmSb = StringBuffer("scm=")
        if (extraScm != null) { // 例如pType,点击区域
            scmSb.append(extraScm).append("+")
        }
        val productId = this.productId // 商品Id
        if (productId != null) {
            scmSb.append("productId.").append(productId).append("+")
        }
        // Reading checkedSkuEntity can set mCheckedSkuId as a side effect when the detail has one
        // SKU.
        val skuId = checkedSkuEntity?.skuId // 规格Id
        if (skuId != null) {
            scmSb.append("skuId.").append(skuId).append("+")

        }
        scmSb.append("apiVersion.").append(2) // 新版本的标记 apiVersion.2
        val preBiMap = preBiMap
        for ((key, value) in preBiMap) {
            scmSb.append("|").append(key).append("=").append(value) // key-value |key=value
        }
        return scmSb.toString()
    }


    /**
     * Map form of the same data for HAnalytics. "value" holds the raw extra scm, and no preBiMap
     * pairs are added.
     */
    private fun getScmMap(value: String?): MutableMap<String, String> {
        val scmMap = mutableMapOf<String, String>()
        scmMap["value"] = value ?: ""
        val productId = this.productId // 商品Id
        if (productId != null) {
            scmMap["productId"] = productId
        }
        val skuId = checkedSkuEntity?.skuId // 规格Id
        if (skuId != null) {
            scmMap["skuId"] = skuId

        }
        scmMap["apiVersion"] = "2"// 新版本的标记 apiVersion.2
        return scmMap
    }

    override fun clickEvent(eventName: String, scm: String?) {
        if (view == null) {
            return
        }
        val finalScm = getScm(scm)
        // Appends "type=3", adding a "|" separator first unless the string already ends with one.
        // A typical result is "scm=...apiVersion.2|type=3".
        AppClickAgent.onEvent(mActivity, eventName, "${if (!finalScm.endsWith("|")) "$finalScm|" else finalScm}type=3")
        HAnalytics.onEvent(eventName, getScmMap(scm))

    }

    /**
     * The caller's map is sent as given, without the product and sku fields that clickEvent adds.
     */
    override fun clickEventV2(eventName: String, scmMap: Map<String, String>) {
        val params = mutableMapOf<String, String>()
        params.putAll(scmMap)
        HAnalytics.onEvent(eventName, params)

    }

    /**
     * Exposure counterpart of clickEvent that tags "type=2" and does not check whether the view is
     * attached.
     */
    override fun export(eventName: String, scm: String?) {
        val finalScm = getScm(scm)
        AppClickAgent.onEvent(mActivity, eventName, "${if (!finalScm.endsWith("|")) "$finalScm|" else finalScm}type=2")
        HAnalytics.onAppear(eventName, getScmMap(scm))
    }

    /**
     * 设置exposure埋点数据
     *
     */
    override fun uploadExposureBiData(detailAdapter: ProductNirvanaDetailAdapter?) {
    }


    override val biExtra: Map<String, String> get() {
        val biExtra = BiFormatBuilder.getMap()
        // The product id comes from the getter, so it is empty before any detail loads.
        biExtra.put(key = BiFormatBuilder.getProductKey(), value = productId)
        biExtra.put(key = BiFormatBuilder.getSkuIdKey(), value = checkedSkuEntity?.skuId)
        if (mPnDetail != null) {
            // The scm label is the coupon-purchase text when afterCouponPrice is above 0, else the
            // buy-now text. It is added only once a detail is loaded.
            biExtra.put("scm", if ((mPnDetail!!.afterCouponPrice > 0))"领券购买" else "立即购买")
        }
        biExtra.put("apiVersion", "2")
        return biExtra
    }

    /**
     * 是否有返现
     */
    override val isCashBack: Boolean get() = mPnDetail?.isCashBack() ?: false


    override fun biRebate(): String {
        // Used as the event-name suffix in productQrCodeSharedByChannel when cashback applies.
        return if (this.isCashBack) "-rebate" else ""
    }
}
