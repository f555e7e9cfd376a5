/*
 * Declares the user-center network operations in three styles. Most take an RxSubscriber and
 * return the Subscription, the handle that ends the request. Several return an Observable that the
 * caller must subscribe to. integralDoExchange reports through an AbstractCallback and returns
 * nothing. bbsUserHomeData may return a null Subscription and getUserRealNameAuthInfo a null
 * Observable, so callers have to check for null. Map parameters carry request fields as string key
 * and value pairs, and each typed subscriber or Observable fixes the payload the caller receives.
 */
package com.renvazo.profile.service

import cn.cyrilin.base.net.AbstractCallback
import com.renvazo.base.profile.model.PopViewCouponInfo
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
import com.renvazo.rx.RxSubscriber
import rx.Observable
import rx.Subscription

/**
 * 用户中心service
 */
interface UserInfoService {
    /**
     * 获取用户惠豆弹窗信息
     * @param subscriber RxSubscriber<PopViewCouponInfo>
     * @return Subscription
     */
    fun userHdouPopCoupon(subscriber: RxSubscriber<PopViewCouponInfo>): Subscription

    /**
     * 获取bbs个人数据
     * @param userId String
     * @param userType String?
     * @param subscriber RxSubscriber<BbsUserHomeData>
     * @return Subscription?
     */
    fun bbsUserHomeData(userId: String, userType: String?, subscriber: RxSubscriber<BbsUserHomeData>): Subscription?

    /**
     * 更新用户信息
     * @param map Map<String, String>
     * @param subscriber RxSubscriber<BaseResp<*>>
     * @return Subscription
     */
    fun updateUserInfo(map: Map<String, String>, subscriber: RxSubscriber<BaseResp<*>>): Subscription

    /**
     * 更新用户头像
     * @param avatarAbsPath String
     * @param subscriber RxSubscriber<String>
     */
    fun updateUserAvatar(avatarAbsPath: String, subscriber: RxSubscriber<String>): Subscription

    /**
     * 获取用户信息
     * @param rxSubscriber RxSubscriber<UserInfoData>
     */
    fun getUserInfo(rxSubscriber: RxSubscriber<UserInfoData>): Subscription

    /**
     * Results arrive on rxSubscriber, and the returned Subscription is the handle for ending the
     * request.
     */
    fun getUserCenter(rxSubscriber: RxSubscriber<UserCenterData>): Subscription

    /**
     * 获取个人相关数据
     */
    fun userRelatedData(rxSubscriber: RxSubscriber<UserRelatedData>): Subscription

    /**
     * 获取返利帮助信息
     * @param subscriber
     */
    fun getRebateConfig(subscriber: RxSubscriber<RebateConfigModel>): Subscription

    /**
     * 获取用户返利状态
     * @param subscriber
     */
    fun getRebateState(subscriber: RxSubscriber<RebateConfigModel>): Subscription

    //获取准备认证信息
    fun getPrepareAuthInfo(map: Map<String, String>, subscriber: RxSubscriber<String>): Subscription

    /**
     * 获取用户实名认证信息
     */
    fun getUserRealNameAuthInfo(map: Map<String, String>): Observable<UserRealNameAuthData>?

    fun getIntegralExchangeList(subscriber: RxSubscriber<IntegralData>): Subscription

    /**
     * This is the one method here that uses a callback, so there is no Subscription or Observable
     * with which to cancel or compose the request.
     */
    fun integralDoExchange(exchangeCode: String, token: String, callback: AbstractCallback<BaseResponseV3>)

    //拉取vip用户信息
    fun loadVipUserInfo(): Observable<BaseResp<VipUserData>>

    //拉取金卡支付列表
    fun loadGoldCardList(): Observable<BaseResp<List<GoldCardPayItem>>>

    //创建金卡订单
    fun createGoldCardOrder(map: Map<String, String>): Observable<BaseResp<GoldCardPayResult>>
}
