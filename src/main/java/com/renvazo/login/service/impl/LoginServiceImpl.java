/*
 * Implements LoginService by passing every call unchanged to a single LoginRepository and
 * returning that repository's Subscription, so cancelling still works at the caller.
 */
package com.renvazo.login.service.impl;

import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.login.data.protocol.BindWeChatEntity;
import com.renvazo.login.data.protocol.ProviderEntity;
import com.renvazo.login.data.repository.LoginRepository;
import com.renvazo.login.service.LoginService;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;

import java.util.List;
import java.util.Map;

import rx.Subscription;

public class LoginServiceImpl implements LoginService {

    /**
     * Created with the service and shared by all its calls; the service keeps no other state, so
     * any request logic lives in the repository.
     */
    private LoginRepository mLoginRepository = new LoginRepository();

    @Override
    public Subscription oauthProvider(RxSubscriber<List<ProviderEntity>> subscriber) {
        return mLoginRepository.oauthProvider(subscriber);
    }

    @Override
    public Subscription bindWechat(String code, RxSubscriber<BindWeChatEntity> subscriber) {
        // The interface method is spelled bindWechat and the repository method bindWeChat; the
        // code and subscriber pass straight through.
        return mLoginRepository.bindWeChat(code, subscriber);
    }

    @Override
    public Subscription oauthLogin(Map<String, String> args, RxSubscriber<BaseResp> subscriber) {
        return mLoginRepository.oauthLogin(args, subscriber);
    }

    @Override
    public Subscription quickLogin(Map<String, String> args, RxSubscriber<AccountLoginInfo> subscriber) {
        return mLoginRepository.quickLogin(args, subscriber);
    }

    @Override
    public Subscription bindMobile(Map<String, String> args, RxSubscriber<BaseResp> subscriber) {
        return mLoginRepository.bindMobile(args, subscriber);
    }

    @Override
    public Subscription register(Map<String, String> args, RxSubscriber<BaseResp> subscriber) {
        return mLoginRepository.register(args, subscriber);
    }

    @Override
    public Subscription resetPassword(Map<String, String> args, RxSubscriber<BaseResp> subscriber) {
        return mLoginRepository.resetPassword(args, subscriber);
    }

    @Override
    public Subscription getVerifyCode(String mobile, String imageCode, RxSubscriber<BaseResp> subscriber) {
        // Mobile and imageCode are forwarded as given; nothing here checks for empty values, so
        // any validation is left to the presenter or the repository.
        return mLoginRepository.getVerifyCode(mobile, imageCode, subscriber);
    }

    @Override
    public Subscription accountLogin(Map<String, String> args, RxSubscriber<AccountLoginInfo> subscriber) {
        return mLoginRepository.accountLogin(args, subscriber);
    }

    @Override
    public Subscription flashLogin(Map<String, String> args, RxSubscriber<AccountLoginInfo> subscriber) {
        // flashLogin and quickLogin share argument and result types but go to separate repository
        // methods, so their requests stay distinct.
        return mLoginRepository.flashLogin(args, subscriber);
    }


}
