/*
 * Wraps the user-profile calls of UserInfoRequest, building the service through
 * RTHttpClient.create against one of three hosts: ROOT_V3_URL, USER_CENTER_URL or MISC_API_HOST.
 * Most methods start from NetUtils.getCommonMap(), add call-specific keys, compose a scheduler
 * transformer and a result transformer, then subscribe the caller's RxSubscriber and return the
 * Subscription so the caller can cancel it. Several methods instead return the Observable for the
 * caller to subscribe to, and the exchange call reports back only through an AbstractCallback.
 * Both profile-update paths post the returned data object on the default EventBus when the
 * response reports success. The class holds no state, so every call is independent.
 */
package com.renvazo.profile.data.repository

import cn.cyrilin.base.net.AbstractCallback
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil

import com.renvazo.base.profile.model.PopViewCouponInfo
import com.renvazo.base.user.model.UserCenterNumEntity
import com.renvazo.net.model.BaseResp
import com.renvazo.net.model.BaseResponseV3
import com.renvazo.profile.data.protocol.BbsUserHomeData
import com.renvazo.profile.data.protocol.GoldCardPayItem
import com.renvazo.profile.data.protocol.GoldCardPayResult
import com.renvazo.profile.data.protocol.IntegralData
import com.renvazo.profile.data.protocol.RebateConfigModel
import com.renvazo.profile.data.protocol.UserCenterData
import com.renvazo.profile.data.protocol.UserInfoData
import com.renvazo.profile.data.protocol.UserRelatedData
import com.renvazo.profile.data.protocol.VipUserData
import com.renvazo.profile.model.UserRealNameAuthData
import com.renvazo.profile.net.UserInfoRequest
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil

import common.retrofit.RTHttpClient

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.Subscription

