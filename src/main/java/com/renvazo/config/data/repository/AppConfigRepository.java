/*
 * Wraps the AppConfigApi and ArtisanRequest endpoints in Rx calls, each getting its service from
 * RTHttpClient.create against a base URL from Config. Several methods add the shared parameters
 * from NetUtils.getCommonMap, pick a scheduler transformer by backThread, and unwrap the reply
 * with handleMyResult or handleMyRetResult. They then either subscribe the caller's RxSubscriber
 * and return the Subscription for cancelling, or return the Observable. Only getSwitch first
 * resolves its host to an address, through the overridable getIP. The class holds no fields, so
 * calls need no particular order.
 */
package com.renvazo.config.data.repository;

import cn.cyrilin.base.net.service.ArtisanRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.common.okhttp.httpdns.OkHttpHttpDnsTencentInterceptor;
import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.base.config.model.WeChatFollowEntity;
import com.renvazo.base.model.AdData;
import com.renvazo.config.data.api.AppConfigApi;
import com.renvazo.config.data.protocol.AppImageHostData;
import com.renvazo.config.data.protocol.PatchCheckEntity;
import com.renvazo.config.data.protocol.RefreshTokenData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RetryWithDelay;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import rx.Observable;
import rx.Subscription;

/**
 * Download some apk configurations, for example of the login bottom image.
 */
public class AppConfigRepository {

    public AppConfigRepository() {
    }

    /**
     * If ROOT_V3_URL contains host, that text is replaced by the resolved address, while the
     * original name still goes out as the Host header. Threading is always rxSchedulerHelperBack,
     * not a caller choice.
     */
    public Subscription getSwitch(String host, Map param, RxSubscriber<String> subscriber) {
        String ip = getIP(host);
        return RTHttpClient.create(AppConfigApi.class, Config.ROOT_V3_URL.replace(host, ip), null)
                .getSwitch(host, param)
                .compose(RxUtil.rxSchedulerHelperBack())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 如果需要httpdns，则需要复写此方法，替换掉url
     */
    protected String getIP(String url) {
        // Only the first lookup entry is used. A null or empty result returns the argument
        // unchanged, so getSwitch's replace leaves the base URL as it was.
        Vector<String> vector = OkHttpHttpDnsTencentInterceptor.WGGetHostByName(url);
        if (vector != null && vector.size() > 0) {
            url = vector.get(0);
        }
        return url;
    }

    /**
     * Sends the refresh token stored in Settings as a form field beside the common parameters,
     * against USER_CENTER_URL rather than the V3 root.
     */
    public Subscription refreshToken(boolean backThread, RxSubscriber<RefreshTokenData> subscriber) {
        AppConfigApi service = RTHttpClient.create(AppConfigApi.class, Config.USER_CENTER_URL);
        return service.refreshToken(NetUtils.getCommonMap(), Settings.getRefreshToken())
                .compose(RxUtil.rxSchedulerHelper(backThread))
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 检测更新
     */
    public Observable checkVersionUpgrade(Map<String, String> map, boolean backThread) {
        Map<String, String> params = NetUtils.getCommonMap();
        if (EmptyUtils.isNotEmpty(map)) {
            params.putAll(map);
        }
        // These puts come after the caller's map is merged, so they overwrite it: a caller passing
        // client=2 still sends client=1.
        params.put("mobile", Settings.getMobile());
        params.put("client", "1");
        params.put("channel", Utils.getChannel());
        // Returned untyped. The reply is already unwrapped by handleMyRetResult but not yet
        // subscribed.
        return RTHttpClient.create(ArtisanRequest.class, Config.ROOT_URL)
                .checkVersionUpgrade(params)
                .compose(RxUtil.rxSchedulerHelper(backThread))
                .compose(RxUtil.handleMyRetResult());
    }

    public Subscription checkVersionUpgrade(boolean backThread,
                                            RxSubscriber<VersionUpdateBean> subscriber) {
        // Passes a null map, leaving it to the EmptyUtils check in the map overload whether
        // anything extra is merged.
        return checkVersionUpgrade(null, backThread).subscribe(subscriber);
    }

    /**
     * Same request as the map overload without caller extras, but typed as
     * Observable<VersionUpdateBean>.
     */
    public Observable<VersionUpdateBean> checkVersionUpgrade(boolean backThread) {
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("mobile", Settings.getMobile());
        params.put("client", "1");
        params.put("channel", Utils.getChannel());
        return RTHttpClient.create(ArtisanRequest.class, Config.ROOT_URL)
                .checkVersionUpgrade(params)
                .compose(RxUtil.rxSchedulerHelper(backThread))
                .compose(RxUtil.handleMyRetResult());
    }

    public Observable<BaseResp<PatchCheckEntity>> checkApkPatchUpdate(Map<String, String>
                                                                              params) {
        // Sends params as given, with no common map, scheduler or unwrapping, so the caller picks
        // threads and checks the BaseResp. Failed attempts are resubscribed as RetryWithDelay's
        // default constructor decides.
        return RTHttpClient.create(AppConfigApi.class, Config.ROOT_V3_URL)
                .checkUpdate(params)
                .retryWhen(new RetryWithDelay());
    }

    /**
     * 检测是否需要弹出广告页面
     */
    public Subscription getAdConfig(Map<String, String> params, boolean backThread,
                                    RxSubscriber<AdData> subscriber) {
        // Uses the caller's params without the common map, and handleMyRetResult because this
        // endpoint answers with BaseRespRet.
        return RTHttpClient.create(AppConfigApi.class, Config.ROOT_URL)
                .getAdConfig(params)
                .compose(RxUtil.rxSchedulerHelper(backThread))
                .compose(RxUtil.handleMyRetResult())
                .subscribe(subscriber);
    }

    /**
     * 获取动态图片host
     */
    public Subscription getImageHost(boolean backThread, RxSubscriber<AppImageHostData> subscriber) {
        AppConfigApi service = RTHttpClient.create(AppConfigApi.class, Config.ROOT_V3_URL);
        return service.getImageHost(NetUtils.getCommonMap())
                .compose(RxUtil.rxSchedulerHelper(backThread))
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 检查公众号是否关注
     */
    public Subscription checkWeChatFollow(boolean backThread, RxSubscriber<List<WeChatFollowEntity>>
            subscriber) {
        // Same path as getImageHost: only the common parameters, the V3 root, and a BaseResp
        // unwrapped by handleMyResult.
        AppConfigApi service = RTHttpClient.create(AppConfigApi.class, Config.ROOT_V3_URL);
        return service.checkWeChatFollow(NetUtils.getCommonMap())
                .compose(RxUtil.rxSchedulerHelper(backThread))
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber);
    }
}
