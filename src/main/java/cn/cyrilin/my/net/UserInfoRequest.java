/*
 * Retrofit endpoints for account and profile work: IM lookup, login, registration, password reset,
 * token refresh, feedback, profile edit, user center and reward queries. Each call sends its map
 * either as a query string (GET) or as form fields (FormUrlEncoded POST). It returns nothing and
 * hands the typed reply to the callback. The three login methods share AccountLoginResponse, whose
 * data carries the token and refreshToken.
 */
package cn.cyrilin.my.net;

import cn.cyrilin.my.model.AccountLoginResponse;
import cn.cyrilin.my.model.ProviderResponse;
import cn.cyrilin.my.model.RandomIntegralResponse;
import cn.cyrilin.my.model.UserCenterResponse;
import cn.cyrilin.net.model.BaseResponse;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.model.GetIMUserInfoResponse;
import cn.cyrilin.net.model.LogInResponse;
import cn.cyrilin.net.model.LoginBeforeInfoResponse;
import cn.cyrilin.net.model.ProfileResponse;
import cn.cyrilin.net.model.RefreshTokenResponse;
import cn.cyrilin.net.model.UserInfoResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface UserInfoRequest {
    @FormUrlEncoded
    @POST(value = "/zmw/v2/get_detail_by_im")
    void getImDetail(@FieldMap Map map, AbstractCallback<GetIMUserInfoResponse> callback);

    @FormUrlEncoded
    @POST(value = "/zmw/v2/get_user_im")
    void getImAccount(@FieldMap Map map, AbstractCallback<LogInResponse> callback);


    /**
     * Despite the profile name, this hits /zmw/user/get_acf_amount and sends its parameters as a
     * GET query.
     */
    @GET(value = "/zmw/user/get_acf_amount")
    void getAccountProfile(@QueryMap Map map, AbstractCallback<ProfileResponse> callback);

    /**
     * Takes a typed Map<String, String> here, unlike the raw Map used by the three methods above.
     */
    @GET(value = "/user/loginBeforeInfo")
    void getLoginStateInfo(@QueryMap Map<String, String> map, AbstractCallback<LoginBeforeInfoResponse> callback);

    /**
     * quickLogin, oauthLogin and accountLogin all post form fields and all return
     * AccountLoginResponse.
     */
    @FormUrlEncoded
    @POST(value = "/user/quickLogin")
    void quickLogin(@FieldMap Map<String,String> map, AbstractCallback<AccountLoginResponse> callback);

    @FormUrlEncoded
    @POST(value = "/user/oauthLogin")
    void oauthLogin(@FieldMap Map<String,String> map, AbstractCallback<AccountLoginResponse> callback);

    @FormUrlEncoded
    @POST(value = "/user/accountLogin")
    void accountLogin(@FieldMap Map<String,String> map, AbstractCallback<AccountLoginResponse> callback);

    /**
     * The verification code, register and reset password replies carry only the BaseResponseV3
     * envelope.
     */
    @FormUrlEncoded
    @POST(value = "/user/genAuthMobileCode")
    void getVerifycode(@FieldMap Map<String,String> map, AbstractCallback<BaseResponseV3> callback);

    @FormUrlEncoded
    @POST(value = "/user/register")
    void register(@FieldMap Map<String,String> map, AbstractCallback<BaseResponseV3> callback);

    @FormUrlEncoded
    @POST(value = "/user/resetPassword")
    void resetPassword(@FieldMap Map<String,String> map, AbstractCallback<BaseResponseV3> callback);

    /**
     * Returns RefreshTokenResponse rather than AccountLoginResponse.
     */
    @FormUrlEncoded
    @POST(value = "/user/refreshToken")
    void refreshToken(@FieldMap Map<String,String> map, AbstractCallback<RefreshTokenResponse> callback);

    /**
     * Feedback posts under /zmw/v2 and gets a plain BaseResponse, unlike the /user calls.
     */
    @FormUrlEncoded
    @POST(value = "/zmw/v2/feed_back")
    void feedBack(@FieldMap Map<String,String> map,AbstractCallback<BaseResponse> callback);

    @FormUrlEncoded
    @POST(value = "/user/getUser")
    void getUserInfo(@FieldMap Map<String,String> map,AbstractCallback<UserInfoResponse> callback);

    @FormUrlEncoded
    @POST("/user/updateUser")
    void updateUserInfo(@FieldMap Map<String,String> map,AbstractCallback<BaseResponseV3> callback);

    @FormUrlEncoded
    @POST("/user/userCenter")
    void userCenter(@FieldMap Map<String,String> map,AbstractCallback<UserCenterResponse> callback);


    /**
     * The reply data holds the integral amount and the share title, content and URL.
     */
    @FormUrlEncoded
    @POST("/user/randomIntegral")
    void randomIntegral(@FieldMap Map<String,String> map,AbstractCallback<RandomIntegralResponse>callback);

    /**
     * Lists ProviderEntity items, each with a name, id, image URL and sort value.
     */
    @FormUrlEncoded
    @POST("/user/oauthLogin/provider")
    void provider(@FieldMap Map<String,String> map,AbstractCallback<ProviderResponse>callback);
}
