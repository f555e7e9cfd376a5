/*
 * Selects one of several recommendation feeds from the attached widget's key and `sourceType`,
 * builds the query map for it, and fetches and parses the response off the main thread. Each
 * feed's result, or null on failure, is handed to the view's `updateRecommendData`.
 * `setWidgetData` must be called before `requestData`, since the widget supplies both the key and
 * the base query. The `type` field records which branch was chosen so `getType` can report it.
 * Exposure tracking runs separately: `addExposureWidget` queues unseen BI items from the list, and
 * `uploadExposureBi` reports and clears the queue.
 */
package com.renvazo.magic.recommend.presenter

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.host.HostConfig
import com.renvazo.magic.MagicDataCallback
import com.renvazo.magic.recommend.HomeBBSService
import com.renvazo.magic.recommend.RecommendApi
import com.renvazo.magic.recommend.RecommendHelper
import com.renvazo.magic.recommend.model.RecommendBBSData
import com.renvazo.magic.recommend.model.RecommendChoiceData
import com.renvazo.magic.recommend.model.RecommendClassifyData
import com.renvazo.magic.recommend.model.RecommendForIndexData
import com.renvazo.magic.recommend.model.RecommendOptActivityData
import com.renvazo.magic.recommend.model.RecommendResultData
import com.renvazo.magic.recommend.model.RecommendResultModel
import com.renvazo.net.model.BaseResp
import com.renvazo.rx.RetryWithDelay
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import com.renvazo.search.data.SearchResultShopData
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.widget.model.RecommendScrollTagItem

import common.retrofit.RTHttpClient

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Presenter for one recommendation tab; it keeps per-instance state for the current widget, the
 * chosen feed type and the exposures already seen.
 */
class RecommendPresenter(activity: Activity?) : RxPresenter<RecommendContract.View>(activity), RecommendContract.Presenter {
    /**
     * Source of the feed key and base query; while it is null, `requestData` returns without doing
     * anything.
     */
    private var widget: RecommendScrollTagItem? = null
    /**
     * Stays `CLASSFIY` until `requestData` picks a branch; it is updated before the request is
     * sent, so `getType` reflects the latest request even while its response is still pending.
     */
    private var type: RecommendType = RecommendType.CLASSFIY

    override fun getType(): RecommendType = type

    /**
     * Exposures queued by `addExposureWidget` and not yet reported; emptied by `uploadExposureBi`.
     */
    private val mNoExposure: MutableList<HomeBiWidgetData> = ArrayList()
    /**
     * `spm` values already queued; nothing in this class removes entries, so each `spm` is queued
     * at most once for the lifetime of the presenter.
     */
    private val mExposured: MutableList<String> = ArrayList()

    override fun setWidgetData(w: RecommendScrollTagItem?) {
        this.widget = w
    }

    /**
     * Starts from the common network map and adds the widget query; on duplicate keys the widget
     * query wins.
     */
    private fun getNetParams(): MutableMap<String, String> {
        val queryParams: MutableMap<String, String> = NetUtils.getCommonMap()
        val query: Map<String, String> = widget?.query ?: emptyMap()
        queryParams.putAll(query)
        return queryParams
    }

