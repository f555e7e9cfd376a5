/*
 * Builds request parameter maps for checkout calls and sends them either through Retrofit services
 * from RTHttpClient or through HRouter actions, passing results to caller-supplied RxSubscribers
 * or callbacks. Most methods start from NetUtils.getCommonMap() and then add their own fields.
 * preSubmit and updatePrice share one gateway service whose interceptor adds app and auth headers,
 * while createOrder builds its own gateway service with extra location headers. The performance,
 * search and coupon calls create a new service on each call. updatePrice takes the PreSubmitData
 * returned by preSubmit and turns its blocks, join card, coupons and shop cards back into a
 * recalculation request.
 */
package com.renvazo.shopping.checkout.api

import android.content.Context
import android.text.TextUtils

import cn.cyrilin.base.ExpandSettings
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.afollestad.materialdialogs.MaterialDialog
import com.github.welbetec.android.router.HRouter
import com.google.gson.Gson
import com.renvazo.base.address.model.Address
import com.renvazo.base.artisan.model.ArtisanScheduleDateData
import com.renvazo.base.checkout.CheckAgreement
import com.renvazo.base.checkout.CheckoutItem
import com.renvazo.base.checkout.OrderPerformanceInfo
import com.renvazo.base.checkout.OrderSuggestArtisanData
import com.renvazo.base.checkout.PerformanceShopListData
import com.renvazo.base.checkout.PlusBuyProductItem
import com.renvazo.base.coupon.model.MyCouponItem
import com.renvazo.base.toast.ToastUtil
import com.renvazo.callback.HApiCallback
import com.renvazo.location.CurrentLocation
import com.renvazo.net.model.BaseResp
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.model.CheckoutProductInfo
import com.renvazo.shopping.checkout.api.model.CreateOrderData
import com.renvazo.shopping.checkout.api.model.CurrentSelect
import com.renvazo.shopping.checkout.api.model.PreSubmitData
import com.renvazo.shopping.checkout.api.model.PreSubmitPriceData
import com.renvazo.util.FraudMetrixUtil
import com.renvazo.util.isContactShop

import common.retrofit.RTHttpClient

import retrofit.RequestInterceptor

import rx.Subscription

/**
 * Api for Checkout
 */
object  CheckoutApi {

    /**
     * Retrofit calls intercept for every request, so the token and version are read from Settings
     * and Utils at request time, not when this object is created.
     */
    private val requestInterceptor = object : RequestInterceptor {
        override fun intercept(request: RequestInterceptor.RequestFacade) {
            request.addHeader("appType", "android")
            request.addHeader("appVersion", Utils.getVersionName())
            request.addHeader("Authorization", "token ${Settings.getToken()}")
        }
    }

    /**
     * Created once, when the object is first used, and shared by preSubmit and updatePrice only;
     * the other gateway call, createOrder, builds its own service.
     */
    private val service = RTHttpClient.create(CheckoutService::class.java, Config.NEW_ORDER_GATEWAY_HOST, requestInterceptor)

