/*
 * Declares the Retrofit endpoints for the personal-center area. Most methods post form fields
 * through @FieldMap and return an RxJava Observable that wraps BaseResp around a typed payload.
 * Some use the callback style instead: they return void and deliver the result to an
 * AbstractCallback given as the last argument. A few use GET, with query parameters taken from a
 * map or from single @Query values. saveUserSelectFavCategory is the one call that sends its map
 * as the request body through @Body, not as form fields.
 */
package com.renvazo.profile.net;

import cn.cyrilin.base.net.AbstractCallback;

import com.renvazo.base.model.RandomIntegralData;
import com.renvazo.base.profile.model.PopViewCouponInfo;
import com.renvazo.base.user.model.UserCenterNumEntity;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseResponse;
import com.renvazo.net.model.BaseResponseV3;
import com.renvazo.profile.data.protocol.BbsUserHomeData;
import com.renvazo.profile.data.protocol.GoldCardPayItem;
import com.renvazo.profile.data.protocol.GoldCardPayResult;
import com.renvazo.profile.data.protocol.IntegralData;
import com.renvazo.profile.data.protocol.ProfileResponse;
import com.renvazo.profile.data.protocol.RebateConfigModel;
import com.renvazo.profile.data.protocol.ScanProductHistoryEntry;
import com.renvazo.profile.data.protocol.UserCenterData;
import com.renvazo.profile.data.protocol.UserInfoData;
import com.renvazo.profile.data.protocol.UserQiYuInfo;
import com.renvazo.profile.data.protocol.UserRelatedData;
import com.renvazo.profile.data.protocol.VipUserData;
import com.renvazo.profile.model.UpdateUserInfoData;
import com.renvazo.profile.model.UserRealNameAuthData;
import com.renvazo.profile.model.YimeiAssistantData;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * 个人中心
 */
public interface UserInfoRequest {

    /**
     * Observable form of the user-center call. The void overload further down posts to the same
     * path and hands the same BaseResp wrapper to a callback.
     */
    @FormUrlEncoded
    @POST("/user/userCenter")
    Observable<BaseResp<UserCenterData>> userCenter(@FieldMap() Map<String, String> param);

    /**
     * The result arrives as UserInfoData, a different type from the UpdateUserInfoData that the
     * update call below returns.
     */
    @FormUrlEncoded
    @POST("/user/getUser")
    Observable<BaseResp<UserInfoData>> getUserInfo(@FieldMap() Map<String, String> param);

    /**
     * The payload carries an all-done flag and a coupon, and the coupon is usable only when its
     * code is non-empty.
     */
    @FormUrlEncoded
    @POST("/user/updateUser")
    Observable<BaseResp<UpdateUserInfoData>> updateUserInfo(@FieldMap() Map<String, String> param);

    /**
     * Takes a raw Map, so the compiler does not check the types of its keys or values.
     */
    @FormUrlEncoded
    @POST("/mine/browsingHistory/userCenterNum")
    Observable<BaseResp<UserCenterNumEntity>> userCenterNum(@FieldMap() Map param);

    /**
     * VIP user details, under the same /paidUser prefix as the gold-card list and order calls
     * below.
     */
    @FormUrlEncoded
    @POST("/paidUser/getUserInfo")
    Observable<BaseResp<VipUserData>> loadVipUserInfo(@FieldMap() Map<String, String> param);

    /**
     * Callback style: the method returns void, and the callback receives a BaseResponse, not a
     * BaseResp.
     */
    @FormUrlEncoded
    @POST("/zmw/v2/feed_back")
    void feedBack(@FieldMap Map<String, String> map, AbstractCallback<BaseResponse> callback);

    /**
     * A GET whose query parameters come from a raw map, with the result delivered to the callback
     * as ProfileResponse.
     */
    @GET("/zmw/user/get_acf_amount")
    void getAccountProfile(@QueryMap Map param, AbstractCallback<ProfileResponse> callback);

    /**
     * The payload is a List of GoldCardPayItem, not a single object.
     */
    @FormUrlEncoded
    @POST("/paidUser/getIdentityList")
    Observable<BaseResp<List<GoldCardPayItem>>> loadGoldCardList(@FieldMap() Map<String, String> param);

    /**
     * Creates an order from the posted form fields and yields a GoldCardPayResult.
     */
    @FormUrlEncoded
    @POST("/paidUser/order/createOrder")
    Observable<BaseResp<GoldCardPayResult>> createGoldCardOrder(@FieldMap() Map<String, String> param);

    /**
     * Posts to the coupon toast path. The call below posts to the receive path and yields a
     * Boolean payload.
     */
    @FormUrlEncoded
    @POST("/coupon/coupons/toast")
    Observable<BaseResp<PopViewCouponInfo>> userHdouPopCoupon(@FieldMap Map param);

    @FormUrlEncoded
    @POST("/coupon/coupons/receive")
    Observable<BaseResp<Boolean>> receivePopCoupon(@FieldMap Map param);

