/*
 * Retrofit interface for the login backend. Each method posts a form-encoded field map to a /user
 * endpoint and returns an RxJava Observable of the server's BaseResp envelope. Data-bearing calls
 * type the payload as an account login result, a provider list or WeChat binding data.
 * Verification code, password reset, registration and mobile binding return an untyped BaseResp.
 */
package com.renvazo.login.data.api;

import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.login.data.protocol.BindWeChatEntity;
import com.renvazo.login.data.protocol.ProviderEntity;
import com.renvazo.net.model.BaseResp;

import java.util.List;
import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

/**
 * Callers build every field map themselves, and the interface fixes only paths and encoding. For
 * example, the one-key flow supplies accessToken and appId for flashLogin.
 */
public interface LoginApi {

    /**
     * 获取第三方登录平台
     */
    @FormUrlEncoded
    @POST("/user/oauthLogin/provider")
    Observable<BaseResp<List<ProviderEntity>>> oauthProvider(@FieldMap Map<String, String> params);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/user/genAuthMobileCode")
    Observable<BaseResp> getVerifyCode(@FieldMap Map<String, String> params);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("/user/resetPassword")
    Observable<BaseResp> resetPassword(@FieldMap Map<String, String> params);

    /**
     * 快速登录
     */
    @FormUrlEncoded
    @POST("/user/quickLogin")
    Observable<BaseResp<AccountLoginInfo>> quickLogin(@FieldMap Map<String, String> params);

    /**
     * 闪验登录
     */
    @FormUrlEncoded
    @POST("/user/flashLogin")
    Observable<BaseResp<AccountLoginInfo>> flashLogin(@FieldMap Map<String, String> params);

    /**
     * 账号登录
     */
    @FormUrlEncoded
    @POST("/user/accountLogin")
    Observable<BaseResp<AccountLoginInfo>> accountLogin(@FieldMap Map<String, String> params);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/user/register")
    Observable<BaseResp> register(@FieldMap Map<String, String> params);

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("/user/oauthLogin")
    Observable<BaseResp<AccountLoginInfo>> oauthLogin(@FieldMap Map<String, String> params);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("/user/bind/mobile")
    Observable<BaseResp> bindMobile(@FieldMap Map<String, String> params);

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("/user/wechat/bind")
    Observable<BaseResp<BindWeChatEntity>> bindWeChat(@FieldMap Map<String, String> params);
}
