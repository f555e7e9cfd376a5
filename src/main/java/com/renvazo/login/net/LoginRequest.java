/*
 * Retrofit interface for login and account endpoints, where each call is a form-encoded POST whose
 * fields come from the caller's map. Methods with an AbstractCallback give their result to that
 * callback, while the login and provider methods return an RxJava Observable of BaseResp wrapping
 * the payload.
 */
package com.renvazo.login.net;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.login.model.AccountLoginInfo;
import com.renvazo.login.model.BindWechatResponse;
import com.renvazo.login.model.ProviderEntity;
import com.renvazo.net.utils.BaseResp;

import java.util.List;
import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface LoginRequest {

    /**
     * 获取验证码
     */
    @POST("/user/genAuthMobileCode")
    @FormUrlEncoded
    void getVerifyCode(@FieldMap Map<String, String> params, AbstractCallback<BaseResponseV3> callback);

    /**
     * 快速登录
     */
    @POST("/user/quickLogin")
    @FormUrlEncoded
    Observable<BaseResp<AccountLoginInfo>> quickLogin(@FieldMap Map<String, String> params);

    /**
     * 普通登录
     */
    @POST("/user/accountLogin")
    @FormUrlEncoded
    Observable<BaseResp<AccountLoginInfo>> accountLogin(@FieldMap Map<String, String> params);

    /**
     * oauth登录
     */
    @POST("/user/oauthLogin")
    @FormUrlEncoded
    Observable<BaseResp<AccountLoginInfo>> oauthLogin(@FieldMap Map<String, String> params);

    /**
     * 注册
     */
    @POST("/user/register")
    @FormUrlEncoded
    void register(@FieldMap Map<String, String> params, AbstractCallback<BaseResponseV3> callback);

    /**
     * 重置密码
     */
    @POST("/user/resetPassword")
    @FormUrlEncoded
    void resetPassword(@FieldMap Map<String, String> params, AbstractCallback<BaseResponseV3> callback);

    /**
     * Binds a mobile number to the account; the result reaches the callback as a plain
     * BaseResponseV3.
     */
    @POST("/user/bind/mobile")
    @FormUrlEncoded
    void bindMobile(@FieldMap Map<String, String> params, AbstractCallback<BaseResponseV3> callback);

    /**
     * Fetches the third-party login providers as a list of ProviderEntity inside BaseResp.
     */
    @POST("/user/oauthLogin/provider")
    @FormUrlEncoded
    Observable<BaseResp<List<ProviderEntity>>> oauthProvider(@FieldMap Map<String, String> params);

    /**
     * 绑定微信号
     */
    @POST("/user/wechat/bind")
    @FormUrlEncoded
    void bindWechat(@FieldMap Map<String, String> params,AbstractCallback<BindWechatResponse> callback);
}
