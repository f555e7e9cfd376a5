/*
 * Builds the collection page requests and shapes their responses. Each method fills a parameter
 * map starting from NetUtils.getCommonMap, creates a service for the "p" or "search" host, applies
 * the shared scheduler and result transformers, then maps the payload into a model.
 * getFilterConfig builds on getConfig, and getGson supplies the Gson that turns its control widget
 * into SearchControlWidgetData.
 */
package com.renvazo.search.collection.common.api

import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import com.github.welbetec.android.router.HRouter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.common.util.JsonUtil
import com.renvazo.host.HostConfig
import com.renvazo.magic.recommend.RecommendApi
import com.renvazo.magic.recommend.RecommendHelper
import com.renvazo.magic.recommend.model.RecommendResultData
import com.renvazo.rx.RxUtil
import com.renvazo.search.collection.common.api.model.CategoryInfo
import com.renvazo.search.collection.common.api.model.MagicData
import com.renvazo.search.collection.common.api.model.MagicWidgetItem
import com.renvazo.search.data.SearchResultProductData
import com.renvazo.search.data.protocol.entity.SearchControlWidgetData
import common.retrofit.RTHttpClient
import java.lang.reflect.Type
import java.util.HashMap
import rx.Observable

object CollectionRepository {

    fun getConfig(
        productScene: Boolean,
        categoryCode: String? = null
    ): Observable<MagicData<MagicWidgetItem<Map<String, Any>>>> {
        val map = NetUtils.getCommonMap()
        // productScene picks the "from" value: true sends "todayHome", false sends "nearShop".
        map["from"] = if (productScene) "todayHome" else "nearShop"

        // Only a non-null categoryCode adds a "category" entry; null leaves the map without one.
        categoryCode?.let {
            map["category"] = it
        }

        // Config is read from the "p" host; the service returns BaseResp, and handleMyResult
        // unwraps it so subscribers get MagicData directly.
        return RTHttpClient.create(CollectionService::class.java, HostConfig.get("p"))
                .getConfig(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
    }

    /**
     * An empty categoryCode is turned into null, so no category entry is sent for it.
     */
    fun getFilterConfig(productScene: Boolean, categoryCode: String): Observable<SearchControlWidgetData?> {
        // The productScene flag and a non-empty categoryCode are both forwarded to getConfig, so
        // the config request carries a "category" entry when a category is given.
        return getConfig(productScene, categoryCode.ifEmpty { null }).flatMap { t ->
            val controlData = t.widgets.firstOrNull { it.name == "Controls" }?.data

            // Emits null, not an error, when the config has no "Controls" widget or that widget
            // has no data.
            if (controlData == null) {
                Observable.just<SearchControlWidgetData?>(null)
            } else {
                // The control data map is written back to JSON and parsed with getGson, so any Map
                // it deserializes goes through that Gson's adapter.
                Observable.just(getGson().fromJson(JsonUtil.toJson(controlData), SearchControlWidgetData::class.java))
            }
        }
    }

    fun fetchRecommendList(emptyRecommend: Boolean, offset: Int, filter: Map<String, String>): Observable<RecommendResultData> {
        val map = mutableMapOf<String, String>()
        val commonMap = NetUtils.getCommonMap()
        // The common parameters are copied into a new String map, and the entries below are added
        // to that copy.
        map.putAll(commonMap)

        // 设置空条件下的推荐
        map["scope"] = if (emptyRecommend) {
            "29"
        } else {
            // Checked in order, so a host reported as both debug and pre gets "22"; for example,
            // emptyRecommend false on a pre host sends scope "26".
            when {
                HostConfig.isDebugHost() -> "22"
                HostConfig.isPreHost() -> "26"
                else -> "23"
            }
        }

        // Each request asks for 20 items starting at offset; offset 40 sends start "40" with num
        // "20".
        map["num"] = "20"
        map["start"] = offset.toString()

        // filter is added last, so any of its keys replace scope, num, start or common entries of
        // the same name.
        map.putAll(filter)

        return RTHttpClient.create(CollectionService::class.java, HostConfig.get("search"))
                .fetchRecommendList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .flatMap { Observable.just(RecommendHelper.transformData(it)) }
    }

    /**
     * 产品列表推荐列表
     */
    fun fetchProductRecommendList(offset: Int, filter: Map<String, String>): Observable<SearchResultProductData> {
        val map = NetUtils.getCommonMap()
        val latitude = HRouter.action(Utils.action("action/address/global/latitude")) as String
        val longitude = HRouter.action(Utils.action("action/address/global/longitude")) as String
        // Coordinates are sent only when StringUtil.isNotEmpty accepts both values; otherwise
        // neither is added.
        if (StringUtil.isNotEmpty(latitude, longitude)) {
            map["latitude"] = latitude
            map["longitude"] = longitude
        }

        val areaId = HRouter.action(Utils.action("action/address/global/areaId")) as String

        if (StringUtil.isNotEmpty(areaId)) {
            map["areaId"] = areaId
        }

        map["num"] = "20"
        map["start"] = offset.toString()
        // query is sent empty; like num and start, it is overwritten if filter has the same key.
        map["query"] = ""
        map.putAll(filter)

        return RTHttpClient.create(RecommendApi::class.java, HostConfig.get("search"))
                .requestSearchRecommendData(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .flatMap { Observable.just(RecommendHelper.transform2ProductList(it)) }

    }

    /**
     * 拉取分类列表
     */
    fun fetchCategoryList(): Observable<List<CategoryInfo>> {
        return RTHttpClient
                .create(CollectionService::class.java, HostConfig.get("p"))
                .fetchCategoryList(NetUtils.getCommonMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .flatMap {
                    // Only the first widget is read; with no widgets or no "contents" list the
                    // result is an empty list.
                    val data = it.widgets.firstOrNull()?.data
                    val contents = data?.get("contents") as List<Map<String, Any>>?

                    val categoryList = mutableListOf<CategoryInfo>()

                    contents?.forEach { map ->
                        val code = map["category"] as String? ?: ""
                        val name = map["name"] as String? ?: ""

                        categoryList.add(CategoryInfo(code, name))
                    }

                    Observable.just(categoryList)
                }
    }

    //JSON parse double to Integer
    internal fun getGson(): Gson {
        // The adapter turns each JSON object read as a Map into a String-to-String map: whole
        // numbers lose their fraction, and other numbers and primitives keep their JSON text.
        return GsonBuilder()
                .registerTypeAdapter(
                        Map::class.java,
                        object : JsonDeserializer<Map<*, *>> {
                            override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<*, *> {
                                val map = HashMap<String, String>()
                                val jsonObject = json?.asJsonObject
                                if (jsonObject != null) {
                                    val entrySet = jsonObject.entrySet()
                                    if (entrySet != null) {
                                        for ((key, value) in entrySet) {
                                            if (value is JsonPrimitive) {
                                                if (value.isNumber) {
                                                    val asDouble = value.asDouble
                                                    val asInt = value.asInt
                                                    // A number whose double value equals its int value
                                                    // is written as that int: 3.0 gives asInt 3, and 3 *
                                                    // 1.0 == 3.0, so "3"; 2.5 gives asInt 2, and 2.0 !=
                                                    // 2.5, so "2.5".
                                                    val string = if (asDouble == asInt * 1.0) {
                                                        asInt.toString()
                                                    } else {
                                                        value.asString
                                                    }
                                                    map[key] = string
                                                } else {
                                                    map[key] = value.asString
                                                }
                                            } else {
                                                map[key] = value.asString
                                            }
                                        }
                                    }
                                }

                                return map
                            }
                        }
                )
                .create()
    }
}
