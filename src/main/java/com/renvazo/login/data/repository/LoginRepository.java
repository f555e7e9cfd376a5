/*
 * Builds request parameter maps for login, registration, password reset, verification codes and
 * third-party OAuth, and sends each through a LoginApi client created against
 * Config.USER_CENTER_URL. Every method follows the same chain: call the endpoint, apply
 * RxUtil.rxSchedulerHelper for threading, unwrap the server response with one of RxUtil's
 * handlers, and subscribe the caller's RxSubscriber. Each method returns that Subscription so the
 * caller can cancel it. The class has no fields and creates a fresh service on every call.
 * quickLogin, register and accountLogin add entries to the map the caller passes in, so that map
 * has changed once the call returns.
 */
package com.renvazo.login.data.repository;

import android.os.Build;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.login.data.api.LoginApi;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.login.data.protocol.BindWeChatEntity;
import com.renvazo.login.data.protocol.ProviderEntity;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RetryWithDelay;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.util.FraudMetrixUtil;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class LoginRepository {

    /**
     * Only this request is wrapped in retryWhen(RetryWithDelay). The retry sits before the
     * scheduler and result handlers, so each resubscription repeats the HTTP call itself.
     * handleMyResult is typed so the subscriber receives the List<ProviderEntity> payload, not a
     * response wrapper.
     */
    public Subscription oauthProvider(RxSubscriber<List<ProviderEntity>> callBack) {

        LoginApi service = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL);
        Subscription subscribe = service.oauthProvider(NetUtils.getCommonMap())
                .retryWhen(new RetryWithDelay())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<ProviderEntity>>handleMyResult())
                .subscribe(callBack);
        return subscribe;
    }

    public Subscription bindWeChat(String code, RxSubscriber<BindWeChatEntity> callBack) {

        // Starts from the common parameter map and adds the authorization code. userSource "2" is
        // the same value that WeChatLoginPresenter.oauthLogin treats as the WeChat source.
        Map<String, String> paramsMap = NetUtils.getCommonMap();
        paramsMap.put("code", code);
        paramsMap.put("userSource", "2");

        LoginApi service = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL);
        Subscription subscribe = service.bindWeChat(paramsMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<BindWeChatEntity>handleMyResult())
                .subscribe(callBack);
        return subscribe;
    }

    public Subscription oauthLogin(Map<String, String> map, RxSubscriber<BaseResp> callBack) {

        // Sends the caller's map as given. handleBaseResponseResult keeps the subscriber type as
        // BaseResp, unlike the handleMyResult calls, which deliver a payload type.
        LoginApi service = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL);
        Subscription subscribe = service.oauthLogin(map)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(callBack);
        return subscribe;
    }

    public Subscription quickLogin(Map<String, String> map, RxSubscriber<AccountLoginInfo> callBack) {

        // Device fields are written into the caller's map and replace any same-named keys the
        // caller set. deviceModel copies whatever the map holds under "model" at this point, so it
        // must stay after the getDeviceInfo merge.
        map.putAll(Utils.getDeviceInfo());
        map.put("channel", Utils.getChannel());
        map.put("deviceImei", Utils.getImei());
        map.put("deviceModel", map.get("model"));
        map.put("platformVersion", Build.VERSION.RELEASE);
        map.put("platform", "android");
        map.put("appVersion", Utils.getVersionName());

        // Fraud parameters merge last, so on a key clash they override both the device fields and
        // the caller's values.
        Map<String, String> fraudParams = FraudMetrixUtil.getFraudParams();
        map.putAll(fraudParams);
        LoginApi service = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL);
        Subscription subscribe = service.quickLogin(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<AccountLoginInfo>handleMyResult())
                .subscribe(callBack);
        return subscribe;
    }

    public Subscription bindMobile(Map<String, String> map, RxSubscriber<BaseResp> callBack) {

        LoginApi service = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL);
        Subscription subscribe = service.bindMobile(map)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(callBack);
        return subscribe;
    }

    public Subscription register(Map<String, String> map, RxSubscriber<BaseResp> callBack) {

        // Unlike quickLogin, deviceModel comes straight from Build.MODEL and appVersion is a fixed
        // literal rather than Utils.getVersionName(). These puts overwrite caller keys of the same
        // name, and the fraud parameters merged after them override them in turn.
        map.put("appVersion", "1.0");
        map.put("appName", "renvazo");
        map.put("platform", "android");
        map.put("platformVersion", Build.VERSION.RELEASE);
        map.put("deviceModel", Build.MODEL);
        map.put("deviceImei", Utils.getImei());
        map.put("channel", Utils.getChannel());
        Map<String, String> fraudParams = FraudMetrixUtil.getFraudParams();
        map.putAll(fraudParams);
        LoginApi service = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL);
        Subscription subscribe = service.register(map)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(callBack);
        return subscribe;
    }

    public Subscription resetPassword(Map<String, String> map, RxSubscriber<BaseResp> callBack) {

        LoginApi service = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL);
        Subscription subscribe = service.resetPassword(map)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(callBack);
        return subscribe;
    }

    public Subscription getVerifyCode(String phone, String imageCode, RxSubscriber<BaseResp> callBack) {

        Map<String, String> paramsMap = NetUtils.getCommonMap();
        paramsMap.put("mobile", phone);
        // The imageCode key is present only when StringUtil.isNotEmpty accepts the value, rather
        // than being sent blank.
        if (StringUtil.isNotEmpty(imageCode)) {
            paramsMap.put("imageCode", imageCode);
        }
        // Device info and then fraud parameters merge after mobile and imageCode, so a clashing
        // key from either would replace those two entries.
        paramsMap.putAll(Utils.getDeviceInfo());

        Map<String, String> fraudParams = FraudMetrixUtil.getFraudParams();
        paramsMap.putAll(fraudParams);
        LoginApi service = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL);
        Subscription subscribe = service.getVerifyCode(paramsMap)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(callBack);
        return subscribe;
    }

    public Subscription accountLogin(Map<String, String> map, RxSubscriber<AccountLoginInfo> callBack) {

        // Common parameters merge into the caller's map first and override caller keys of the same
        // name. This is the reverse of flashLogin, which applies the caller's entries last.
        map.putAll(NetUtils.getCommonMap());
        map.putAll(Utils.getDeviceInfo());
        map.put("channel", Utils.getChannel());
        map.put("deviceImei", Utils.getImei());
        map.put("deviceModel", map.get("model"));
        map.put("platformVersion", Build.VERSION.RELEASE);
        map.put("platform", "android");

        Map<String, String> fraudParams = FraudMetrixUtil.getFraudParams();
        map.putAll(fraudParams);

        LoginApi service = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL);
        Subscription subscribe = service.accountLogin(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<AccountLoginInfo>handleMyResult())
                .subscribe(callBack);
        return subscribe;
    }

    public Subscription flashLogin(Map<String, String> params, RxSubscriber<AccountLoginInfo> callBack) {

        // Builds a fresh map, so the caller's map is left untouched. params is merged last, so
        // every caller entry overrides the defaults: a params "channel" of "x" replaces
        // Utils.getChannel(). deviceModel is read from params, not from the device info merged
        // just above.
        Map<String, String> map = new HashMap<>();
        map.putAll(NetUtils.getCommonMap());
        map.putAll(Utils.getDeviceInfo());
        map.put("channel", Utils.getChannel());
        map.put("deviceImei", Utils.getImei());
        map.put("deviceModel", params.get("model"));
        map.put("platformVersion", Build.VERSION.RELEASE);
        map.put("platform", "android");
        map.put("version","2.3.2");
        Map<String, String> fraudParams = FraudMetrixUtil.getFraudParams();
        map.putAll(fraudParams);

        map.putAll(params);

        LoginApi service = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL);
        Subscription subscribe = service.flashLogin(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<AccountLoginInfo>handleMyResult())
                .subscribe(callBack);
        return subscribe;
    }

}
