/*
 * Declares the login back-end operations: each method starts one request, hands its result to the
 * given RxSubscriber and returns the Subscription so the caller can cancel the request later.
 */
package com.renvazo.login.service;

import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.login.data.protocol.BindWeChatEntity;
import com.renvazo.login.data.protocol.ProviderEntity;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;

import java.util.List;
import java.util.Map;

import rx.Subscription;

public interface LoginService {


    Subscription oauthProvider(RxSubscriber<List<ProviderEntity>> subscriber);

    Subscription bindWechat(String code, RxSubscriber<BindWeChatEntity> subscriber);

    /**
     * Map-based methods take their request arguments as string pairs; account, flash and quick
     * login deliver AccountLoginInfo, while oauth login, mobile binding, registration and password
     * reset deliver only a BaseResp.
     */
    Subscription oauthLogin(Map<String, String> args, RxSubscriber<BaseResp> subscriber);

    Subscription bindMobile(Map<String, String> args, RxSubscriber<BaseResp> subscriber);

    Subscription register(Map<String, String> args, RxSubscriber<BaseResp> subscriber);

    Subscription resetPassword(Map<String, String> args, RxSubscriber<BaseResp> subscriber);

    Subscription accountLogin(Map<String, String> args, RxSubscriber<AccountLoginInfo> subscriber);

    Subscription flashLogin(Map<String, String> args, RxSubscriber<AccountLoginInfo> subscriber);

    Subscription quickLogin(Map<String, String> args, RxSubscriber<AccountLoginInfo> subscriber);

    /**
     * The imageCode (the picture verification code) is passed to the repository as is.
     */
    Subscription getVerifyCode(String mobile, String imageCode, RxSubscriber<BaseResp> subscriber);
}
