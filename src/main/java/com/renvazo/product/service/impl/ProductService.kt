/*
 * Wraps ProductRepository requests in RxJava Observables for the product screens. Most methods
 * forward one repository call and apply RxUtil.combineSchedulerResult, while two combine several
 * requests. getProductMagicData zips the raw detail JSON with the magic layout config into one
 * ProductDetailMagicData. loadProductDetailAndShareData parses the detail JSON into one of two
 * models by apiVersion and then chains the matching share request. The store list goes straight to
 * ProductApi instead of the repository, and the only state is the lazily built repository.
 */
package com.renvazo.product.service.impl

import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvazo.base.product.model.PictureSkuInfo
import com.renvazo.base.product.domain.ProductDetail
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.ProductSkuCheckBuyData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.base.product.model.StoreListData
import com.renvazo.factory.data.protocol.search.SearchProductData
import com.renvazo.location.CurrentLocation
import com.renvazo.magic.product.model.ProductDetailMagicData
import com.renvazo.magic.product.model.ProductDetailMagicWidget
import com.renvazo.product.data.api.ProductApi
import com.renvazo.product.data.protocol.ProductAttributeData
import com.renvazo.product.data.protocol.ProductDetailAndShareData
import com.renvazo.product.data.protocol.ProductPictureGroupData
import com.renvazo.product.data.protocol.ProductShareData
import com.renvazo.product.data.protocol.SkuAfterCouponData
import com.renvazo.product.data.repository.ProductRepository
import com.renvazo.product.widget.nirvana.ProductNirvanaKeyWidget
import com.renvazo.rx.RxException
import com.renvazo.rx.RxUtil

import common.retrofit.RTHttpClient

import org.json.JSONObject

import rx.Observable
import rx.functions.Func1
import rx.functions.Func2

class ProductService {
    /**
     * Built on first use and then reused by every call on this service instance.
     */
    private val mRepository: ProductRepository by lazy {
        ProductRepository()
    }

    /**
     * 获取商品详情页数据
     *
     * @param productId
     * @param explainCode
     * @param skuId
     */
    fun getProductMagicData(productId: String, explainCode: String?, skuId: String?, grouponId: String?): Observable<ProductDetailMagicData> {
        // zip emits once both requests have emitted, pairing the detail string with the config; no
        // scheduler is composed here, so the caller must apply its own.
        val observable = Observable.zip(
                mRepository.loadProductDetailString(productId, explainCode, skuId, grouponId),
                mRepository.loadProductDetailMagicConfig(productId,skuId).map { data ->
                    val productDetailMagicData = ProductDetailMagicData()
                    // data may be null, in which case spm and version become null and a null
                    // widget list is handed to the filter as it is.
                    productDetailMagicData.spm = data?.spm
                    productDetailMagicData.version = data?.version
                    productDetailMagicData.widgets = (ProductNirvanaKeyWidget.filterDivider(data?.widgets))
                    productDetailMagicData
                },
                Func2<String, ProductDetailMagicData, ProductDetailMagicData> { detailData, data ->
                    data.detailData = detailData
                    data
                })
        return observable
    }

    /**
     * 对底部布局的分隔线进行优化，
     * 规则为：名称为 componentKey 的组件不允许连续重复
     */
    private fun filterDivider(widgets: List<ProductDetailMagicWidget<Any>>?, componentKey: String?): List<ProductDetailMagicWidget<Any>> {
        // Keeps each widget unless both it and the widget kept just before it are named
        // componentKey; with names A, D, D, B, D and key D the result is A, D, B, D, since only
        // adjacent repeats are dropped.
        var list: MutableList<ProductDetailMagicWidget<Any>> = mutableListOf()
        widgets?.forEach { v ->
            var lastWidget: ProductDetailMagicWidget<Any>? = null
            if (list.size > 0)
                lastWidget = list[list.size - 1]
            // The first widget always goes in, as there is nothing before it to compare.
            if (lastWidget == null) {
                list.add(v)
                return@forEach
            }
            // With a null componentKey, adjacent widgets whose names are both null are the ones
            // collapsed.
            if (lastWidget.name == componentKey && v.name == lastWidget.name) return@forEach
            list.add(v)
        }
        return list
    }

    /**
     *  商品分享
     *
     */
    fun getProductShareInfo(map: Map<String, String?>): Observable<ProductShareData>? {
        // Each null value becomes an empty string before the map is passed to the repository.
        return mRepository.loadProductShareData(map.mapValues { it.value.orEmpty() }).compose(RxUtil.combineSchedulerResult())
    }

    fun loadRecommendProduct(map: MutableMap<String, String>): Observable<SearchProductData>? {
        // The repository call may return null, in which case this returns null without composing.
        return mRepository.loadRecommendProduct(map)?.compose(RxUtil.combineSchedulerResult())
    }

    fun checkSkuBuy(skuEntity: SkuEntityData, buyCount: Int, groupon: Boolean, grouponId: String?): Observable<ProductSkuCheckBuyData>? {
        return mRepository.checkSkuBuy(skuEntity, buyCount, groupon, grouponId).compose(RxUtil.combineSchedulerResult())
    }

