/*
 * Forwards every call to one AppConfigRepository created in the constructor. Most methods hand the
 * subscriber to the repository and return its Subscription, while checkVersionUpgrade() and
 * checkApkPatchUpdate return Observables the caller composes and subscribes itself. Overloads that
 * take no mustNet flag pass false.
 */
package com.renvazo.config.service;

import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.base.config.model.WeChatFollowEntity;
import com.renvazo.base.model.AdData;
import com.renvazo.config.data.protocol.AppImageHostData;
import com.renvazo.config.data.protocol.PatchCheckEntity;
import com.renvazo.config.data.protocol.RefreshTokenData;
import com.renvazo.config.data.repository.AppConfigRepository;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class AppConfigService {
    /**
     * One repository per service; AppConfigKit builds a new service for each call, so no
     * repository is shared between its calls.
     */
    private AppConfigRepository mAppConfigRepository;

    public AppConfigService() {
        mAppConfigRepository = new AppConfigRepository();
    }

    public Subscription getSwitch(String point, Map params, RxSubscriber<String> subscriber) {
        return mAppConfigRepository.getSwitch(point, params, subscriber);
    }

    public Subscription refreshToken(boolean mustNet, RxSubscriber<RefreshTokenData> subscriber) {
        return mAppConfigRepository.refreshToken(mustNet, subscriber);
    }


    /**
     * Both this and the no-argument form fix mustNet to false.
     */
    public Subscription checkVersionUpgrade(RxSubscriber<VersionUpdateBean> subscriber) {
        return mAppConfigRepository.checkVersionUpgrade(false, subscriber);
    }

    public Observable<VersionUpdateBean> checkVersionUpgrade() {
        return mAppConfigRepository.checkVersionUpgrade(false);
    }

    /**
     * Subscribes here rather than in the repository, and adds no scheduler or result handling of
     * its own.
     */
    public Subscription checkVersionUpgrade(Map<String, String> params, boolean mustNet, RxSubscriber<VersionUpdateBean> subscriber) {
        return mAppConfigRepository.checkVersionUpgrade(params, mustNet)
                .subscribe(subscriber);
    }

    /**
     * 检查tinker补丁升级情况
     */
    public Observable<BaseResp<PatchCheckEntity>> checkApkPatchUpdate(Map<String, String> params) {
        // Returns the raw BaseResp wrapper; the caller must unwrap and schedule it, as
        // handleCheckUpdatePatch does with RxUtil.
        return mAppConfigRepository.checkApkPatchUpdate(params);
    }

    /**
     * 广告配置
     */
    public Subscription getAdConfig(Map<String, String> params, boolean mustNet, RxSubscriber<AdData> subscriber) {
        return mAppConfigRepository.getAdConfig(params, mustNet, subscriber);
    }

    /**
     * 获取配置图片地址
     *
     * @param mustNet    是否每次访问网络
     * @param subscriber 订阅者
     * @return 订阅
     */
    public Subscription getImageHost(boolean mustNet, RxSubscriber<AppImageHostData> subscriber) {
        return mAppConfigRepository.getImageHost(mustNet, subscriber);
    }

    public Subscription getImageHost(RxSubscriber<AppImageHostData> subscriber) {
        // Same as getImageHost(false, subscriber).
        return getImageHost(false, subscriber);
    }

    /**
     * 获取关注的公众号二维码
     *
     * @param subscriber 事件通知者
     * @return 订阅
     */
    public Subscription checkWeChatFollow(RxSubscriber<List<WeChatFollowEntity>> subscriber) {
        return checkWeChatFollow(false, subscriber);
    }

    public Subscription checkWeChatFollow(boolean mustNet, RxSubscriber<List<WeChatFollowEntity>> subscriber) {
        return mAppConfigRepository.checkWeChatFollow(mustNet, subscriber);
    }
}