    /**
     * The callback is typed with String, so the caller gets the response without a model class.
     */
    @GET("/api/magic/v2/config/gold-card-vip")
    void goldCardVipRights(@QueryMap Map<String, String> param, AbstractCallback<String> callback);

    /**
     * The token is sent as a query parameter, so it appears in the request URL.
     */
    @GET("/user/integral/exchange/list")
    Observable<BaseResp<IntegralData>> getIntegralExchangeList(@Query("token") String token);

    /**
     * The exchange code and the token go as query parameters, and the result reaches the callback
     * as BaseResponseV3.
     */
    @GET("/user/integral/doExchange")
    void doExchange(@Query("exchangeCode") String exchangeCode, @Query("token") String token, AbstractCallback<BaseResponseV3> callback);

    /**
     * Observable form. The void overload further down posts to the same path but parses the
     * response into RandomIntegralResponse.
     */
    @FormUrlEncoded
    @POST("/user/randomIntegral")
    Observable<BaseResp<RandomIntegralData>> randomIntegral(@FieldMap Map<String, String> param);

    /**
     * A GET whose filter values come from the map as query parameters.
     */
    @GET("/user/browsingHistory/product/list")
    Observable<BaseResp<ScanProductHistoryEntry>> scanHistory(@QueryMap Map<String, String> param);


    /**
     * This call and getRebateState hit different paths but parse into the same RebateConfigModel.
     */
    @FormUrlEncoded
    @POST("/api/cps/isShow")
        //获取开关
    Observable<BaseResp<RebateConfigModel>> getRebateConfig(@FieldMap Map param);

    /**
     * Shares its payload type with getRebateConfig, so callers read different fields of one model.
     */
    @FormUrlEncoded
    @POST("/api/cps/rebateCenterTips")
        //获取点
    Observable<BaseResp<RebateConfigModel>> getRebateState(@FieldMap Map param);

    // 获取用户基本信息
    @FormUrlEncoded
    @POST("/finance/account/getUserInfo")
    Observable<BaseResp<UserRealNameAuthData>> getUserRealNameAuthInfo(@FieldMap Map param);

    //获取易美小助手UID
    @FormUrlEncoded
    @POST("/im/ym/getYmAssistant")
    Observable<BaseResp<YimeiAssistantData>> getYmAssistant(@FieldMap Map param);

    /**
     * Returns a raw BaseResp, so any payload it carries has no type.
     */
    @FormUrlEncoded
    @POST("/im/ym/createRelation")
    Observable<BaseResp> createRelate(@FieldMap Map param);

    // 获取相关数量
    @FormUrlEncoded
    @POST("/mine/statistics/userRelatedData")
    Observable<BaseResp<UserRelatedData>> userRelatedData(@FieldMap Map<String, String> params);

    // 更新相关信息,头像的,昵称的等
    @FormUrlEncoded
    @POST("/mine/statistics/userRelatedData")
    Observable<BaseResp> updateMineAvatar(@FieldMap @NotNull Map<String, String> params);

    // 兑换认证信息
    @FormUrlEncoded
    @POST("/finance/account/prepareAuthInfo")
    Observable<BaseResp<String>> getPrepareAuthInfo(@FieldMap Map params);

    // 七鱼获取用户信息
    @FormUrlEncoded
    @POST("/third/user/call/userInfo")
    Observable<BaseResp<UserQiYuInfo>> userQiYuInfo(@FieldMap Map params);

    // The callback forms the start-up service (cn.cyrilin.service.BackgroundSupportService) calls.
    @FormUrlEncoded
    @POST("/third/user/call/userInfo")
    void userQiYuInfo(@FieldMap Map params, AbstractCallback<com.renvazo.profile.model.UserQiYuInfoResponse> callback);

    /**
     * Callback overload of userCenter: same path and payload type, but the whole BaseResp wrapper
     * goes to the callback.
     */
    @FormUrlEncoded
    @POST("/user/userCenter")
    void userCenter(@FieldMap Map<String, String> param,
                    AbstractCallback<BaseResp<UserCenterData>> callback);

    /**
     * Callback overload of randomIntegral. Its result type is RandomIntegralResponse, not the
     * BaseResp<RandomIntegralData> of the Observable form.
     */
    @FormUrlEncoded
    @POST("/user/randomIntegral")
    void randomIntegral(@FieldMap Map<String, String> param,
                        AbstractCallback<com.renvazo.profile.model.RandomIntegralResponse> callback);

    // u社区个人信息
    @FormUrlEncoded
    @POST("/mine/homePage/showHomePage")
    Observable<BaseResp<BbsUserHomeData>> bbsUserHomeData(@FieldMap @NotNull Map<String, String> params);

    // 保存用户标签
    @POST("/gateway/dinvoker/other!saveInterestCategory")
    Observable<BaseResp> saveUserSelectFavCategory(@Body Map<String, Object> body);
}