    /**
     * Keys are merged in this order: common map, widget query, caller `params`, widget query
     * again, then branch-specific keys. Later writes win. For example, caller page=2 with widget
     * page=1 ends as page=1, and a caller or widget "num" is replaced by "20" on the recommend
     * branch.
     */
    override fun requestData(params: Map<String, String>) {
        val key = widget?.key ?: return

        // Covers an empty key; a null key has already returned on the line above.
        if (key.isNullOrEmpty()) return

        val queryMap = getNetParams()
        queryMap.putAll(params)
        // Re-applying the widget query after the caller's params gives widget values priority over
        // the caller's.
        widget?.query?.let {
            if (!it.isNullOrEmpty())
                queryMap.putAll(it)
        }

        when {
            // All key comparisons ignore case, so "NearService" and "BBS" select these branches
            // too.
            key.equals("nearservice", true) -> {
                type = RecommendType.NEAR_SERVICE
                queryMap["storeType"] = "2,6,7"
                queryMap["num"] = "20"
                // Scope depends only on `HostConfig.debugType()`: 2 or 3 gives "24", 1 gives "25",
                // and any other value gives "23".
                queryMap["scope"] = when (HostConfig.debugType()) {
                    3, 2 -> {
                        "24"
                    }
                    1 -> {
                        "25"
                    }
                    else -> {
                        "23"
                    }
                }
                // Coordinates are read through router actions and added only when
                // `StringUtil.isNotEmpty` accepts both values; the `!!` below depends on that
                // check.
                val lat = HRouter.action(Utils.action("action/address/global/latitude/e6")) as String?
                val lng = HRouter.action(Utils.action("action/address/global/longitude/e6")) as String?
                if (StringUtil.isNotEmpty(lat, lng)) {
                    queryMap["latitude"] = lat!!
                    queryMap["longitude"] = lng!!
                }
                // The area id is added on its own, independently of whether coordinates were
                // found.
                val areaId = HRouter.action(Utils.action("action/address/global/areaId")) as String
                if (StringUtil.isNotEmpty(areaId)) {
                    queryMap["areaId"] = areaId
                }
                requestShopSearch(queryMap)
            }
            key.equals("bbs", true) -> {
                type = RecommendType.BBS
                requestBBSPost(queryMap)
            }
            key.equals("recommend", true) -> {
                type = RecommendType.RECOMMEND
                queryMap["num"] = "20"
                requestRecommendData(queryMap)
            }
            // Both keys share one type, the same endpoint and a page size of 40; the `locations`
            // query value decides which parts of the response are kept.
            key.equals("shi_wu", true) || key.equals("lin_li_dian", true) -> {
                type = RecommendType.SHIWU_LINLIDIAN
                queryMap["page_size"] = "40"
                requestObtActivityData(queryMap)
            }
            else -> {
                // Only the widget query is consulted here, not the caller's params, and "choice"
                // must match exactly, unlike the case-insensitive key checks above.
                val sourceType = widget?.query?.get("sourceType")
                if (sourceType == "choice") {
                    type = RecommendType.CHOICE
                    queryMap["itemsPerPage"] = "20"
                    requestChoiceData(queryMap)
                } else {
                    type = RecommendType.CLASSFIY
                    queryMap["limit"] = "20"
                    requestClassifyData(queryMap)
                }
            }
        }
    }

    /**
     * Delegates the request and its threading to `HomeBBSService`; success and failure both end in
     * `updateRecommendData`, with null on failure.
     */
    private fun requestBBSPost(params: MutableMap<String, String>) {
        HomeBBSService.requestPostData(params).subscribe(object : RxSubscriber<RecommendBBSData>() {
            override fun onComplete() {

            }

            override fun doNext(data: RecommendBBSData?) {
                getView()?.updateRecommendData(RecommendHelper.transformData(data))
            }

            override fun errorCall(error: RxException?) {
                getView()?.updateRecommendData(null)
                LogUtils.e(error)
            }
        })
    }

