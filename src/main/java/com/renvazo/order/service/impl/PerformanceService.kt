/*
 * Wraps calls to PerformanceApi and to two router actions as RxJava Observables. Most methods
 * start from NetUtils.getCommonMap(), add their own parameters, create a PerformanceApi client for
 * Config.PERFORMANCE_HOST and compose RxUtil transformers onto the result. loadUserAddress and
 * loadReserveTime instead call HRouter actions and turn the HApiCallback results into Observables
 * with unsafeCreate. No state is kept between calls, since each one builds its own parameter map
 * and client.
 */
package com.renvazo.order.service.impl

import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.base.address.model.Address
import com.renvazo.base.artisan.model.ArtisanScheduleDateData
import com.renvazo.base.checkout.PerformanceServiceTypeCheckData
import com.renvazo.base.checkout.PerformanceShopListData
import com.renvazo.base.checkout.ShopArtisanData
import com.renvazo.callback.HApiCallback
import com.renvazo.net.model.BaseResp
import com.renvazo.order.data.api.PerformanceApi
import com.renvazo.order.data.protocol.PerformanceData
import com.renvazo.order.data.protocol.PerformancePayStageData
import com.renvazo.order.data.protocol.PerformanceReservePostData
import com.renvazo.rx.RxException
import com.renvazo.rx.RxUtil

import common.retrofit.RTHttpClient

import retrofit.RequestInterceptor

import rx.Observable

class PerformanceService {
    companion object {
        @JvmStatic
        fun loadUserList(orderSeq: String): Observable<PerformanceData> {
            val paramMap = NetUtils.getCommonMap().apply {
                put("orderSeq", orderSeq)
            }

            return RTHttpClient.create(PerformanceApi::class.java, Config.PERFORMANCE_HOST)
                    .loadUserList(paramMap)
                    .compose(RxUtil.combineSchedulerResult())
        }

        fun loadShopAddressInfo(shopId: String?, productId: String?, isNewOrder: Boolean = false): Observable<List<Address>> {
            val paramMap = NetUtils.getCommonMap()

            // An empty shopId returns an error Observable at once, so no request is sent and the
            // map built above is dropped.
            if (EmptyUtils.isEmpty(shopId)) {
                return Observable.error(RxException("店铺信息[shopId]为空"))
            }

            // The coordinates come from router actions and are added only when both are non-empty,
            // so a request never carries just one of them.
            val latitude = HRouter.action(Utils.action("action/address/global/latitude/e6")) as String?
            val longitude = HRouter.action(Utils.action("action/address/global/longitude/e6")) as String?
            if (StringUtil.isNotEmpty(latitude) && StringUtil.isNotEmpty(longitude)) {
                paramMap.put("latitude", latitude)
                paramMap.put("longitude", longitude)
            }
            paramMap.put("shopId", shopId)

            return RTHttpClient.create(PerformanceApi::class.java, Config.PERFORMANCE_HOST)
                    .loadShopAddressInfo(paramMap)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .map({ entity ->  mutableListOf(entity.userAddress)})
        }

        @JvmStatic
        fun submitReserveData(itemPostData: PerformanceReservePostData): Observable<BaseResp<*>>? {
            // Values are typed Any? so nullable fields and reserveItems can be stored. The common
            // parameters are copied first, so a same-named key among them is overwritten by the
            // puts below.
            val paramMap = mutableMapOf<String, Any?>().apply {
                putAll(NetUtils.getCommonMap())
                put("shopId", itemPostData.shopId)
                put("orderSeq", itemPostData.orderSeq)
                put("remark", itemPostData.remark)
                put("sourceFrom", itemPostData.sourceFrom)
                put("employeeId", itemPostData.employeeId)
                put("reserveItems", itemPostData.reserveItems)
            }

            // Request carries app info and the user token as headers
            return RTHttpClient.create(PerformanceApi::class.java, Config.PERFORMANCE_HOST,
                    RequestInterceptor {
                        it.addHeader("app-type", "android")
                        it.addHeader("app-version", Utils.getVersionName())
                        // The token goes out in the form "token <value>", which is read from
                        // Settings each time a request runs.
                        it.addHeader("Authorization", "token " + Settings.getToken())
                    })
                    .submitReserveData(paramMap)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleBaseResponseResult())
        }