class UserInfoRepository {
    /**
     * Composes rxSchedulerHelperBack, while every other composed call in this class uses
     * rxSchedulerHelper.
     */
    fun userRelatedData(subscriber: RxSubscriber<UserRelatedData>): Subscription {
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.ROOT_V3_URL)
                .userRelatedData(NetUtils.getCommonMap())
                .compose(RxUtil.rxSchedulerHelperBack())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * Same shape as getUserInfo, but it targets ROOT_V3_URL and sends only the common parameters.
     */
    private fun userCenterNum(subscriber: RxSubscriber<UserCenterNumEntity>): Subscription {
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.ROOT_V3_URL)
                .userCenterNum(NetUtils.getCommonMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * getUserInfo and getUserCenter both send only the common parameters to USER_CENTER_URL and
     * differ only in the endpoint and the result type.
     */
    fun getUserInfo(subscriber: RxSubscriber<UserInfoData>): Subscription {
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.USER_CENTER_URL)
                .getUserInfo(NetUtils.getCommonMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    fun getUserCenter(subscriber: RxSubscriber<UserCenterData>): Subscription {
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.USER_CENTER_URL)
                .userCenter(NetUtils.getCommonMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * Returns the composed Observable instead of subscribing, so the caller owns the subscription;
     * the current user id from Settings and the new image URL go out as userId and headerUrl.
     */
    fun updateMineAvatar(imageUrl: String): Observable<BaseResp<*>> {
        val params = NetUtils.getCommonMap()
        params.put("userId", Settings.getUserId())
        params.put("headerUrl", imageUrl)
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.USER_CENTER_URL)
                .updateUserInfo(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleBaseResponseResult())
                .map { resp ->
                    if (resp != null && resp.success) resp.data?.let { EventBus.getDefault().post(it) }
                    // The response passes through unchanged whether or not its data was posted, so
                    // the subscriber receives it either way; the post happens only for a non-null,
                    // successful response with non-null data.
                    resp
                }
    }

    /**
     * Caller keys are merged after the common parameters, so a key present in both maps is sent
     * with the caller's value.
     */
    fun updateUserInfo(map: Map<String, String>, subscriber: RxSubscriber<BaseResp<*>>): Subscription {
        val params = NetUtils.getCommonMap()
        params.putAll(map)
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.USER_CENTER_URL)
                .updateUserInfo(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleBaseResponseResult())
                .map { resp ->
                    if (resp != null && resp.success) resp.data?.let { EventBus.getDefault().post(it) }
                    resp
                }
                .subscribe(subscriber)
    }

    fun bbsUserHomeData(userId: String, userType: String?, subscriber: RxSubscriber<BbsUserHomeData>): Subscription {
        val params = NetUtils.getCommonMap()
        params.put("otherId", userId)
        // userType is added only when StringUtil.isNotEmpty accepts it; otherwise the key is
        // absent from the request.
        if (StringUtil.isNotEmpty(userType)) {
            params.put("userType", userType)
        }
        // The comparison ignores case: a stored id of "AB12" and a requested userId of "ab12" give
        // type "1", while any other id gives "2".
        if (Settings.getUserId().equals(userId, true)) {
            params.put("type", "1")
        } else {
            params.put("type", "2")
        }
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.ROOT_V3_URL)
                .bbsUserHomeData(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * Adds the fixed sourcePage value to the common parameters before calling ROOT_V3_URL.
     */
    fun userHdouPopCoupon(subscriber: RxSubscriber<PopViewCouponInfo>): Subscription {
        val params = NetUtils.getCommonMap()
        params.put("sourcePage", "20")
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.ROOT_V3_URL)
                .userHdouPopCoupon(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * getRebateConfig and getRebateState both yield RebateConfigModel from MISC_API_HOST; only
     * this one adds configId "1", and the state call sends the bare common map.
     */
    fun getRebateConfig(subscriber: RxSubscriber<RebateConfigModel>): Subscription {
        val params = NetUtils.getCommonMap()
        params.put("configId", "1")
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.MISC_API_HOST)
                .getRebateConfig(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    fun getRebateState(subscriber: RxSubscriber<RebateConfigModel>): Subscription {
        val params = NetUtils.getCommonMap()
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.MISC_API_HOST)
                .getRebateState(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * Caller params override common keys of the same name, and the subscriber receives the result
     * as a String.
     */
    fun getPrepareAuthInfo(params: Map<String, String>, subscriber: RxSubscriber<String>): Subscription {
        val commonMap = NetUtils.getCommonMap()
        commonMap.putAll(params)
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.MISC_API_HOST)
                .getPrepareAuthInfo(commonMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)

    }

    /**
     * Unlike the load methods below, this Observable already has the scheduler and result
     * transformers composed, so the caller only subscribes.
     */
    fun getUserRealNameAuthInfo(params: Map<String, String>): Observable<UserRealNameAuthData> {
        val commonMap = NetUtils.getCommonMap()
        commonMap.putAll(params)
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.MISC_API_HOST)
                .getUserRealNameAuthInfo(commonMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
    }

    /**
     * Sends only the token from Settings, with no common parameters.
     */
    fun getIntegralExchangeList(subscriber: RxSubscriber<IntegralData>): Subscription {
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.USER_CENTER_URL)
                .getIntegralExchangeList(Settings.getToken())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber)
    }

    /**
     * Returns nothing, so success or failure reaches the caller only through the callback passed
     * to doExchange.
     */
    fun integralDoExchange(exchangeCode: String, token: String, callback: AbstractCallback<BaseResponseV3>) {
        RTHttpClient
                .create(UserInfoRequest::class.java, Config.USER_CENTER_URL)
                .doExchange(exchangeCode, token, callback)
    }

    /**
     * The Observable comes straight from the service with no scheduler or result transformer, so
     * the caller must apply both; loadGoldCardList and createGoldCardOrder behave the same way.
     */
    fun loadVipUserInfo(): Observable<BaseResp<VipUserData>> {
        val params = NetUtils.getCommonMap()
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.USER_CENTER_URL)
                .loadVipUserInfo(params)
    }

    fun loadGoldCardList(): Observable<BaseResp<List<GoldCardPayItem>>> {
        val params = NetUtils.getCommonMap()
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.USER_CENTER_URL)
                .loadGoldCardList(params)
    }

    fun createGoldCardOrder(params: Map<String, String>): Observable<BaseResp<GoldCardPayResult>> {
        NetUtils.getCommonMap()
        return RTHttpClient
                .create(UserInfoRequest::class.java, Config.USER_CENTER_URL)
                .createGoldCardOrder(params)
    }
}
