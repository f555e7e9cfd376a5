/*
 * Retrofit interface for two shop endpoints. Each POSTs the given map as form-encoded fields and
 * returns an Observable of a BaseResp, one holding an ImShopInfo and the other a Boolean.
 */
package com.renvazo.im.data.api;

import com.renvazo.im.data.protocol.ImShopInfo;
import com.renvazo.net.model.BaseResp;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface ImApi {

    /**
     * 获取入驻店铺id
     *
     * @param param
     * @return
     */
    @POST("/customer/shop/enterprise/getShop")
    @FormUrlEncoded
    Observable<BaseResp<ImShopInfo>> getEnterShopId(@FieldMap Map<String, String> param);

    /**
     * 校验是否有视频权限
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("/customer/shop/getVideoPermissions")
    Observable<BaseResp<Boolean>> checkVideoPermissions(@FieldMap Map<String, String> param);

}