        fun loadUserAddress(skuId: String, receiverAddressId: String?): Observable<Address> {
            // The Observable emits from inside the router callback, so results arrive only when
            // the action answers.
            return Observable.unsafeCreate<Address>({ subscriber ->
                val params = NetUtils.getCommonMap().apply {
                    // skuId is sent under the key productId.
                    put("productId", skuId)
                }

                HRouter.action(Utils.action("action/user/address/list"), params,
                        object : HApiCallback<List<Address>>() {
                            override fun apiFailure(exception: RxException) {
                                subscriber.onError(exception)
                                subscriber.onCompleted()
                            }

                            override fun apiOk(addresses: List<Address>?) {
                                // A null or empty list completes without emitting, so subscribers
                                // get neither an item nor an error.
                                if (EmptyUtils.isEmpty(addresses)) {
                                    subscriber.onCompleted()
                                    return
                                }

                                // Prefer the requested address, otherwise the first available one
                                var address: Address? = null
                                // Example: with A(available, id 1), B(unavailable, id 2) and
                                // C(available, id 3), receiverAddressId "2" matches nothing
                                // because B is unavailable. The code then falls back to A. If no
                                // address is available, null is emitted.
                                if (EmptyUtils.isNotEmpty(receiverAddressId)) {
                                    address = addresses!!.firstOrNull { it.available && receiverAddressId.equals(it.addressId) }
                                }

                                if (address == null) {
                                    address = addresses!!.firstOrNull { it.available }
                                }
                                subscriber.onNext(address)
                                subscriber.onCompleted()
                            }
                        })
            }).compose(RxUtil.rxSchedulerHelper())
        }

        @JvmStatic
        fun userConfirm(performanceSeq: String): Observable<PerformancePayStageData>? = with(NetUtils.getCommonMap()) {
            put("performanceSeq", performanceSeq)
            RTHttpClient.create(PerformanceApi::class.java, Config.PERFORMANCE_HOST)
                    .userConfirm(this).compose(RxUtil.combineSchedulerResult())
        }

        @JvmStatic
        fun getShopArtisans(param: Map<String, String>): Observable<ShopArtisanData> {
            // Caller parameters are put after the common ones, so a caller key with the same name
            // replaces the common value.
            return with(NetUtils.getCommonMap()) {
                putAll(param);
                RTHttpClient.create(PerformanceApi::class.java, Config.PERFORMANCE_HOST)
                        .getShopArtisans(this)
            }.compose(RxUtil.combineSchedulerResult());
        }

        @JvmStatic
        fun loadServiceTimes(param: Map<String, String>): Observable<ArtisanScheduleDateData> {
            // This follows the same pattern as getShopArtisans, with the merged map sent to
            // serviceTimes.
            return with(NetUtils.getCommonMap()) {
                putAll(param);
                RTHttpClient.create(PerformanceApi::class.java, Config.PERFORMANCE_HOST)
                        .serviceTimes(this)
            }.compose(RxUtil.combineSchedulerResult());
        }

        @JvmStatic
        fun getServiceShops(param: Map<String, String>): Observable<PerformanceShopListData> {
            // This follows the same pattern, with the merged map sent to getServiceShops.
            return with(NetUtils.getCommonMap()) {
                putAll(param);
                RTHttpClient.create(PerformanceApi::class.java, Config.PERFORMANCE_HOST)
                        .getServiceShops(this)
            }.compose(RxUtil.combineSchedulerResult());

        }

        @JvmStatic
        fun changeServiceType(param: Map<String, String>): Observable<PerformanceServiceTypeCheckData> {
            // This follows the same pattern, with the merged map sent to changeServiceType.
            return with(NetUtils.getCommonMap()) {
                putAll(param);
                RTHttpClient.create(PerformanceApi::class.java, Config.PERFORMANCE_HOST)
                        .changeServiceType(this)
            }.compose(RxUtil.combineSchedulerResult())
        }


        @JvmStatic
        fun loadReserveTime(map: Map<String, String>): Observable<ArtisanScheduleDateData> {
            // The caller's map goes to the router as it is, without the common parameters. Unlike
            // loadUserAddress, no scheduler transformer is composed onto this Observable.
            return Observable.unsafeCreate<ArtisanScheduleDateData>({ subscriber ->
                HRouter.action(Utils.action("action/artisan/stockDate/createOrder"), map,
                        object : HApiCallback<ArtisanScheduleDateData>() {
                            override fun apiFailure(e: RxException) {
                                subscriber.onError(e)
                                subscriber.onCompleted()
                            }

                            override fun apiOk(artisanScheduleDateData: ArtisanScheduleDateData?) {
                                // The data is emitted just as the callback delivers it, including
                                // when it is null.
                                subscriber.onNext(artisanScheduleDateData)
                                subscriber.onCompleted()
                            }

                        })
            })
        }
    }
}