    fun loadProductShareData(productId: String, skuId: String?): Observable<ProductShareData>? {
        return mRepository.loadProductShareData(productId, skuId).compose(RxUtil.combineSchedulerResult())
    }

    /**
     * Loads the detail JSON with an empty explain code, parses it, fails if neither model parsed,
     * then fetches share data and emits one holder carrying both.
     */
    fun loadProductDetailAndShareData(productId: String, skuId: String): Observable<ProductDetailAndShareData> {
        // 商品详情
        return mRepository.loadProductDetailString(productId, "", skuId)
                .compose(RxUtil.rxSchedulerHelper())
                .map { s ->
                    val productDetailAndShareData = ProductDetailAndShareData()
                    try {
                        // apiVersion 2 selects the nirvana model; any other value, including a
                        // missing field for which optInt gives 0, parses as the classic
                        // ProductDetail.
                        if (JSONObject(s).optInt("apiVersion") == 2) {
                            val productNirvanaDetailData = Gson().fromJson<ProductNirvanaDetailData>(s, object : TypeToken<ProductNirvanaDetailData>() {

                            }.type)
                            // An empty parse result leaves the field null, which the flatMap below
                            // treats as a failure.
                            if (productNirvanaDetailData != null && productNirvanaDetailData.isNotEmpty()) {
                                productDetailAndShareData.pnDetail = productNirvanaDetailData
                            }

                        } else {
                            val data = Gson().fromJson<ProductDetail>(s, object : TypeToken<ProductDetail>() {

                            }.type)
                            if (data != null && data.isNotEmpty()) {
                                productDetailAndShareData.productDetail = data
                            }
                        }
                    } catch (e: Exception) {
                        // Parse failures, including text that is not JSON, are only logged, so an
                        // empty holder is emitted and turned into an error below.
                        LogUtils.e(e.toString())
                    }

                    productDetailAndShareData

                }
                .flatMap(object : Func1<ProductDetailAndShareData, Observable<ProductDetailAndShareData>> {
                    override fun call(t: ProductDetailAndShareData): Observable<ProductDetailAndShareData>? {
                        // Neither model parsed: the stream errors with RxException instead of
                        // requesting share data.
                        if (t.pnDetail == null && t.productDetail == null) {
                            return Observable.error<ProductDetailAndShareData>(RxException("商品信息解析异常"))
                        }
                        // 商品分享数据
                        var observable: Observable<ProductShareData>?
                        if (t.productDetail != null) {
                            val detail = t.productDetail as ProductDetail
                            // The classic detail shares through getProductShareInfo with the
                            // common request map plus productId and cardType.
                            val commonMap = NetUtils.getCommonMap()
                            commonMap.put("productId", productId)
                            // Group-buy products use cardType 2 and add their groupon activity id;
                            // all others use cardType 1.
                            if (detail.isPinTuanProduct()) {
                                commonMap.put("cardType", "2")
                                val grouponProductResultModel = detail.productAdditionalInfo.grouponProductResultModel
                                commonMap.put("activityId", grouponProductResultModel.grouponActivityId.toString() + "")
                            } else {
                                commonMap.put("cardType", "1")
                            }
                            observable = getProductShareInfo(commonMap)
                        } else {
                            // A nirvana detail uses the product id and sku id share endpoint
                            // instead.
                            observable = loadProductShareData(productId, skuId)
                        }
                        // The share result is written into the same holder, so one emission
                        // carries the detail and the share data together.
                        return observable?.compose(RxUtil.rxSchedulerHelper())?.map {
                            t.productShareData = it
                            t
                        }
                    }

                }).compose(RxUtil.rxSchedulerHelper())
    }

    fun requestSkuAfterCouponData(shopId: String, skuId: String): Observable<SkuAfterCouponData> {
        return mRepository.requestSkuAfterCouponData(shopId, skuId).compose(RxUtil.combineSchedulerResult())
    }

    fun getPictureGroups(productId: String): Observable<ProductPictureGroupData> {
        return mRepository.getPictureGroups(productId).compose(RxUtil.combineSchedulerResult())
    }

    fun getPictureSkuInfoList(skuId: String): Observable<List<PictureSkuInfo>> {
        return mRepository.getPictureSkuInfoList(skuId).compose(RxUtil.combineSchedulerResult())
    }

    fun getAttributeInfo(productId: String): Observable<ProductAttributeData> {
        return mRepository.getAttributeInfo(productId).compose(RxUtil.combineSchedulerResult())
    }

    /**
     * Store list pages by offset and sends the current longitude and latitude from CurrentLocation
     * along with the product id in the common map.
     */
    fun getStoreList(productId: String, offset: Int): Observable<StoreListData> {
        val commonMap = NetUtils.getCommonMap()
        commonMap.put("offset", offset.toString())
        commonMap.put("productId", productId)
        commonMap.put("longitude", CurrentLocation.getLongitude().toString())
        commonMap.put("latitude", CurrentLocation.getLatitude().toString())
        // The Retrofit client is created against PRODUCT_NIRVANA_HOST on every call and then uses
        // the same result transformer as the repository wrappers.
        return RTHttpClient.create(ProductApi::class.java, Config.PRODUCT_NIRVANA_HOST)
                .getStoreList(commonMap).compose(RxUtil.combineSchedulerResult())
    }
}