    /**
     * 结算接口
     */
    fun preSubmit(items: List<CheckoutItem>, invokeSubFrom: String, placeOderSource:Int, selectDiscountType: Int?, subscriber: RxSubscriber<PreSubmitData>): Subscription {
        // The common map goes in first, so each key set below overrides a common key with the same
        // name.
        val map = mutableMapOf<String, Any>()
        map.putAll(NetUtils.getCommonMap())
        map["buyList"] = items
        map["invokeFrom"] = "unify"
        map["invokeSubFrom"] = invokeSubFrom
        map["latitude"] = CurrentLocation.getLatitude()
        map["longitude"] = CurrentLocation.getLongitude()
        map["placeOderSource"] = placeOderSource
        //传递参数preSubmitFieldOption=payStage
        map["preSubmitFieldOption"] = "payStage"
        // The map holds non-null values, so a null discount type leaves the key out instead of
        // sending null.
        if (selectDiscountType != null)
            map["selectDiscountType"] = selectDiscountType
        // The Subscription is returned so the caller can unsubscribe; handleMyResult is applied
        // after the scheduler helper.
        return service.preSubmit(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * 重新计算价格
     */
    fun updatePrice(data: PreSubmitData, invokeSubFrom: String, placeOderSource: Int, selectDiscountType: Int, couponList: List<SimpleCouponItem>?, cardIdList: List<String>?, useJoinCard: Boolean?, currentSelect: CurrentSelect?, subscriber: RxSubscriber<PreSubmitPriceData?>): Subscription {
        val map = mutableMapOf<String, Any>()
        map.putAll(NetUtils.getCommonMap())
        map["invokeFrom"] = "unify"
        map["invokeSubFrom"] = invokeSubFrom
        map["placeOderSource"] = placeOderSource
        map["selectDiscountType"] = selectDiscountType

        // Taken only from the first product of the first block, so an empty block or product list
        // gives null; the elvis on the next put is needed because map values must be non-null.
        val priceFieldOption = data.orderBlockList?.firstOrNull()?.products?.firstOrNull()?.payStageFlag
        if (EmptyUtils.isNotEmpty(priceFieldOption)) {
            map["priceFieldOption"] = priceFieldOption ?: ""
        }

        // Each block is cut down to its id, its shop id (empty when shopInfo is missing) and its
        // products. When orderBlockList is null the let body does not run, so no orderBlockList
        // key is sent, even if a join card is selected.
        data.orderBlockList
                ?.map { block ->
                    SimpleBlockItem(block.orderBlockId, block.shopInfo?.shopId ?: "", block.products)
                }?.let { blocks ->
                    val list = mutableListOf<Any>()
                    // The list is typed Any so the card block can be appended after all shop
                    // blocks.
                    list.addAll(blocks)

                    // 选中的得家卡作为单独的块加入
                    val selectCard = data.joinCard?.selectCard
                    selectCard?.let {
                        // The selected card is sent as a product: productId and skuId both hold
                        // the card id, type is "card" and the quantity is 1. It sits in a block
                        // with an empty block id and the card's merchant id as the shop id.
                        val itemInfo = CheckoutProductInfo()
                        itemInfo.productId = it.cardId ?: ""
                        itemInfo.skuId = itemInfo.productId
                        itemInfo.type = "card"
                        itemInfo.productNum = 1

                        list.add(SimpleBlockItem("", it.merchantId ?: "", listOf(itemInfo)))
                    }

                    map["orderBlockList"] = list
                }

        // 加入得家
        val isJoin = useJoinCard ?: data.joinCard?.isSelected ?: false
        map["useJoinCard"] = if (isJoin) "1" else "0"

        // data.orderBlockList.shopCoupons.couponId
        // data.platformCoupons.couponId
        if (couponList != null) {
            map["coupons"] = couponList
        } else {
            val coupons = data.orderBlockList?.flatMap {
                it.shopCoupons ?: emptyList()
            }?.filter {
                it.selected
            }?.map {
                SimpleCouponItem(it.couponId, 0)
            }
            val platformCoupons = data.platformCoupons?.filter {
                it.selected
            }?.map {
                SimpleCouponItem(it.couponId, 0)
            }

            val list = mutableListOf<Any>()
            // orEmpty turns a null result from a missing orderBlockList or platformCoupons into
            // nothing, so the coupons key is always present, possibly as an empty list.
            list.addAll(coupons.orEmpty())
            list.addAll(platformCoupons.orEmpty())

            map["coupons"] = list
        }

        // data.shopCards.vid
        if (cardIdList == null) {
            // When no ids are given, the vids of the selected shop cards are collected; an empty
            // list is still sent when none are selected or shopCards is null.
            val list = mutableListOf<Any>()
            val vids = data.shopCards?.filter {
                it.selected
            }?.map {
                it.vid
            }
            if (vids != null)
                list.addAll(vids)
            map["shopCardVids"] = list
        } else {
            map["shopCardVids"] = cardIdList
        }

        // currentSelect is sent only when the caller supplies it.
        if (currentSelect != null)
            map["currentSelect"] = currentSelect

        return service.updatePrice(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * 定向发布的推荐店铺
     */
    fun getServiceShops(smartSort: Boolean, info: OrderPerformanceInfo, subscriber: RxSubscriber<PerformanceShopListData>): Subscription {
        val map = NetUtils.getCommonMap()
        // 0智能排序
        map["type"] = if (smartSort) "0" else "1"  // "0":推荐；"1":指定
        map["serviceType"] = info.serviceType
        map["reserveTime"] = info.reserveTime ?: ""
        map["orderSeq"] = info.orderSeq ?: ""
        map["productId"] = info.productId
        // Only productVersion is converted to a string; nullable string fields default to empty
        // strings.
        map["productVersion"] = info.productVersion.toString()
        map["skuId"] = info.skuId
        map["projectCode"] = info.projectCode ?: ""
        map["projectVersion"] = info.projectVersion ?: ""
        map["reserveLongitude"] = info.reserveLongitude
        map["reserveLatitude"] = info.reserveLatitude
        // allowTips is sent only as "1" when allowed and is omitted otherwise, never sent as "0".
        if (info.isAllowTips)
            map["allowTips"] = "1"
        // actives is sent only when EmptyUtils treats it as not empty.
        if (EmptyUtils.isNotEmpty(info.actives))
            map["actives"] = info.actives

        // A new service is built on every call against the performance host with no interceptor
        // argument, and combineSchedulerResult replaces the two-step compose chain used for the
        // gateway calls.
        val perService = RTHttpClient.create(CheckoutService::class.java, Config.PERFORMANCE_HOST)
        return perService.getServiceShops(map)
                .compose(RxUtil.combineSchedulerResult<PerformanceShopListData>())
                .subscribe(subscriber)
    }

    /**
     * Null query, productId or artisanId values are sent as empty strings, so all three keys are
     * always present. The request goes to the search host.
     */
    fun suggestArtisan(query: String?, productId: String?, artisanId: String?, subscriber: RxSubscriber<OrderSuggestArtisanData>): Subscription {
        val map = mutableMapOf<String, String>()
        map.putAll(NetUtils.getCommonMap())

        map["query"] = query ?: ""
        map["productId"] = productId ?: ""
        map["artisanId"] = artisanId ?: ""

        val searchService = RTHttpClient.create(CheckoutService::class.java, Config.SEARCH_URL)
        return searchService.suggestArtisan(map)
                .compose(RxUtil.combineSchedulerResult<OrderSuggestArtisanData>())
                .subscribe(subscriber)
    }

    /**
     * 下单检查地址是否可用
     */
    fun checkUserAddress(productId: String?, checkedAddress: Address?, isCheckReserveTime: Boolean, subscriber: RxSubscriber<Address>) {
        // When checkedAddress is null or productId is empty, the method returns without ever
        // calling the subscriber, so a caller that waits on it gets no callback.
        checkedAddress?.apply {
            if (EmptyUtils.isEmpty(productId))
                return

            // 非到家地址在进行时间判断时不调用接口
            if (!isHome()) {
                if (isCheckReserveTime)
                    return
            }
            val params = NetUtils.getCommonMap()
            params["productId"] = productId
            // Inside apply, addressId is the checked address's own id.
            params["addressId"] = addressId

            HRouter.action(Utils.action("action/user/address/list"),
                    params,
                    object : HApiCallback<List<Address>>() {
                        override fun apiOk(data: List<Address>?) {
                            // A null or empty list is reported as onError(null) followed by
                            // onCompleted, with no exception object.
                            if (data.isNullOrEmpty()) {
                                subscriber.onError(null)
                                subscriber.onCompleted()
                                return
                            }

                            // Matching ignores case, and the subscriber receives the server's copy
                            // of the address, not checkedAddress. When nothing matches, the
                            // subscriber gets the same onError(null) as for an empty list.
                            var address = data?.find {
                                addressId.equals(it.addressId, true)
                            }
                            if (address != null) {
                                subscriber.onNext(address)
                                subscriber.onCompleted()
                                return
                            } else {
                                subscriber.onError(null)
                                subscriber.onCompleted()
                            }
                        }

                        // Failures pass the RxException through and then complete.
                        override fun apiFailure(e: RxException) {
                            subscriber.onError(e)
                            subscriber.onCompleted()
                        }
                    }
            )
        }

    }

    /**
     * 下单时获取订单地址
     */
    fun loadUserOrderAddress(productInfo: CheckoutProductInfo?, address: Address?, subscriber: RxSubscriber<Address?>) {
        // A null productInfo returns without calling the subscriber.
        productInfo ?: return
        val map = HashMap<String, Any>()

        map["productId"] = productInfo.productId
        // For entity products the stored product-detail address overrides the passed one. For
        // example, a passed id "A" with stored JSON holding id "B" sends "B".
        if (address != null && StringUtil.isNotEmpty(address.addressId)) {
            map["addressId"] = address.addressId
        }
        if (productInfo.isEntityProduct) {
            val product = ExpandSettings.getProductDetailAddress()
            if (EmptyUtils.isNotEmpty(product)) {
                map["addressId"] = Gson().fromJson(product, Address::class.java).addressId
            }
        }
        // customerVisit is always "1" for this action.
        map["customerVisit"] = "1"

        HRouter.action(Utils.action("action/user/address/order"),
                map,
                object : HApiCallback<Address>() {
                    // A null result is forwarded as is, which is why the subscriber takes
                    // Address?.
                    override fun apiOk(data: Address?) {
                        subscriber.onNext(data)
                        subscriber.onCompleted()
                    }

                    override fun apiFailure(e: RxException) {
                        subscriber.onError(e)
                        subscriber.onCompleted()
                    }
                }
        )
    }

    /**
     * 获取艺人时间
     */
    fun loadArtisanStockDate(context: Context, param: Map<String, String>, imUserId: String?, isCity: Boolean?, productInfo: CheckoutProductInfo?, updateArtisanStockDate: (data: ArtisanScheduleDateData?) -> Unit) {
        // The progress indicator is shown before either branch. The first branch dismisses it in
        // both apiOk and apiFailure, while the second leaves dismissal to onComplete.
        Utils.showEmptyProgress(context)
        //推荐艺人显示和联系艺人展示信息后，获取定档时间信息接口需调整为 performace/project/serviceTimes
        if (productInfo?.showRecommendArtisan != true && productInfo?.showShopAddressSelector != true) {
            HRouter.action(Utils.action("action/artisan/stockDate/createOrder"),
                    param,
                    object : HApiCallback<ArtisanScheduleDateData>() {
                        override fun apiOk(data: ArtisanScheduleDateData?) {
                            Utils.dismissProgress()
                            updateArtisanStockDate(data)
                        }

                        override fun apiFailure(e: RxException?) {
                            Utils.dismissProgress()
                            loadArtisanFailure(context, e, isCity, imUserId)
                        }
                    }
            )
        } else {
            // The caller's params are added over the common map, then dateCount comes from the
            // reserve day setting, and the product and project versions default to empty strings.
            val map = NetUtils.getCommonMap()
            map.putAll(param)
            map["dateCount"] = "${Settings.getReserveday()}"
            map["productVersion"] = productInfo?.productVersion ?: ""
            map["projectCode"] = productInfo?.projectCode ?: ""
            map["projectVersion"] = productInfo?.projectVersion ?: ""

            RTHttpClient
                    .create(CheckoutService::class.java, Config.PERFORMANCE_HOST)
                    .serviceTimes(map)
                    .compose(RxUtil.combineSchedulerResult<ArtisanScheduleDateData>())
                    .subscribe(object : RxSubscriber<ArtisanScheduleDateData>() {
                        override fun onComplete() {
                            Utils.dismissProgress()
                        }

                        override fun doNext(data: ArtisanScheduleDateData?) {
                            updateArtisanStockDate(data)
                        }

                        override fun errorCall(error: RxException?) {
                            loadArtisanFailure(context, error, isCity, imUserId)
                        }

                    })
        }
    }

    /**
     * A null error is ignored. Contact-shop errors show a dialog titled with apiMessage whose
     * positive button opens the customer-service chat for city orders, or otherwise opens IM with
     * imUserId, or shows a toast when that id is empty. Any other error shows a toast with its
     * message.
     */
    private fun loadArtisanFailure(context: Context, e: RxException?, isCity: Boolean?, imUserId: String?) {
        if (e == null)
            return
        if (e.isContactShop()) {
            MaterialDialog.Builder(context)
                    .title(e.apiMessage)
                    .negativeText("取消")
                    .positiveText(if (isCity == true) "联系客服" else "联系店铺")
                    .positiveColorRes(R.color.cl_f1a162)
                    .onPositive { _, _ ->
                        if (isCity == true)
                            HRouter.action("haction://action/im/open/qiyuChat", context)
                        else {
                            if (EmptyUtils.isNotEmpty(imUserId))
                                Utils.openIm(imUserId)
                            else
                                ToastUtil.showShort(R.string.im_user_info_error)
                        }
                    }
                    .show()
        } else
            ToastUtil.show(e.message)
    }


    /**
     * 根据id获取优惠券列表
     */
    fun couponListWithIds(ids: List<String>, subscriber: RxSubscriber<List<MyCouponItem>?>) {
        // The ids are joined with commas, so ["a", "b"] is sent as "a,b".
        val couponService = RTHttpClient.create(CheckoutService::class.java, Config.NEW_COUPON_HOST)
        val map = NetUtils.getCommonMap()
        map["couponIds"] = TextUtils.join(",", ids)
        // No Subscription is returned, so callers cannot cancel this request through one.
        couponService.couponListWithIds(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * Caller params override the common map and fraud params override both, while latitude and
     * longitude go as headers rather than in the map.
     */
    fun createOrder(param: Map<String, Any>, latitude: String, longitude: String, subscriber: RxSubscriber<CreateOrderData>) {
        val map = mutableMapOf<String, Any>()
        map.putAll(NetUtils.getCommonMap())
        map.putAll(param)
        //添加同盾参数
        map.putAll(FraudMetrixUtil.getFraudParams())


        // Repeats the shared headers and adds location headers, which is why a new gateway service
        // is built on each call instead of reusing the shared one.
        val interceptor = object : RequestInterceptor {
            override fun intercept(request: RequestInterceptor.RequestFacade) {
                request.addHeader("appType", "android")
                request.addHeader("appVersion", Utils.getVersionName())
                request.addHeader("longitude", longitude)
                request.addHeader("latitude", latitude)
                request.addHeader("Authorization", "token ${Settings.getToken()}")
            }
        }


        val service = RTHttpClient.create(CheckoutService::class.java, Config.NEW_ORDER_GATEWAY_HOST, interceptor)
        service.createOrder(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)

    }

    /**
     * 是否显示告知书
     */
    fun checkAgreement(param: Map<String, String>?, subscriber: RxSubscriber<CheckAgreement>) {
        // A null param map is treated as empty.
        val map = mutableMapOf<String, String>()
        map.putAll(NetUtils.getCommonMap())
        map.putAll(param ?: emptyMap())
        //添加同盾参数
        map.putAll(FraudMetrixUtil.getFraudParams())

        val perService = RTHttpClient.create(CheckoutService::class.java, Config.PERFORMANCE_HOST)
        perService.checkAgreement(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult<CheckAgreement?>())
                .subscribe(subscriber)
    }

    /**
     * 提交告知书
     */
    fun submitAgreement(subscriber: RxSubscriber<BaseResp<*>>) {
        val map = mutableMapOf<String, String>()
        map.putAll(NetUtils.getCommonMap())
        //添加同盾参数
        map.putAll(FraudMetrixUtil.getFraudParams())

        val perService = RTHttpClient.create(CheckoutService::class.java, Config.PERFORMANCE_HOST)
        // A fixed agreementValue of "1" is passed as a second map. With no handleMyResult step,
        // the subscriber receives the raw BaseResp.
        perService.submitAgreement(map, mapOf("agreementValue" to "1"))
                .compose(RxUtil.rxSchedulerHelper<BaseResp<*>>())
                .subscribe(subscriber)
    }

    /**
     * 小点会
     */
    fun queryPlusBuyActList(param: Map<String, String>, subscriber: RxSubscriber<List<PlusBuyProductItem>?>) {
        // Here the caller's params go in before the common map, so common keys override the
        // caller's, the reverse of createOrder.
        val map = mutableMapOf<String, String>()
        map.putAll(param)
        map.putAll(NetUtils.getCommonMap())
        //添加同盾参数
        map.putAll(FraudMetrixUtil.getFraudParams())

        val couponService = RTHttpClient.create(CheckoutService::class.java, Config.NEW_COUPON_HOST)
        couponService.queryPlusBuyActList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)

    }

    /**
     * Public because the couponList parameter of updatePrice uses it. updatePrice itself always
     * builds items with version 0.
     */
    data class SimpleCouponItem(val couponId: String, val version: Int)

    /**
     * Used only inside updatePrice to send a block's id, shop id and products in place of the full
     * block.
     */
    private data class SimpleBlockItem(val orderBlockId: String, val shopId: String, val products: List<CheckoutProductInfo>)
}