    /**
     * Unlike the other feeds, the response is unwrapped by `RxUtil.handleMyResult` rather than
     * parsed by hand, and `RecommendHelper` converts it to the shared result type.
     */
    private fun requestShopSearch(params: Map<String, String>) {
        //开始真正的网络请求
        RTHttpClient.create(RecommendApi::class.java, Config.SEARCH_URL)
            .queryStudio(params)
            .retryWhen(RetryWithDelay())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult<SearchResultShopData>())
            .subscribe(object : RxSubscriber<SearchResultShopData>() {
                // Reached only when the wrapped result is accepted by `handleMyResult`; otherwise
                // `errorCall` sends null to the view.
                override fun doNext(resultShopData: SearchResultShopData?) {
                    getView()?.updateRecommendData(RecommendHelper.transformData(resultShopData))
                }

                override fun onComplete() {}

                override fun errorCall(error: RxException) {
                    getView()?.updateRecommendData(null)
                    LogUtils.e(error.message)
                }
            })
    }

    /**
     * Fetches the body as a raw string and parses it in `map`, before `observeOn` moves delivery
     * to the main thread.
     */
    private fun requestRecommendData(params: Map<String, String>) {
        RTHttpClient.create(RecommendApi::class.java, Config.SEARCH_URL)
                .requestRecommendData(params)
                .map<RecommendResultData?> { `in`: String? ->
                    val builder = GsonBuilder()
                    builder.serializeNulls()
                    val gson = builder.create()
                    // Stays null when the body is empty, the JSON is malformed, `success` is false
                    // or `data` is null; the view then receives null through `doNext`, the same as
                    // on a failed request.
                    var result: RecommendResultData? = null
                    if (StringUtil.isNotEmpty(`in`)) {
                        try {
                            // The `TypeToken` keeps the generic `BaseResp<RecommendForIndexData>`
                            // type so Gson can fill `data` with the right class.
                            val resp = gson.fromJson<BaseResp<RecommendForIndexData>>(`in`,
                                    object : TypeToken<BaseResp<RecommendForIndexData?>?>() {}.type)
                            val data = resp?.data
                            if (resp != null && resp.success && data != null) {
                                result = RecommendHelper.transformData(data)
                            }
                        } catch (e: JsonSyntaxException) {
                            // Only JSON syntax errors are caught here; other exceptions thrown in
                            // `map` go to `errorCall`.
                            LogUtils.e("数据解析异常:\t" + e.message)
                        }
                    }
                    result
                }
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<RecommendResultData?>() {
                    public override fun onComplete() {}
                    public override fun doNext(objectData: RecommendResultData?) {
                        getView()?.updateRecommendData(objectData)
                    }

                    override fun errorCall(error: RxException) {
                        getView()?.updateRecommendData(null)
                        LogUtils.e(error.message)
                    }
                })
    }

    /**
     * Same parsing pattern as `requestRecommendData`, but against `Config.NEW_COUPON_HOST` and
     * with `RecommendChoiceData` as the payload.
     */
    private fun requestChoiceData(params: MutableMap<String, String>) {
        RTHttpClient.create(RecommendApi::class.java, Config.NEW_COUPON_HOST)
                .loadChoiceData(params)
                .map { `in`: String? ->
                    val builder = GsonBuilder()
                    builder.serializeNulls()
                    val gson = builder.create()
                    var result: RecommendResultData? = null
                    if (StringUtil.isNotEmpty(`in`)) {
                        try {
                            val resp = gson.fromJson<BaseResp<RecommendChoiceData>>(`in`,
                                    object : TypeToken<BaseResp<RecommendChoiceData>>() {}.type)
                            val data = resp?.data
                            // A response flagged unsuccessful yields null even if it carries data.
                            if (resp != null && resp.success && data != null) {
                                result = RecommendHelper.transformData(data)
                            }

                        } catch (e: JsonSyntaxException) {
                            LogUtils.e("数据解析异常:\t" + e.message)
                        }
                    }
                    result
                }
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<RecommendResultData?>() {
                    public override fun onComplete() {}
                    public override fun doNext(objectData: RecommendResultData?) {
                        getView()?.updateRecommendData(objectData)
                    }

                    override fun errorCall(error: RxException) {
                        getView()?.updateRecommendData(null)
                        LogUtils.e(error.message)
                    }
                })
    }


    /**
     * `locations` is a comma-separated list of keys into the response's `data` object; only
     * entries whose key matches one of them, ignoring case, are turned into items. For example,
     * "a,b" gives ["a", "b"].
     */
    private fun requestObtActivityData(params: Map<String, String>) {
        var keyParams: Array<String>? = null
        // `keyParams` is assigned inside the `map` closure only from here, so it is fixed before
        // the request starts.
        if (params.containsKey("locations")) {
            val locationsStr: String? = params["locations"]
            if (EmptyUtils.isNotEmpty(locationsStr)) {
                locationsStr?.let { str ->
                    keyParams = str.split(",".toRegex()).toTypedArray()
                }
            }
        }
        // Activity feed request against `Config.ROOT_H5_M_URL`, parsed by hand in `map` like the
        // other feeds.
        RTHttpClient.create(RecommendApi::class.java, Config.ROOT_H5_M_URL)
                .requestOptActivityData(params)
                .map { `in`: String? ->
                    val builder = GsonBuilder()
                    builder.serializeNulls()
                    val gson = builder.create()
                    var result: RecommendResultData? = null
                    if (!StringUtil.isEmpty(`in`)) {
                        try {
                            // The body is read as an untyped map because `data` has dynamic keys;
                            // each matching entry is then serialized back to JSON and parsed into
                            // `RecommendOptActivityData`.
                            val res = gson.fromJson(`in`, MutableMap::class.java) as MutableMap<String, Any>?
                            if (res != null) {
                                val dataMap = res["data"] as MutableMap<String, Any>?
                                if (dataMap != null) {
                                    val infoList: MutableList<RecommendResultModel> = ArrayList()
                                    val keys: Set<String> = dataMap.keys
                                    // Items are appended in the order of the keys in the
                                    // response's `data` object, not in the order of the
                                    // `locations` list.
                                    for (k in keys) {
                                        for (param in keyParams!!) {
                                            if (k.equals(param, true)) {
                                                val listMap = dataMap[param] as MutableMap<*, *>?
                                                if (listMap != null) {
                                                    val listStr = gson.toJson(listMap)
                                                    if (!StringUtil.isEmpty(listStr)) {
                                                        val oldData = gson.fromJson<RecommendOptActivityData>(listStr,
                                                                object : TypeToken<RecommendOptActivityData>() {}.type)
                                                        if (oldData != null) {
                                                            // Each matching entry is converted separately, and
                                                            // its items are concatenated into one list.
                                                            val tempData: RecommendResultData = reformData(oldData)
                                                            tempData.result?.let {
                                                                infoList.addAll(it)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Once `data` is present the result is non-null, even when no
                                    // key matched; in that case the view gets an empty list
                                    // instead of null.
                                    val newData = RecommendResultData()
                                    newData.result = infoList
                                    result = newData
                                }
                            }
                        } catch (e: JsonSyntaxException) {
                            LogUtils.e("数据解析异常:\t" + e.message)
                        }
                    }
                    result
                }
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<RecommendResultData?>() {
                    override fun onComplete() {}
                    override fun doNext(data: RecommendResultData?) {
                        getView()?.updateRecommendData(data)
                    }

                    override fun errorCall(error: RxException) {
                        getView()?.updateRecommendData(null)
                        LogUtils.e(error.message)
                    }
                })

    }

    /**
     * The classify feed returns a plain list under `data`; a successful, non-null list is
     * converted by the list overload of `reformData`.
     */
    private fun requestClassifyData(params: Map<String, String>) {
        RTHttpClient.create(RecommendApi::class.java, Config.ROOT_V3_URL)
                .requestClassifyData(params)
                .map { `in`: String? ->
                    val builder = GsonBuilder()
                    builder.serializeNulls()
                    val gson = builder.create()
                    var result: RecommendResultData? = null
                    if (StringUtil.isNotEmpty(`in`)) {
                        try {
                            val resp = gson.fromJson<BaseResp<List<RecommendClassifyData>>>(`in`, object : TypeToken<BaseResp<List<RecommendClassifyData>>>() {}.type)
                            val list = resp?.data
                            if (resp != null && resp.success && list != null) {
                                result = reformData(list)
                            }
                        } catch (e: JsonSyntaxException) {
                            LogUtils.e("数据解析异常:\t" + e.message)
                        }
                    }
                    result
                }
                .retryWhen(RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<RecommendResultData?>() {
                    // `objectData` can be null when parsing failed or the response was
                    // unsuccessful.
                    public override fun onComplete() {}
                    public override fun doNext(objectData: RecommendResultData?) {
                        getView()?.updateRecommendData(objectData)
                    }

                    override fun errorCall(error: RxException) {
                        getView()?.updateRecommendData(null)
                        LogUtils.e(error.message)
                    }
                })
    }

    /**
     * Turns activity entries into display models with `type` 1. When `infoList` is null or empty,
     * the returned object keeps its default `offset` and `result`, so callers get a non-null
     * wrapper either way.
     */
    private fun reformData(oldData: RecommendOptActivityData?): RecommendResultData {
        val newData = RecommendResultData()
        val oldInfoList = oldData?.infoList
        oldData?.let {
            oldInfoList?.let { list ->
                if (list.size > 0) {
                    val infoList: MutableList<RecommendResultModel> = ArrayList()
                    newData.offset = 0
                    for (source in list) {
                        val item = RecommendResultModel()
                        item.type = 1
                        item.productId = source.productId
                        item.coverPic = source.coverPic
                        item.price = source.zhimaPrice
                        // `collectAmount` is converted with `Integer.valueOf` before being stored
                        // as the like count.
                        item.likeCount = Integer.valueOf(source.collectAmount)
                        item.activeTagName = source.promotionName
                        item.serviceType = source.serviceType
                        // Price fields are copied only when `priceInfo` is present; otherwise the
                        // model keeps its defaults.
                        source.priceInfo?.let {
                            val priceInfo = source.priceInfo
                            item.activePrice = priceInfo.showCustomerPrice
                            item.marketPrice = priceInfo.marketPrice
                            item.promotionState = priceInfo.showType
                            item.promotionName = priceInfo.simName
                        }
                        source.grouponActivity?.let {
                            val grouponActivity = source.grouponActivity
                            // Only a positive leader price sets tag type 50 and copies the price;
                            // zero or a negative value leaves both untouched.
                            if (grouponActivity.leaderPrice > 0) {
                                item.activeTagDictType = 50
                                item.leaderPrice = grouponActivity.leaderPrice
                            }
                        }
                        item.name = source.name
                        item.artisanGlory = source.artisanGlory
                        item.artisanNick = source.artisanNick
                        item.artisanLevel = source.artisanLevel
                        item.artisanAvatar = source.artisanProfile
                        item.category = source.category
                        item.artisanId = source.artisanId
                        infoList.add(item)
                    }
                    newData.result = infoList
                }
            }
        }
        return newData
    }

    /**
     * Maps classify entries one-to-one into display models with `type` 1; an empty or null list
     * returns a wrapper whose `result` was never set.
     */
    private fun reformData(oldData: List<RecommendClassifyData>?): RecommendResultData {
        val newData = RecommendResultData()
        oldData?.let {
            if (it.isNotEmpty()) {
                val infoList: MutableList<RecommendResultModel> = ArrayList()
                newData.offset = 0
                for (source in oldData) {
                    val item = RecommendResultModel()
                    item.type = 1
                    item.productId = source.product_id
                    item.coverPic = source.picture
                    item.price = source.zhimaPrice
                    item.category = source.category
                    item.marketPrice = source.market_price
                    item.name = source.product_name
                    item.promotionState = source.activeState
                    item.activeTagName = source.activeTagName
                    item.promotionName = source.activeSimName
                    item.activePrice = source.showCustomerPrice
                    item.likeCount = source.like_num
                    // The pass text from `Utils` is attached only to entries flagged `isNucleic`;
                    // all others get null.
                    item.nucleicText = if (source.isNucleic) Utils.getCovid19PassText() else null
                    item.serviceType = source.serviceType
                    item.dist = source.dist
                    item.shopDistrict = source.shopDistrict

                    // Board fields are copied only when `shopBoard` exists, so items without a
                    // board keep the model's defaults.
                    source.shopBoard?.let {
                        item.boardId = source.shopBoard.boardId
                        item.boardName = source.shopBoard.boardName
                        item.boardRank = source.shopBoard.boardRank
                        item.boardType = source.shopBoard.boardType
                        item.boardPeriod = source.shopBoard.boardPeriod
                        item.boardCategory = source.shopBoard.boardCategory
                        item.artisanBoardName = source.shopBoard.artisanBoardName
                    }

                    source.grouponActivity?.let {
                        val grouponActivity = source.grouponActivity
                        if (grouponActivity.leaderPrice > 0) {
                            item.activeTagDictType = 50
                            item.leaderPrice = grouponActivity.leaderPrice
                        }
                    }
                    // When an artisan object is present, its fields fill the artisan fields; this
                    // overload has no other source for them.
                    source.artisan?.let {
                        val artisan = source.artisan
                        item.artisanAvatar = artisan.avatar
                        item.artisanNick = artisan.nick
                        item.artisanLevel = artisan.artisan_level
                        item.artisanId = artisan.artisan_id
                    }
                    infoList.add(item)
                }
                newData.result = infoList
            }
        }
        return newData
    }

    /**
     * Reports every queued exposure and then empties the queue. `mExposured` is not cleared, so
     * the same `spm` is not queued again later.
     */
    override fun uploadExposureBi() {
        if (mNoExposure.isEmpty()) {
            return
        }
        // The queue is cleared after this call even if `exposeUpload` returned early because no
        // view was attached, so those exposures are dropped.
        exposeUpload(mNoExposure)
        mNoExposure.clear()
    }

    /**
     * Reports each non-null entry, but only while a view is attached.
     */
    private fun exposeUpload(homeExposures: List<HomeBiWidgetData?>?) {
        homeExposures?.let {
            if (it.isNotEmpty()) {
                getView() ?: return
                for (homeExposure in homeExposures) {
                    homeExposure?.let {
                        exposureItem(homeExposure)
                    }
                }
            }
        }
    }

    /**
     * Sends one exposure to two sinks. `BiFormatBuilder` gets `scm` as a JSON string, while
     * `HAnalytics` gets the `scm` entries merged with the extra params.
     */
    private fun exposureItem(exposure: HomeBiWidgetData) {
        if (exposure?.spm.isNullOrEmpty()) {
            return
        }
        val scm = StringUtil.toJson(exposure.scm)
        val param: MutableMap<String, String> = HashMap()
        // Each optional field is added only when non-empty, so absent fields are left out instead
        // of being sent as blank values.
        if (EmptyUtils.isNotEmpty(exposure.code)) {
            param["code"] = exposure.code
        }
        if (EmptyUtils.isNotEmpty(exposure.explain)) {
            param["explain"] = exposure.explain
        }
        if (EmptyUtils.isNotEmpty(exposure.board)) {
            param["board"] = exposure.board
        }
        if (EmptyUtils.isNotEmpty(exposure.boardName)) {
            param["boardName"] = exposure.boardName
        }

        BiFormatBuilder.biRecordExposure(exposure.spm, scm, null, null, param)

        val analyticsParams: MutableMap<String, String> = LinkedHashMap()
        // `scm` entries go in first and `param` second, so on a shared key such as "code" the
        // value from `param` is the one reported.
        analyticsParams.putAll(exposure.scm ?: mapOf())
        analyticsParams.putAll(param)
        HAnalytics.onAppear(exposure.spm, analyticsParams)
    }

    /**
     * Queues the BI data of laid-out items from position 0 up to the last visible one, skipping
     * empty or already-seen `spm` values. The cast requires the list to use a
     * `StaggeredGridLayoutManager`.
     */
    override fun addExposureWidget(recyclerView: RecyclerView?) {
        recyclerView ?: return
        val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
        // Returns one last-visible position per span; passing null lets the layout manager
        // allocate the array.
        val lastPositions = layoutManager.findLastVisibleItemPositions(null)

        if (lastPositions == null || lastPositions.isEmpty()) return

        // With more than one span, the second span's value is used. For example, [9, 10] gives 10,
        // and 0..10 is then scanned.
        val last = if (lastPositions!!.size > 1) lastPositions!![1] else lastPositions!![0]

        // A negative position means no item is visible, so there is nothing to scan.
        if (last < 0) return

        for (index in 0..last) {
            // The scan starts at position 0 rather than at the first visible item; positions with
            // no laid-out holder return null and are skipped.
            val holder = recyclerView.findViewHolderForAdapterPosition(index)
            var exposeData: HomeBiWidgetData? = null
            if (holder is MagicDataCallback) {
                exposeData = holder.biData
            }
            if (exposeData != null) {
                // An empty `spm` is never queued, and a duplicate `spm` is skipped, so only the
                // first item with a given `spm` is reported.
                if (StringUtil.isEmpty((exposeData!!.spm))
                        || mExposured.contains(exposeData.spm)) {
                    continue
                }
                mExposured.add(exposeData.spm)
                mNoExposure.add(exposeData)
            }
        }
    }
}
