/*
 * Builds request maps for product-detail screens and turns them into RxJava Observables from
 * ProductApi calls, created through RTHttpClient against one of three Config hosts. Most methods
 * start from NetUtils.getCommonMap(), add their own keys and return the API Observable unchanged,
 * so callers choose threads and unwrap BaseResp. Two loaders, for detail and magic config, also
 * apply RetryWithDelay(2, 500), turn the response body into a value or an error, and finish with
 * RxUtil.rxSchedulerHelper(). The detail loader reads and may clear the shared
 * Constants.AGENT_JSON.
 */
package com.renvazo.product.data.repository

import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.Constants
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.renvazo.base.product.model.PictureSkuInfo
import com.renvazo.base.product.model.ProductSkuCheckBuyData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.factory.data.protocol.search.SearchProductData
import com.renvazo.magic.product.model.ProductDetailMagicData
import com.renvazo.magic.product.model.ProductDetailMagicWidget
import com.renvazo.net.model.BaseResp
import com.renvazo.product.data.api.ProductApi
import com.renvazo.product.data.protocol.ProductAttributeData
import com.renvazo.product.data.protocol.ProductPictureGroupData
import com.renvazo.product.data.protocol.ProductShareData
import com.renvazo.product.data.protocol.SkuAfterCouponData
import com.renvazo.product.net.ProductDetailWidgetJsonDeserializer
import com.renvazo.rx.RetryWithDelay
import com.renvazo.rx.RxException
import com.renvazo.rx.RxUtil
import com.renvazo.util.FraudMetrixUtil

import common.retrofit.RTHttpClient

import org.json.JSONObject

import rx.Observable
import rx.schedulers.Schedulers

import java.util.Calendar

/**
 * Holds no fields; each method builds its own ProductApi instance through RTHttpClient.create.
 */
class ProductRepository {
    fun getProductShareInfo(map: Map<String, String>): Observable<ProductShareData> {

        val commonParam = NetUtils.getCommonMap()
        // Entries from the caller's map overwrite common parameters that have the same key.
        commonParam.putAll(map)

        // handleMyResult turns the response into a stream of ProductShareData, unlike the methods
        // below that emit the BaseResp wrapper.
        return RTHttpClient.create(ProductApi::class.java, Config.ROOT_V3_URL)
                .getProductShareInfo(commonParam)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
    }

