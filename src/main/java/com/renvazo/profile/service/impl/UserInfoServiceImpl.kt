/*
 * Implements UserInfoService mostly by forwarding each call to a lazily built UserInfoRepository
 * and returning its result directly. updateUserAvatar is different: it uploads the image through a
 * file service, sends the returned URL to the repository, then stores that URL locally and emits
 * it. saveUserSelectFavCategory is an extra method outside the interface; it creates its own
 * request client and handles retries and thread switching itself. Both helpers are created on
 * first use and then kept for the life of the instance.
 */
package com.renvazo.profile.service.impl

import cn.cyrilin.base.net.AbstractCallback
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.Settings
import com.renvazo.base.profile.model.PopViewCouponInfo
import com.renvazo.factory.service.impl.FileServiceImpl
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
import com.renvazo.profile.data.repository.UserInfoRepository
import com.renvazo.profile.model.UserRealNameAuthData
import com.renvazo.profile.net.UserInfoRequest
import com.renvazo.profile.service.UserInfoService
import com.renvazo.rx.RetryWithDelay
import com.renvazo.rx.RxSubscriber
import common.retrofit.RTHttpClient
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * UserInfoServiceImpl
 */
class UserInfoServiceImpl : UserInfoService {
    //获取用户惠豆弹窗信息
    override fun userHdouPopCoupon(subscriber: RxSubscriber<PopViewCouponInfo>): Subscription {
        return mUserInfoRepository.userHdouPopCoupon(subscriber)
    }

    override fun getUserCenter(rxSubscriber: RxSubscriber<UserCenterData>): Subscription {
        return mUserInfoRepository.getUserCenter(rxSubscriber)
    }

    override fun userRelatedData(rxSubscriber: RxSubscriber<UserRelatedData>): Subscription {
        return mUserInfoRepository.userRelatedData(rxSubscriber)
    }

    override fun getRebateConfig(subscriber: RxSubscriber<RebateConfigModel>): Subscription {
        return mUserInfoRepository.getRebateConfig(subscriber)
    }

    override fun getRebateState(subscriber: RxSubscriber<RebateConfigModel>): Subscription {
        return mUserInfoRepository.getRebateState(subscriber)
    }

    /**
     * Returns the repository's nullable Subscription, so callers must allow for null.
     */
    override fun bbsUserHomeData(userId: String, userType: String?, subscriber: RxSubscriber<BbsUserHomeData>): Subscription? {
        return mUserInfoRepository.bbsUserHomeData(userId, userType, subscriber)
    }

    override fun updateUserInfo(map: Map<String, String>, subscriber: RxSubscriber<BaseResp<*>>): Subscription {
        return mUserInfoRepository.updateUserInfo(map, subscriber)
    }

    /**
     * 更新用户头像
     * @param avatarAbsPath String
     * @param subscriber RxSubscriber<String>
     */
    override fun updateUserAvatar(avatarAbsPath: String, subscriber: RxSubscriber<String>): Subscription {
        // Declared outside the chain because the later map step receives only the repository's
        // response. Without this variable it could not store or emit the uploaded URL.
        var url = ""
        // The single path is wrapped in a list for the batch upload call, and only the entry at
        // index 0 of the result is read.
        return mFileService.uploadImageFiles(arrayListOf(avatarAbsPath))
                .flatMap { imgUrls ->
                    val model = imgUrls[0]
                    url = model.imageUrl
                    // The profile update starts only after the upload emits, and its Observable
                    // replaces the upload result in the chain.
                    mUserInfoRepository.updateMineAvatar(url)
                }.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map {
                    // 修改本地用户头像
                    Settings.setUserAvatar(url)

                    // observeOn comes before map, so the local avatar write and this emit run on
                    // the Android main thread. The server response is dropped, and the subscriber
                    // gets the URL string.
                    url
                }.subscribe(subscriber)
    }

    override fun getUserInfo(rxSubscriber: RxSubscriber<UserInfoData>): Subscription {
        return mUserInfoRepository.getUserInfo(rxSubscriber)
    }

    override fun getPrepareAuthInfo(map: Map<String, String>, subscriber: RxSubscriber<String>): Subscription {
        return mUserInfoRepository.getPrepareAuthInfo(map, subscriber)
    }

    /**
     * Narrows the interface's nullable return type to a non-null Observable, which Kotlin allows
     * for an override.
     */
    override fun getUserRealNameAuthInfo(map: Map<String, String>): Observable<UserRealNameAuthData> {
        return mUserInfoRepository.getUserRealNameAuthInfo(map)
    }

    override fun getIntegralExchangeList(subscriber: RxSubscriber<IntegralData>): Subscription {
        return mUserInfoRepository.getIntegralExchangeList(subscriber)
    }

    /**
     * Returns nothing; the exchange outcome reaches callback directly.
     */
    override fun integralDoExchange(exchangeCode: String, token: String, callback: AbstractCallback<BaseResponseV3>) {
        mUserInfoRepository.integralDoExchange(exchangeCode, token, callback)
    }

    override fun loadVipUserInfo(): Observable<BaseResp<VipUserData>> {
        return mUserInfoRepository.loadVipUserInfo()
    }

    override fun loadGoldCardList(): Observable<BaseResp<List<GoldCardPayItem>>> {
        return mUserInfoRepository.loadGoldCardList()
    }

    override fun createGoldCardOrder(map: Map<String, String>): Observable<BaseResp<GoldCardPayResult>> {
        return mUserInfoRepository.createGoldCardOrder(map)
    }

    /**
     * Built on first access, after which every forwarding method shares this one repository.
     */
    private val mUserInfoRepository by lazy {
        UserInfoRepository()
    }

    /**
     * Used only by updateUserAvatar for the image upload.
     */
    private val mFileService by lazy {
        FileServiceImpl()
    }

    /**
     * Not declared in UserInfoService, so it can be called only through a UserInfoServiceImpl
     * reference. It builds a UserInfoRequest client against Config.NEW_COUPON_HOST and retries
     * through RetryWithDelay(2, 500). It runs on io, delivers on the main thread, and does nothing
     * until the caller subscribes.
     */
    fun saveUserSelectFavCategory(map: Map<String, Any?>): Observable<BaseResp<*>> {
        return RTHttpClient.create(UserInfoRequest::class.java, Config.NEW_COUPON_HOST).
                saveUserSelectFavCategory(map).
                retryWhen(RetryWithDelay(2, 500)).
                subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
    }

}