    /**
     * 获取详情接口数据
     * @param productId 商品id
     * @param explainCode 推单编码
     * @param skuId 指定skuId
     * @param grouponId 参团id
     */
    fun loadProductDetailString(productId: String, explainCode: String?, skuId: String?, grouponId: String? =null): Observable<String> {
        val params = NetUtils.getCommonMap()
        params.putAll(FraudMetrixUtil.getFraudParams())
        params["productId"] = productId
        // skuId is sent only when it is non-empty, but groupId is always sent, as an empty string
        // when there is no groupon id.
        if (EmptyUtils.isNotEmpty(skuId)) {
            params["skuId"] = skuId!!
        }
        params["groupId"] = grouponId.orEmpty()
        val headMap: MutableMap<String, String> = HashMap()
        // Explain-code entries are added only when explainCode is non-empty; rcUserId is copied
        // from the common map's userId when that key is present.
        if (EmptyUtils.isNotEmpty(explainCode)) {
            headMap.put("explainCode", explainCode!!)
            headMap.put("rcProductId", productId)
            if (params["userId"] != null) {
                headMap.put("rcUserId", params["userId"]!!)
            }
        }
        val agentJosn = Constants.AGENT_JSON
        if (EmptyUtils.isNotEmpty(agentJosn)) {
            val jsonObject: JSONObject?
            try {
                jsonObject = JSONObject(agentJosn)
                val cTime = jsonObject.optLong("cTime")
                val agentId = jsonObject.optString("agentId")
                val agentName = jsonObject.optString("agentName")
                val nowCal = Calendar.getInstance()
                // Agent data counts only within one hour of cTime. For example, cTime 1,000,000
                // and now 3,500,000 gives 2,500,000 ms, which is under 3,600,000, so agentId and
                // agentName are sent. An expired value, or an empty agentId, clears the stored
                // JSON so later calls skip it.
                if (nowCal.time.time - cTime < 60 * 60 * 1000 && EmptyUtils.isNotEmpty(agentId)) {
                    params.put("agentId", agentId)
                    params.put("agentName", agentName)
                }else{
                    Constants.AGENT_JSON=""
                }
            } catch (e: Exception) {
                // Malformed agent JSON is only logged and stays stored, so it is parsed again on
                // the next call.
                LogUtils.e(e.message)

            }
        }

        // All parameters are merged into the one map handed to the API; on a shared key the value
        // from params wins.
        headMap.putAll(params)

        return RTHttpClient.create(ProductApi::class.java, Config.PRODUCT_NIRVANA_HOST).loadProductDetailString(headMap)
                .retryWhen(RetryWithDelay(2, 500))
                .flatMap{
                    // An empty body, or an envelope whose success is false, becomes an
                    // RxException. Otherwise the raw "data" field is emitted as a string, which is
                    // empty when that field is absent.
                    if (EmptyUtils.isEmpty(it)) {
                        return@flatMap Observable.error<String>(RxException("请求数据为空"))
                    }
                    val jsonObject = JSONObject(it)
                    if (!jsonObject.optBoolean("success")) {
                        val apiCode = jsonObject.optString("apiCode")
                        val apiMessage = jsonObject.optString("apiMessage")
                        return@flatMap Observable.error<String>(RxException(apiCode, apiMessage))
                    }
                    return@flatMap Observable.just(jsonObject.optString("data"))

                }.compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * 获取商品详情魔盒数据
     */
    fun loadProductDetailMagicConfig(productId: String, paramSkuId:String?=""): Observable<ProductDetailMagicData?> {
        val params = NetUtils.getCommonMap()
        // The product id goes under the key "product", and skuId is sent as an empty string when
        // null.
        params["product"] = productId
        params["mode"] = "product"
        params["newProduct"] = "newProduct"
        params["skuId"] = paramSkuId.orEmpty()
        // Any magic host containing "pre-p" also gets env=staging.
        if (Config.MAGIC_API_HOST.contains("pre-p")) {
            params["env"] = "staging"
        }
        return RTHttpClient.create(ProductApi::class.java, Config.MAGIC_API_HOST).loadProductDetailMagicConfig(params)
                .retryWhen(RetryWithDelay(2, 500))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map({
                    // Gson is built for each emission, so widget entries pass through
                    // ProductDetailWidgetJsonDeserializer.
                    val gson = GsonBuilder()
                            .registerTypeAdapter(ProductDetailMagicWidget::class.java, ProductDetailWidgetJsonDeserializer())
                            .serializeNulls()
                            .create()
                    if (StringUtil.isNotEmpty(it)) {
                        try {
                            val baseResp: BaseResp<ProductDetailMagicData>? = gson.fromJson(it, object : TypeToken<BaseResp<ProductDetailMagicData>>() {}.type)
                            if(baseResp!=null&&baseResp.success&&baseResp.data!=null){
                                return@map baseResp.data
                            }
                        } catch (e: JsonSyntaxException) {
                            LogUtils.e("数据解析异常:" + "\t" + e.message)
                        }
                    }
                    // An empty body, an unsuccessful response, missing data or a
                    // JsonSyntaxException all emit null rather than an error, so subscribers must
                    // handle a null value.
                    return@map null
                }).compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * Returns the raw call, with no scheduler or retry applied.
     */
    fun loadRecommendProduct(params:Map<String, String>): Observable<BaseResp<SearchProductData>>? =
            RTHttpClient.create(ProductApi::class.java, Config.ROOT_V3_URL).queryArtisanItemsByProduct(params)

    fun checkSkuBuy(skuEntity: SkuEntityData, buyCount: Int, groupon: Boolean, grouponId: String?): Observable<BaseResp<ProductSkuCheckBuyData>>{
        val params = NetUtils.getCommonMap()
        params.put("skuId", skuEntity?.skuId ?: "")
        var quantity = buyCount
        // Non-positive counts are raised to 1; for example, 0 or -3 both send quantity "1".
        if (buyCount <= 0) {
            quantity = 1
        }
        params.put("quantity", quantity.toString())
        params.put("activeTagDictId", skuEntity?.promotion?.id ?: "")
        if (groupon) {
            // userIdentity is "1" only when grouponId is null; any non-null id, even an empty one,
            // gives "2".
            params.put("userIdentity", if (grouponId == null) "1" else "2")
            params.put("groupId", grouponId ?: "")
        }
        return RTHttpClient.create(ProductApi::class.java, Config.PRODUCT_NIRVANA_HOST).checkSkuBuy(params)
    }

    /**
     * 商品分享东西
     * @param data
     */
    fun loadProductShareData(data: Map<String, String>): Observable<BaseResp<ProductShareData>>{
        //公共参数
        NetUtils.getCommonMap().putAll(data)
        return RTHttpClient.create(ProductApi::class.java, Config.PRODUCT_NIRVANA_HOST).loadProductShareData(data)
    }

    /**
     * Adds productId and an optional skuId to the common parameters, then delegates to the map
     * overload.
     */
    fun loadProductShareData(productId: String, skuId: String?): Observable<BaseResp<ProductShareData>>{
        val params = NetUtils.getCommonMap()
        params["productId"] = productId
        if (EmptyUtils.isNotEmpty(skuId)) {
            params["skuId"] = skuId ?: ""
        }
        return loadProductShareData(params)
    }

    /**
     * skuId is included only when it is non-empty.
     */
    fun requestSkuAfterCouponData(shopId: String, skuId: String?): Observable<BaseResp<SkuAfterCouponData>>{
        val params = NetUtils.getCommonMap()
        params["shopId"] = shopId
        if (EmptyUtils.isNotEmpty(skuId)) {
            params["skuId"] = skuId ?: ""
        }
        return RTHttpClient.create(ProductApi::class.java, Config.PRODUCT_NIRVANA_HOST).requestSkuAfterCouponData(params)
    }

    fun getPictureGroups(productId: String): Observable<BaseResp<ProductPictureGroupData>>{
        val params = NetUtils.getCommonMap()
        params.put("productId", productId)
        return RTHttpClient.create(ProductApi::class.java, Config.PRODUCT_NIRVANA_HOST).getPictureGroups(params)
    }

    fun getPictureSkuInfoList(skuId:String): Observable<BaseResp<List<PictureSkuInfo>>>{
        // The single sku id is wrapped in a one-element list and sent alongside the common
        // parameters.
        val skuIdList = listOf(skuId)
        val params = NetUtils.getCommonMap()
        return RTHttpClient.create(ProductApi::class.java, Config.PRODUCT_NIRVANA_HOST).getPictureSkuInfoList(params, skuIdList)
    }

    fun getAttributeInfo(productId: String): Observable<BaseResp<ProductAttributeData>> {
        val params = NetUtils.getCommonMap()
        params["productId"]=productId
        return RTHttpClient.create(ProductApi::class.java, Config.PRODUCT_NIRVANA_HOST).getAttributeInfo(params)
    }
}
